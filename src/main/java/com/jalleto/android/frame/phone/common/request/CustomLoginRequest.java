/*
 * Handles login, logout, login heartbeat, user lookup, push-token update, device-record lookup and
 * image captcha retrieval for the app. Most calls post form fields through HttpUtils to the server
 * configured under SERVER_NAME and parse the reply as a JalletoNetResult. A transport failure, an
 * empty body, an unparseable body or an unsuccessful flag is turned into a RuntimeException
 * carrying a localized text or the server's own message. Login combines two back ends: a form post
 * to mobile/login, then a token login and user query through UserRequest. It stores the token
 * globally through BaseRequest.Companion.setToken and attaches the profile from the first reply to
 * the returned UserInfo as a UserInfoOld. queryUsers and queryUserDeviceInfo use the default
 * server config instead of SERVER_NAME.
 */
package com.jalleto.android.frame.phone.common.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.login.common.ICustomLoginRequest;
import com.jalleto.android.frame.phone.base.login.common.UserDeviceInfo;
import com.jalleto.android.frame.phone.base.login.common.UserInfoOld;
import com.jalleto.android.frame.phone.base.system.request.BaseRequest;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.system.request.user.UserRequest;
import com.jalleto.android.frame.phone.common.bean.JalletoNetResult;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：自定义登录网络请求
 */
public class CustomLoginRequest extends BaseRequest implements ICustomLoginRequest {
    public static final String SERVER_NAME = "repairOrder";//工单管理系统

    /**
     * Runs in a fixed order: legacy form login, then token login and user query, then parsing of
     * the legacy reply. A transport failure or empty body from the first step aborts before any
     * token is requested.
     */
    @Override
    public UserInfo login(String username, String password, String deviceId) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/login");
        List<HttpTextEntity> httpTextEntitys = new ArrayList<>();
        httpTextEntitys.add(new HttpTextEntity("username", username));
        httpTextEntitys.add(new HttpTextEntity("password", password));
        httpTextEntitys.add(new HttpTextEntity("deviceId", deviceId));
        String result;
        try {
            result = HttpUtils.post(serverUrl, httpTextEntitys);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(result)){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        UserInfo userInfo;
        try {
            //SmartMapIT Auth Token
            String token = getModelObject(UserRequest.class).login(username, password);
            // The token is stored globally before the user query. It stays set even if the later
            // parse of the legacy reply throws.
            BaseRequest.Companion.setToken(token);
            //SmartMapIT user information
            userInfo = getModelObject(UserRequest.class).queryUserInfo();
            userInfo.setToken(token);
            userInfo.setUsername(username);
            userInfo.setPassword(password);
        } catch (Exception e) {
            if (e.getMessage() != null &&
                    (e.getMessage().contains("权限验证失败") || e.getMessage().contains("用户名或密码错误")
                            || e.getMessage().contains("连续登陆失败"))) {
                // The placeholder keeps the given username and password and fills the rest with
                // empty strings, nulls, the number 1 and empty lists. This lets the legacy profile
                // still be attached and returned.
                userInfo = new UserInfo("", username, password, "", "", 1, "",
                        null, null, "", null, new ArrayList<>(),
                        new ArrayList<>(), new ArrayList<>());
            } else {
                e.printStackTrace();
                throw e;
            }
        }
        try {
            // Only org.json's JSONException, raised while parsing the result string, is mapped to
            // the localized result error below. Any other failure here propagates as it is.
            JalletoNetResult netResult = JSON.parseObject(result, JalletoNetResult.class);
            if (netResult.isSuccess()) {
                String resultJsonStr = netResult.getResult();
                JSONObject netJson = new JSONObject(resultJsonStr);
                UserInfoOld user = new UserInfoOld();
                // optString yields an empty string for a missing key. The department name, branch
                // name and role are also passed through StringUtils.parseEmpty.
                user.setOldName(netJson.optString("name"));//用于旧代码的用户名
                user.setUsername(username);
                user.setPassword(password);
                user.setDepartmentId(netJson.optString("departmentId"));
                user.setDepartmentName(StringUtils.parseEmpty(netJson.optString("departmentName")));
                user.setBranchId(netJson.optString("branchId"));
                user.setBranchName(StringUtils.parseEmpty(netJson.optString("branchName")));
                user.setOrgCode(netJson.optString("orgCode"));
                user.setRole(StringUtils.parseEmpty(netJson.optString("role")));
                userInfo.setOldUserInfo(user);
            } else {
                // The server's own message is thrown, and the token stored above is kept.
                throw new RuntimeException(netResult.getMessage());
            }
        } catch (JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        return userInfo;
    }

    /**
     * Same flow as the three-argument login, but it also posts the captcha text and the key
     * returned by queryImageCaptcha. The token login through UserRequest still receives only the
     * username and password.
     */
    @Override
    public UserInfo login(String username, String password, String captcha, String key, String deviceId) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/login");
        List<HttpTextEntity> httpTextEntitys = new ArrayList<>();
        httpTextEntitys.add(new HttpTextEntity("username", username));
        httpTextEntitys.add(new HttpTextEntity("password", password));
        httpTextEntitys.add(new HttpTextEntity("captcha", captcha));
        httpTextEntitys.add(new HttpTextEntity("key", key));
        httpTextEntitys.add(new HttpTextEntity("deviceId", deviceId));
        String result;
        try {
            result = HttpUtils.post(serverUrl, httpTextEntitys);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(result)){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        UserInfo userInfo;
        try {
            //SmartMapIT Auth Token
            String token = getModelObject(UserRequest.class).login(username, password);
            BaseRequest.Companion.setToken(token);
            //SmartMapIT user information
            userInfo = getModelObject(UserRequest.class).queryUserInfo();
            userInfo.setToken(token);
            userInfo.setUsername(username);
            userInfo.setPassword(password);
        } catch (Exception e) {
            if (e.getMessage() != null &&
                    (e.getMessage().contains("权限验证失败") || e.getMessage().contains("用户名或密码错误")
                            || e.getMessage().contains("连续登陆失败"))) {
                userInfo = new UserInfo("", username, password, "", "", 1, "",
                        null, null, "", null, new ArrayList<>(),
                        new ArrayList<>(), new ArrayList<>());
            } else {
                e.printStackTrace();
                throw e;
            }
        }
        try {
            JalletoNetResult netResult = JSON.parseObject(result, JalletoNetResult.class);
            if (netResult.isSuccess()) {
                String resultJsonStr = netResult.getResult();
                JSONObject netJson = new JSONObject(resultJsonStr);
                UserInfoOld user = new UserInfoOld();
                user.setOldName(netJson.optString("name"));//用于旧代码的用户名
                user.setUsername(username);
                user.setPassword(password);
                user.setDepartmentId(netJson.optString("departmentId"));
                user.setDepartmentName(StringUtils.parseEmpty(netJson.optString("departmentName")));
                user.setBranchId(netJson.optString("branchId"));
                user.setBranchName(StringUtils.parseEmpty(netJson.optString("branchName")));
                user.setOrgCode(netJson.optString("orgCode"));
                user.setRole(StringUtils.parseEmpty(netJson.optString("role")));
                userInfo.setOldUserInfo(user);
            } else {
                throw new RuntimeException(netResult.getMessage());
            }
        } catch (JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        return userInfo;
    }

    /**
     * The token logout runs only when the user has a non-empty token and isCompany is true. Its
     * failure is printed and ignored so that the legacy logout below always runs. The method never
     * returns false: it returns true on success and throws otherwise.
     */
    @Override
    public boolean logout(UserInfo userInfo, String deviceId, boolean isCompany) {
        //SmartMapIT Auth Logout
        if (!TextUtils.isEmpty(userInfo.getToken()) && isCompany) {
            try {
                getModelObject(UserRequest.class).logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/logout");
        List<HttpTextEntity> httpTextEntitys = new ArrayList<>();
        httpTextEntitys.add(new HttpTextEntity("username", userInfo.getUsername()));
        httpTextEntitys.add(new HttpTextEntity("deviceId", deviceId));
        String result;
        try {
            result = HttpUtils.post(serverUrl, httpTextEntitys);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(result)){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        String message;
        try {
            JalletoNetResult netResult = JSON.parseObject(result, JalletoNetResult.class);
            if (netResult.isSuccess()) {
                return true;
            } else {
                message = netResult.getMessage();
            }
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        // The server message is thrown outside the try. If it were thrown inside, the catch-all
        // above would replace it with the generic result error.
        throw new RuntimeException(message);
    }

    /**
     * Posts to the default server config, not SERVER_NAME. Each array element becomes one
     * UserInfoOld, in server order.
     */
    @Override
    public List<UserInfoOld> queryUsers(String orgId, String roleCodes, boolean isNeedGps) {
       String serverUrl = BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryUsers");
        List<HttpTextEntity> httpTextEntitys = new ArrayList<>();
        httpTextEntitys.add(new HttpTextEntity("orgid", orgId));
        httpTextEntitys.add(new HttpTextEntity("roleCodes", roleCodes));
        httpTextEntitys.add(new HttpTextEntity("isNeedGps", String.valueOf(isNeedGps)));
        String result;
        try {
            result = HttpUtils.post(serverUrl, httpTextEntitys);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(result)){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        String message;
        try {
            JalletoNetResult netResult = JSON.parseObject(result, JalletoNetResult.class);
            if (netResult.isSuccess()) {
                List<UserInfoOld> list = new ArrayList<>();
                String resultJsonStr = netResult.getResult();
                JSONArray netJson = new JSONArray(resultJsonStr);
                for(int i=0;i<netJson.length();i++) {
                    // An element that is not a JSON object yields null here. The exception this
                    // causes is caught below and reported as the generic result error.
                    JSONObject json = netJson.optJSONObject(i);
                    UserInfoOld info = new UserInfoOld();
                    // The uppercase LOGINNAME field becomes the username, and USERNAME becomes the
                    // old display name.
                    info.setUsername(json.optString("LOGINNAME"));
                    info.setOldName(json.optString("USERNAME"));
                    info.setBranchId(json.optString("branchId"));
                    info.setBranchName(json.optString("branchName"));
                    info.setOrgCode(json.optString("orgCode"));
                    long monitorTime = json.optLong("monitor_time",-1);//GPS最后上报的时间
                    // A missing monitor_time reads as -1 and becomes a null time. Any other value
                    // is taken as milliseconds since the epoch.
                    info.setMonitorTime(monitorTime==-1? null : new Date(monitorTime));
                    // Missing coordinates and number default to 0, and a missing is_duty defaults
                    // to "否" ("no").
                    info.setX(json.optDouble("x", 0));
                    info.setY(json.optDouble("y", 0));
                    info.setNumber(json.optInt("number", 0));
                    info.setIsDuty(json.optString("is_duty", "否"));
                    list.add(info);
                }
                return list;
            } else {
                message = netResult.getMessage();
            }
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        throw new RuntimeException(message);
    }

    /**
     * Unlike the other calls, a reply that reports failure returns false instead of throwing.
     * Transport, empty and parse problems still throw.
     */
    @Override
    public boolean loginHeartbeat(String username, String deviceId) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/loginHeart");
        List<HttpTextEntity> httpTextEntitys = new ArrayList<>();
        httpTextEntitys.add(new HttpTextEntity("username", username));
        httpTextEntitys.add(new HttpTextEntity("deviceId", deviceId));
        String result;
        try {
            result = HttpUtils.post(serverUrl, httpTextEntitys);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(result)){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult netResult = JSON.parseObject(result, JalletoNetResult.class);
            return netResult.isSuccess();
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    @Override
    public boolean setPushToken(String username, String pushToken, String deviceId) throws IOException, CoreNetworkException {
        // The placeholders are bound in the order the arguments are passed below: pushToken,
        // username, then deviceId.
        String sql = "update T_MSLOGINED  set PUSH_TOKEN = ? where USERNAME = ? and EQUIPMENT_ID = ?";
        MobileNetwork.Builder builder = new MobileNetwork.Builder();
        builder.addMobileBuilder(BuilderMaker.getInstance().createUpdateBuilder(sql, pushToken, username, deviceId));
        GMobileResult mobileResult = builder.build().connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/executeBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            return false;
        }
        return true;
    }

    /**
     * Sends a parameterized query under the key "result" to mobile/queryBuild on the default
     * config and reads the rows back under the same key. It returns the first row or null when
     * there are none. Unlike setPushToken, a reply that reports failure throws.
     */
    @Override
    public UserDeviceInfo queryUserDeviceInfo(String deviceId) throws IOException, CoreNetworkException {
        String sql = "SELECT * FROM T_APP_AUTH WHERE DEVICE_ID = ?";
        String key = "result";
        MobileNetwork.Builder builder = new MobileNetwork.Builder();
        builder.addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder(key, sql, deviceId));
        GMobileResult mobileResult = builder.build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        // The raw list is cast element by element, so only the first row is ever converted to
        // UserDeviceInfo for the caller.
        List userDeviceInfoList = mobileResult.getResult(key, UserDeviceInfo.class, false);
        return userDeviceInfoList.size() > 0 ? (UserDeviceInfo) userDeviceInfoList.get(0) : null;
    }

    /**
     * Posts an empty form to /captcha on SERVER_NAME and returns a two-element array of captcha
     * then key. The key is meant to be passed back to the five-argument login. Missing fields come
     * back as empty strings.
     */
    @Override
    public String[] queryImageCaptcha() {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("/captcha");
        String result;
        try {
            result = HttpUtils.post(serverUrl, new ArrayList<HttpTextEntity>());
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(result)){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        String message;
        try {
            JalletoNetResult netResult = JSON.parseObject(result, JalletoNetResult.class);
            if (netResult.isSuccess()) {
                String resultJsonStr = netResult.getResult();
                JSONObject netJson = new JSONObject(resultJsonStr);
                return new String[]{netJson.optString("captcha"), netJson.optString("key")};
            } else {
                message = netResult.getMessage();
            }
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        throw new RuntimeException(message);
    }
}
