/*
 * Wraps the phone app's work-order server calls behind IOrderRequest. Every method resolves its
 * URL from the "repairOrder" server configuration and makes a blocking request. Two transports are
 * used: MobileNetwork sends parameterized SQL builders to the generic queryBuild and executeBuild
 * endpoints, while HttpUtils posts or gets form fields to named endpoints and the reply is parsed
 * into JalletoNetResult; many of those calls go to mobile/ProcessJump, where a "type" value
 * selects the workflow step. Most failures surface as a RuntimeException carrying either a
 * localized network string or the server's message. The class keeps no fields of its own: the
 * logged-in user comes from UserConfig and strings come from AppData's context. robOrder chains
 * calls: it may derive and save a coordinate through updateOrderAddressPoint, grabs the order,
 * waits two seconds and then calls acceptOrder.
 */
package com.jalleto.android.frame.phone.order.network;

import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.latlng.LatLngInfo;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.gps.ICoordinateTransform;
import com.jalleto.android.core.gps.api.GpsApiUtils;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.UserInfoOld;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils;
import com.jalleto.android.frame.phone.common.bean.JalletoNetResult;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.Appointment;
import com.jalleto.android.frame.phone.order.bean.CateRelation;
import com.jalleto.android.frame.phone.order.bean.DisposeMessageInfo;
import com.jalleto.android.frame.phone.order.bean.OrderCase;
import com.jalleto.android.frame.phone.order.bean.OrderItemBaseInfo;
import com.jalleto.android.frame.phone.order.bean.OrderPieceInfo;
import com.jalleto.android.frame.phone.order.bean.RepairDelay;
import com.jalleto.android.frame.phone.order.bean.RepairHFJl;
import com.jalleto.android.frame.phone.order.bean.RepairInfo;
import com.jalleto.android.frame.phone.order.bean.RepairReplyBackInfo;
import com.jalleto.android.frame.phone.order.bean.RepairReplyInfo;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;
import com.jalleto.android.frame.phone.order.json.AsenObject2Json;
import com.jalleto.android.gw.base.map.dict.Dict;
import com.jalleto.android.gw.base.map.dict.DictInfo;
import com.jalleto.android.gw.base.view.MapView;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.INetworkBuilder;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有关工单数据请求
 */

public class OrderRequest extends BaseRequestOld implements IOrderRequest {
    /**
     * 工单信息请求服务器配置名称
     */
    public static final String SERVER_NAME = "repairOrder";
    /**
     * 到场积分计算
     */
    private static final String URL_COUNT_DISTANCE = "/mobile/countMultipleByDistance";
    /**
     * 修改工单地址
     */
    private static final String URL_CHANGE_ADDRESS = "mobile/updateWorkAddress";
    /**
     * 抢单界面
     */
    private static final String URL_CHANGE_TO_ROB = "/mobile/startGripOrder";
    /**
     * 抢单信息
     */
    private static final String URL_ROB_ORDER_LIST = "/mobile/startGripList";
    /**
     * 抢单提交服务器
     */
    private static final String URL_ROB_ORDER = "/mobile/gripOrderByUser";
    /**
     * 回复点评字典查询
     */
    private static final String URL_REPLY_DATA_DICT = "/mobile/selectReplyData";
    /**
     * 回复点评字典提交
     */
    private static final String URL_REPLY_DATA_REPORT = "/mobile/saveReplyData";

    /**
     * Writes the given coordinate string into T_REPAIR.COORDINATE for the row whose WORDERID
     * equals the order number, using the generic execute endpoint. It returns quietly on success
     * and throws a RuntimeException with the server's message otherwise. Exceptions from connect
     * itself propagate unchanged through the throws clause. robOrder calls it to persist a
     * coordinate it has just derived, before it grabs the order.
     */
    @Override
    public void updateOrderAddressPoint(WorkOrder order, String coordinate) throws Exception {
        // The URL is looked up from the "repairOrder" server configuration on every call. Nothing
        // is cached in this class, so every method here reaches whatever that configuration
        // currently points to.
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/executeBuild");
        // The placeholders bind by position: the coordinate fills COORDINATE and the order number
        // fills WORDERID, so the arguments passed to the builder below must stay in this order.
        String sql = "update T_REPAIR set COORDINATE = ? where WORDERID = ?";
        INetworkBuilder builder = BuilderMaker.getInstance().createUpdateBuilder(sql, coordinate, order.getOrder_number());
        MobileNetwork network = new MobileNetwork.Builder().addMobileBuilder(builder).build();
        GMobileResult mobileResult = network.connect(serverUrl);
        // Only the success flag of the result is checked; any other content of the result is
        // ignored by this method.
        if (mobileResult.isSuccess()) {
            return;
        }
        throw new RuntimeException(mobileResult.getMessage());
    }

    /**
     * Marks an order as needing its address changed. NEED_MODIFY_ADDRESS is set to the literal
     * "是", and the supplied address and point are stored as ORIGINAL_ADDRESS and
     * ORIGINAL_COORDINATE. The order's ADDRESS and COORDINATE columns are left untouched by this
     * statement. Success returns; a failed result throws with the server message.
     */
    @Override
    public void updateNeedChangeAddress(WorkOrder order, String address, Point point) throws Exception {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/executeBuild");
        String sql = "update T_REPAIR set NEED_MODIFY_ADDRESS = ?, ORIGINAL_ADDRESS = ?, ORIGINAL_COORDINATE = ? where WORDERID = ?";
        // Four values for four placeholders, in statement order. The point becomes coordinate text
        // through CoordinateUtils.geometry2Coordinate with a null second argument.
        // changeOrderAddress and addOrderAddress use the same conversion, so all three store
        // coordinates in one textual form.
        INetworkBuilder builder = BuilderMaker.getInstance().createUpdateBuilder(sql, "是", address, CoordinateUtils.INSTANCE.geometry2Coordinate(point, null), order.getOrder_number());
        MobileNetwork network = new MobileNetwork.Builder().addMobileBuilder(builder).build();
        GMobileResult mobileResult = network.connect(serverUrl);
        if (mobileResult.isSuccess()) {
            return;
        }
        throw new RuntimeException(mobileResult.getMessage());
    }

    /**
     * Changes an order's address through the dedicated update-address endpoint rather than a raw
     * SQL update. It needs a logged-in user, whose username is sent as modifyAddressUser. It sends
     * the new address and coordinate, plus the order's current ones as originalAddress and
     * originalCoordinate, so the server receives both. Nothing is returned; any failure is thrown
     * as a RuntimeException.
     */
    @Override
    public void changeOrderAddress(WorkOrder order, String address, Point point) throws Exception {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl(URL_CHANGE_ADDRESS);
        UserInfo userInfo = UserConfig.INSTANCE.getUser();
        // The login check runs before any request is built or sent, so an expired session fails at
        // once with the re-login message and nothing reaches the server.
        if (userInfo == null) {
            throw new RuntimeException("用户登录信息失效，需重新登录！");
        }
        List<HttpTextEntity> proParams = new ArrayList<>();
        proParams.add(new HttpTextEntity("worderid", order.getOrder_number()));
        proParams.add(new HttpTextEntity("address", address));
        proParams.add(new HttpTextEntity("coordinate", CoordinateUtils.INSTANCE.geometry2Coordinate(point, null)));
        // The original values come from the WorkOrder object passed in, so they are whatever the
        // caller's copy holds at this moment. If that copy was already edited locally, the edited
        // values are sent as the originals.
        proParams.add(new HttpTextEntity("originalAddress", order.getAddress()));
        proParams.add(new HttpTextEntity("originalCoordinate", order.getCoordinate()));
        proParams.add(new HttpTextEntity("modifyAddressUser", userInfo.getUsername()));

        String responseStr;
        try {
            // Any exception from HttpUtils.post, whatever its cause, is replaced by the localized
            // server-failed string, so callers see only that message. The same pattern repeats in
            // every form-posting method below.
            responseStr = HttpUtils.post(serverUrl, proParams);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        // TextUtils.isEmpty treats both null and a zero-length body as empty, so either case
        // yields the result-empty message instead of reaching the JSON parser.
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        JalletoNetResult result;
        // fastjson maps the body onto JalletoNetResult. Only its success flag and message are used
        // here, and a failure is reported with the server's own message text.
        result = JSON.parseObject(responseStr, JalletoNetResult.class);
        if (!result.isSuccess()) {
            throw new RuntimeException(result.getMessage());
        }
    }

    /**
     * Gives an order its address and coordinate. The same address string is written to both
     * ADDRESS and HAPPENED_ADDRESS, and the point's coordinate text goes to COORDINATE, all
     * matched by WORDERID.
     */
    @Override
    public void addOrderAddress(WorkOrder order, String address, Point point) throws Exception {
        // A null point is rejected before any URL lookup or network call, so no update is ever
        // sent without a coordinate.
        if (point == null) {
            throw new RuntimeException("无效坐标");
        }
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/executeBuild");
        // The address argument is bound twice below because the statement has two address
        // placeholders; the four arguments must follow the placeholder order.
        String sql = "update T_REPAIR set ADDRESS = ?, HAPPENED_ADDRESS = ?, COORDINATE = ? where WORDERID = ?";
        INetworkBuilder builder = BuilderMaker.getInstance().createUpdateBuilder(sql, address, address, CoordinateUtils.INSTANCE.geometry2Coordinate(point, null), order.getOrder_number());
        MobileNetwork network = new MobileNetwork.Builder().addMobileBuilder(builder).build();
        GMobileResult mobileResult = network.connect(serverUrl);
        if (mobileResult.isSuccess()) {
            return;
        }
        throw new RuntimeException(mobileResult.getMessage());
    }

    /**
     * Sets DISPOSAL_COMPLETION_TIME on the order's T_REPAIR row. The Date is formatted on the
     * phone and parsed back by the database's TO_DATE, so the two patterns must describe the same
     * layout.
     */
    @Override
    public void changeOrderDisposalTime(WorkOrder order, Date disposalTime) throws Exception {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/executeBuild");
        // The server pattern 'YYYY-MM-DD HH24:MI:SS' matches the phone pattern "yyyy-MM-dd
        // HH:mm:ss". A time of 14:05:09 is written with HH as 14:05:09, and HH24 reads the 14 back
        // as a 24-hour value. Writing hh on the phone would send 02 and shift afternoon times by
        // twelve hours.
        String sql = "update T_REPAIR set DISPOSAL_COMPLETION_TIME = TO_DATE(?,'YYYY-MM-DD HH24:MI:SS') where WORDERID = ?";
        INetworkBuilder builder = BuilderMaker.getInstance().createUpdateBuilder(sql, DateUtils.getStringByFormat(disposalTime, "yyyy-MM-dd HH:mm:ss"), order.getOrder_number());
        MobileNetwork network = new MobileNetwork.Builder().addMobileBuilder(builder).build();
        GMobileResult mobileResult = network.connect(serverUrl);
        if (mobileResult.isSuccess()) {
            return;
        }
        throw new RuntimeException(mobileResult.getMessage());
    }

    /**
     * Loads the reply-assessment choices for an order and the logged-in user. The server result is
     * a JSON object holding three dictionary trees and three arrays of current values. The trees
     * are flattened into DictInfo rows and saved into the local Dict under the table names
     * backFwlx, backFsyy and backJjcs. The value arrays are joined into comma strings for the
     * returned RepairReplyBackInfo, whose fourth argument is an empty string. It throws on a
     * missing login, network failure, empty body, server failure, or a result that is not a JSON
     * object.
     */
    @Override
    public RepairReplyBackInfo queryReplyData(String worderId) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl(URL_REPLY_DATA_DICT);
        UserInfo userInfo = UserConfig.INSTANCE.getUser();
        if (userInfo == null) {
            throw new RuntimeException("用户登录信息失效，需重新登录！");
        }
        List<HttpTextEntity> proParams = new ArrayList<>();
        proParams.add(new HttpTextEntity("worderid", worderId));
        proParams.add(new HttpTextEntity("loginName", userInfo.getUsername()));

        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, proParams);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        JalletoNetResult result;
        result = JSON.parseObject(responseStr, JalletoNetResult.class);
        if (!result.isSuccess()) {
            throw new RuntimeException(result.getMessage());
        }
        // getResult holds the payload as text, and it must be a JSON object. A parse failure is
        // printed and rethrown with the fixed invalid-json message, unlike queryRobOrderList,
        // which falls back to an empty list.
        String backJson = result.getResult();
        JSONObject backJsonObj;
        try {
            backJsonObj = new JSONObject(backJson);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("无效的json格式");
        }

        // One list gathers all three trees so saveDict receives them in a single call. Each
        // DictInfo carries its table name, which keeps entries from the three trees apart.
        List<DictInfo> tableDictList = new ArrayList<>();
        // Roots start at level 1 with no parent. A missing key makes optJSONArray return null, and
        // organizationTableDict then returns at once, so an absent tree contributes no rows
        // instead of failing.
        organizationTableDict("backFwlx", null, 1, tableDictList, backJsonObj.optJSONArray("fwlball"));
        organizationTableDict("backFsyy", null, 1, tableDictList, backJsonObj.optJSONArray("fsyyall"));
        organizationTableDict("backJjcs", null, 1, tableDictList, backJsonObj.optJSONArray("jjcsall"));
        // The Dict is looked up by a file name held in a string resource. If the lookup gives
        // null, the dictionary is not saved, yet the method still returns the current values.
        Dict dict = MapView.Companion.getDict(AppData.getContext().getString(R.string.core_g_mobile_file_name));
        if (dict != null) {
            dict.saveDict(tableDictList);
        }
        // The three value arrays are joined with strJsonArrToStr, so a missing array becomes an
        // empty string rather than null.
        return new RepairReplyBackInfo(strJsonArrToStr(backJsonObj.optJSONArray("fwlbvalue")), strJsonArrToStr(backJsonObj.optJSONArray("fsyyvalue")), strJsonArrToStr(backJsonObj.optJSONArray("jjcsvalue")), "");
    }

    /**
     * Submits the reply-assessment choices for an order. The three selections from
     * RepairReplyBackInfo go out as fwlx1, fsyy1 and jjcs1, the remark as verify_reason, and
     * isverify is always "1". Unlike queryReplyData, no logged-in user is checked or sent. Nothing
     * is returned; failures throw.
     */
    @Override
    public void saveReplyData(WorkOrder order, RepairReplyBackInfo replyBackInfo) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl(URL_REPLY_DATA_REPORT);
        List<HttpTextEntity> proParams = new ArrayList<>();
        proParams.add(new HttpTextEntity("worderid", order.getOrder_number()));
        proParams.add(new HttpTextEntity("isverify", "1"));
        proParams.add(new HttpTextEntity("verify_reason", replyBackInfo.getBackRemark()));

        proParams.add(new HttpTextEntity("fwlx1", replyBackInfo.getFwlx()));
        // The second-level fields and both gdlb fields are sent as empty strings rather than left
        // out, so every key is present in the form the server receives.
        proParams.add(new HttpTextEntity("fwlx2", ""));
        proParams.add(new HttpTextEntity("gdlb1", ""));
        proParams.add(new HttpTextEntity("gdlb2", ""));
        proParams.add(new HttpTextEntity("fsyy1", replyBackInfo.getFsyy()));
        proParams.add(new HttpTextEntity("fsyy2", ""));
        proParams.add(new HttpTextEntity("jjcs1", replyBackInfo.getJjcs()));
        proParams.add(new HttpTextEntity("jjcs2", ""));

        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, proParams);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        JalletoNetResult result;
        result = JSON.parseObject(responseStr, JalletoNetResult.class);
        if (!result.isSuccess()) {
            throw new RuntimeException(result.getMessage());
        }
    }

    /**
     * Joins a JSON array's elements into one comma-separated string and returns an empty string
     * for a null or empty array. The code decides whether to add a comma by checking if the text
     * built so far is empty, not by the index, so empty leading elements vanish. For ["", "x"],
     * step 0 leaves the result as "" and step 1 sets it to "x". ["a", ""] gives "a,".
     */
    private String strJsonArrToStr(JSONArray jsonArray) {
        String result = "";
        if (jsonArray == null) {
            return "";
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // optString returns the element's string form, and an empty string for a missing
            // index, so non-string elements such as numbers are joined as their text.
            String str = jsonArray.optString(i);
            if (TextUtils.isEmpty(result)) {
                result = str;
            } else {
                result += "," + str;
            }
        }
        return result;
    }

    /**
     * Flattens a nested dictionary JSON array into the list depth first, with each node followed
     * at once by its own descendants. Each node becomes one DictInfo holding a new UUID, the
     * DICT_NAME in two positions, the DICT_CODE, its level, its index among siblings, the parent's
     * dict code (null at a root), the table name and the label. For roots A and D, where A has
     * children B and C, the list gets A (level 1, index 0), B (level 2, index 0, parent A), C
     * (level 2, index 1, parent A), then D (level 1, index 1).
     */
    private void organizationTableDict(String tabName, DictInfo partentDict, int level, List<DictInfo> list, JSONArray array) {
        // A null array, coming from a missing key, ends the call without adding rows; this is how
        // queryReplyData tolerates an absent tree.
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            // The parent link is taken from the parent DictInfo's getDictCode, so children refer
            // to their parent by code, not by the freshly generated UUID.
            DictInfo dictInfo = new DictInfo(AppUtils.getUUid(), jsonObject.optString("DICT_NAME"), jsonObject.optString("DICT_CODE"), jsonObject.optString("DICT_NAME"), level, i, 0, partentDict == null ? null : partentDict.getDictCode(), 0, tabName, jsonObject.optString("label"));
            list.add(dictInfo);
            JSONArray childArray = jsonObject.optJSONArray("children");
            // Recursion happens only for a non-empty children array, one level deeper, with this
            // node as the parent; leaves add exactly one row each.
            if (childArray != null && childArray.length() != 0) {
                organizationTableDict(tabName, dictInfo, level + 1, list, childArray);
            }
        }
    }

    /**
     * Reads the whole T_ORDER_ITEM_BASE table through the generic query endpoint and returns its
     * rows as OrderItemBaseInfo objects. IOException and CoreNetworkException from the request are
     * printed and turned into a fixed failure message. A failed result throws with the server's
     * message.
     */
    @Override
    public List<OrderItemBaseInfo> queryOrderItemBaseList() {
        GMobileResult mobileResult;
        try {
            // The first argument names the result set, and the rows are fetched back with the same
            // "result" key below, so the two strings must stay equal.
            INetworkBuilder builder = BuilderMaker.getInstance().createQueryBuilder("result", "SELECT * FROM T_ORDER_ITEM_BASE");
            MobileNetwork network = new MobileNetwork.Builder().addMobileBuilder(builder).build();
            mobileResult = network.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryBuild"));
        } catch (IOException | CoreNetworkException e) {
            e.printStackTrace();
            throw new RuntimeException("查询计件基准分失败");
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(mobileResult.getMessage());
        }
        return mobileResult.getResult("result", OrderItemBaseInfo.class);
    }

    /**
     * Looks up the T_ORDER_PIECE rows for the order number and returns the first one, or null when
     * there is none, so callers must handle null. Errors are handled as in queryOrderItemBaseList.
     */
    @Override
    public OrderPieceInfo queryOrderScore(WorkOrder workOrder) {
        GMobileResult mobileResult;
        try {
            INetworkBuilder builder = BuilderMaker.getInstance().createQueryBuilder("result", "SELECT * FROM T_ORDER_PIECE where ORDER_NUMBER = ?", workOrder.getOrder_number());
            MobileNetwork network = new MobileNetwork.Builder().addMobileBuilder(builder).build();
            mobileResult = network.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryBuild"));
        } catch (IOException | CoreNetworkException e) {
            e.printStackTrace();
            throw new RuntimeException("查询信息失败");
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(mobileResult.getMessage());
        }
        List<OrderPieceInfo> orderPieceInfos = mobileResult.getResult("result", OrderPieceInfo.class);
        // When several rows match, only the first in the order the server returns is used, because
        // the query has no ORDER BY.
        return orderPieceInfos.isEmpty() ? null : orderPieceInfos.get(0);
    }

    /**
     * Asks the server to compute arrival points for the user, order and map point, sent as a GET
     * with query parameters. Nothing is returned and a failure throws. An empty server message is
     * replaced by a fixed text, so the exception does not carry an empty message.
     */
    @Override
    public void countMultipleByDistance(String loginName, WorkOrder workOrder, Point point) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl(URL_COUNT_DISTANCE);
        List<HttpTextEntity> proParams = new ArrayList<>();
        proParams.add(new HttpTextEntity("loginName", loginName));
        proParams.add(new HttpTextEntity("orderNumber", workOrder.getOrder_number()));
        // Coordinates are sent as Java double text through string concatenation. 520989.5 becomes
        // "520989.5", but values of 10,000,000 or more switch to exponent form, so 12345678.0
        // becomes "1.2345678E7".
        proParams.add(new HttpTextEntity("x", "" + point.getX()));
        proParams.add(new HttpTextEntity("y", "" + point.getY()));
        String responseStr;
        try {
            responseStr = HttpUtils.get(serverUrl, proParams);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
        if (!result.isSuccess()) {
            // The message goes through StringUtils.parseEmpty before the emptiness test, and the
            // fallback text is used only when that yields an empty string.
            String message = result.getMessage();
            message = TextUtils.isEmpty(StringUtils.parseEmpty(message)) ? "到场积分计算失败" : message;
            throw new RuntimeException(message);
        }
    }

    /**
     * Puts a work order up for grabbing. First it queries the T_REPAIR row with the same WORDERID
     * to get the source, address and contact name, which are taken from that row rather than from
     * the WorkOrder. If no row exists, it throws before anything is posted. It then posts the
     * order's workflow fields, those three repair fields, and the caller's item, notice source,
     * remark and login name to the start-grip endpoint.
     */
    @Override
    public void changeToRobOrder(String loginName, WorkOrder workOrder, String jhItem, String noticeFrom, String robRemark) {
        GMobileResult mobileResult;
        try {
            // The "result1" key names this query's result set and is read back under the same key
            // below.
            INetworkBuilder builder = BuilderMaker.getInstance().createQueryBuilder("result1", "SELECT * FROM T_REPAIR where WORDERID = ?", workOrder.getOrder_number());
            MobileNetwork network = new MobileNetwork.Builder().addMobileBuilder(builder).build();
            mobileResult = network.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryBuild"));
        } catch (IOException | CoreNetworkException e) {
            e.printStackTrace();
            throw new RuntimeException("查询工单信息失败");
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(mobileResult.getMessage());
        }
        // A missing result set becomes "[]", so parseArray yields an empty list and the not-found
        // error below is thrown, rather than a parse error on null.
        JSONArray array = mobileResult.getResult("result1");
        String jsonStr = array == null ? "[]" : array.toString();
        List<RepairInfo> repairInfoList = JSON.parseArray(jsonStr, RepairInfo.class);
        if (repairInfoList.isEmpty()) {
            throw new RuntimeException("未查询到工单信息");
        }
        // Only the first matching row supplies the repair fields.
        RepairInfo repairInfo = repairInfoList.get(0);
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl(URL_CHANGE_TO_ROB);
        List<HttpTextEntity> proParams = new ArrayList<>();
        proParams.add(new HttpTextEntity("orderId", workOrder.getOrderId()));
        proParams.add(new HttpTextEntity("orderNumber", workOrder.getOrder_number()));
        proParams.add(new HttpTextEntity("taskId", workOrder.getTask_id()));
        // Start time and deadline use the "yyyy-MM-dd HH:mm:ss" pattern, the same one
        // queryRobOrderList uses to parse them back when the order is listed.
        proParams.add(new HttpTextEntity("startTime", DateUtils.getStringByFormat(workOrder.getStart_time(), "yyyy-MM-dd HH:mm:ss")));
        proParams.add(new HttpTextEntity("creatorId", workOrder.getCreator_id()));
        proParams.add(new HttpTextEntity("deadline", DateUtils.getStringByFormat(workOrder.getDeadline(), "yyyy-MM-dd HH:mm:ss")));
        // department_id is sent twice, as department and as departmentCode; queryRobOrderList
        // reads departmentCode back into department_id.
        proParams.add(new HttpTextEntity("department", workOrder.getDepartment_id()));
        proParams.add(new HttpTextEntity("accepter", workOrder.getAccepter_id()));
        proParams.add(new HttpTextEntity("type", workOrder.getType()));
        proParams.add(new HttpTextEntity("state", workOrder.getState()));
        proParams.add(new HttpTextEntity("title", workOrder.getTitle()));
        proParams.add(new HttpTextEntity("departmentCode", workOrder.getDepartment_id()));
        // In this overload the emergency level and contact phone come from the WorkOrder. The
        // RepairInfo overload takes them from the repair record instead.
        proParams.add(new HttpTextEntity("emerLevel", workOrder.getEmerlevel()));
        proParams.add(new HttpTextEntity("contactPhone", workOrder.getContactPhone()));

        proParams.add(new HttpTextEntity("source", repairInfo.getSource()));
        proParams.add(new HttpTextEntity("address", repairInfo.getAddress()));
        proParams.add(new HttpTextEntity("contactName", repairInfo.getContact_name()));

        proParams.add(new HttpTextEntity("item", jhItem));
        proParams.add(new HttpTextEntity("baseSource", noticeFrom));
        proParams.add(new HttpTextEntity("remark", robRemark));
        proParams.add(new HttpTextEntity("loginName", loginName));

        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, proParams);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        JalletoNetResult result;
        result = JSON.parseObject(responseStr, JalletoNetResult.class);
        if (!result.isSuccess()) {
            throw new RuntimeException(result.getMessage());
        }
    }

    /**
     * Sends the same grab-start request as the WorkOrder overload, built from the other side. The
     * repair record's WorderId is matched against WORK_ORDER.ORDER_NUMBER to fetch the workflow
     * fields. Emergency level, contact phone, source, address and contact name come from the
     * RepairInfo. A missing WORK_ORDER row throws before the post.
     */
    @Override
    public void changeToRobOrder(String loginName, RepairInfo repairInfo, String jhItem, String noticeFrom, String robRemark) {
        GMobileResult mobileResult;
        try {
            INetworkBuilder builder = BuilderMaker.getInstance().createQueryBuilder("result1", "SELECT * FROM WORK_ORDER where ORDER_NUMBER = ?", repairInfo.getWorderId());
            MobileNetwork network = new MobileNetwork.Builder().addMobileBuilder(builder).build();
            mobileResult = network.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryBuild"));
        } catch (IOException | CoreNetworkException e) {
            e.printStackTrace();
            throw new RuntimeException("查询工单信息失败");
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(mobileResult.getMessage());
        }
        JSONArray array = mobileResult.getResult("result1");
        String jsonStr = array == null ? "[]" : array.toString();
        // Despite its name, this list holds WorkOrder rows, and only the first row is used.
        List<WorkOrder> repairInfoList = JSON.parseArray(jsonStr, WorkOrder.class);
        if (repairInfoList.isEmpty()) {
            throw new RuntimeException("未查询到工单信息");
        }
        WorkOrder workOrder = repairInfoList.get(0);
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl(URL_CHANGE_TO_ROB);
        List<HttpTextEntity> proParams = new ArrayList<>();
        proParams.add(new HttpTextEntity("orderId", workOrder.getOrderId()));
        proParams.add(new HttpTextEntity("orderNumber", workOrder.getOrder_number()));
        proParams.add(new HttpTextEntity("taskId", workOrder.getTask_id()));
        proParams.add(new HttpTextEntity("startTime", DateUtils.getStringByFormat(workOrder.getStart_time(), "yyyy-MM-dd HH:mm:ss")));
        proParams.add(new HttpTextEntity("creatorId", workOrder.getCreator_id()));
        proParams.add(new HttpTextEntity("deadline", DateUtils.getStringByFormat(workOrder.getDeadline(), "yyyy-MM-dd HH:mm:ss")));
        proParams.add(new HttpTextEntity("department", workOrder.getDepartment_id()));
        proParams.add(new HttpTextEntity("accepter", workOrder.getAccepter_id()));
        proParams.add(new HttpTextEntity("type", workOrder.getType()));
        proParams.add(new HttpTextEntity("state", workOrder.getState()));
        proParams.add(new HttpTextEntity("title", workOrder.getTitle()));
        proParams.add(new HttpTextEntity("departmentCode", workOrder.getDepartment_id()));

        // From here on the values come from the caller's RepairInfo, not from the queried order.
        proParams.add(new HttpTextEntity("emerLevel", repairInfo.getEmerlevel()));
        proParams.add(new HttpTextEntity("contactPhone", repairInfo.getContact_phone()));
        proParams.add(new HttpTextEntity("source", repairInfo.getSource()));
        proParams.add(new HttpTextEntity("address", repairInfo.getAddress()));
        proParams.add(new HttpTextEntity("contactName", repairInfo.getContact_name()));

        proParams.add(new HttpTextEntity("item", jhItem));
        proParams.add(new HttpTextEntity("baseSource", noticeFrom));
        proParams.add(new HttpTextEntity("remark", robRemark));
        proParams.add(new HttpTextEntity("loginName", loginName));

        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, proParams);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        JalletoNetResult result;
        result = JSON.parseObject(responseStr, JalletoNetResult.class);
        if (!result.isSuccess()) {
            throw new RuntimeException(result.getMessage());
        }
    }

    /**
     * Lists the orders open for grabbing by the given user. The result text is parsed as a JSON
     * array, and each element is copied field by field into a new WorkOrder, keeping the array
     * order.
     */
    @Override
    public List<WorkOrder> queryRobOrderList(String loginName) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl(URL_ROB_ORDER_LIST);
        List<HttpTextEntity> proParams = new ArrayList<>();
        proParams.add(new HttpTextEntity("loginName", loginName));
        String responseStr;
        try {
            responseStr = HttpUtils.get(serverUrl, proParams);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
        if (!result.isSuccess()) {
            throw new RuntimeException(result.getMessage());
        }
        String backJson = result.getResult();
        JSONArray array;
        try {
            // Malformed result text is printed and replaced by an empty array, so the caller gets
            // an empty list instead of an exception. Only transport, empty-body and server
            // failures throw.
            array = new JSONArray(backJson);
        } catch (JSONException e) {
            e.printStackTrace();
            array = new JSONArray();
        }
        List<WorkOrder> workOrders = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            WorkOrder order = new WorkOrder();
            order.setOrder_number(jsonObject.optString("orderNumber"));
            order.setTask_id(jsonObject.optString("taskId"));
            // startTime fills both create time and start time; no other field is read for the
            // creation time. Dates are parsed with "yyyy-MM-dd HH:mm:ss", the pattern
            // changeToRobOrder uses when sending them.
            order.setCreate_time(DateUtils.getDateByFormat(jsonObject.optString("startTime"), "yyyy-MM-dd HH:mm:ss"));
            order.setStart_time(DateUtils.getDateByFormat(jsonObject.optString("startTime"), "yyyy-MM-dd HH:mm:ss"));
            order.setCreator_id(jsonObject.optString("creatorId"));
            order.setDeadline(DateUtils.getDateByFormat(jsonObject.optString("deadline"), "yyyy-MM-dd HH:mm:ss"));
            order.setDepartment_id(jsonObject.optString("departmentCode"));
            order.setAccepter_id(jsonObject.optString("accepter"));
            order.setType(jsonObject.optString("type"));
            order.setState(jsonObject.optString("state"));
            order.setTitle(jsonObject.optString("title"));
            order.setSource(jsonObject.optString("source"));
            order.setEmerlevel(jsonObject.optString("emerLevel"));
            order.setAddress(jsonObject.optString("address"));
            order.setContactName(jsonObject.optString("contactName"));
            order.setContactPhone(jsonObject.optString("contactPhone"));
            order.setRemark(jsonObject.optString("remark"));
            // Every order built here is flagged with setRobList(true); no other method in this
            // class sets that flag.
            order.setRobList(true);
            workOrders.add(order);
        }
        return workOrders;
    }

    /**
     * Grabs an order for the user and then accepts it, in this order. First it makes sure the
     * order has a coordinate, saving a newly found one to T_REPAIR. Then it posts the grab, waits
     * two seconds, and calls acceptOrder with the order's creator as the previous dealer. A
     * failure while saving the coordinate or grabbing throws before the next step, so the order is
     * not accepted unless the grab succeeded. acceptOrder's returned case list is discarded.
     */
    @Override
    public void robOrder(String loginName, WorkOrder workOrder) throws Exception {
        // 需要更新坐标标志
        boolean needUpdateCoordinate = !workOrder.hasCoordinate();
        // needUpdateCoordinate is captured before this block because the block may set the
        // coordinate. After that, hasCoordinate alone could no longer tell whether the coordinate
        // was added here.
        if (!workOrder.hasCoordinate()) {
            String address = workOrder.getAddress();
            address = TextUtils.isEmpty(address) ? "" : address;
            // A null address becomes an empty one first. The geocoding query then gets the "合肥"
            // prefix unless the address already contains it: an address "A" is looked up as "合肥A",
            // and an empty address is looked up as "合肥" alone.
            if (!address.contains("合肥")) {
                address = "合肥" + address;
            }
            LatLngInfo latLngInfo = null;
            // Geocoding errors are only printed. latLngInfo stays null, and the method falls
            // through to the fixed default coordinate below.
            try {
                latLngInfo = GpsApiUtils.geocodeToPoint(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both the geocoded latitude and longitude and a coordinate transform are needed; if
            // either is missing, no coordinate is set here.
            ICoordinateTransform iCoordinateTransform = GpsLocation.getInstance(AppData.getContext()).getCoordinateTransform();
            if (latLngInfo != null && iCoordinateTransform != null) {
                // The Location exists only to carry the latitude and longitude into
                // gpsPoint2MapPoint; its provider string serves only as a label.
                Location gpsLocation = new Location("t");
                gpsLocation.setLatitude(latLngInfo.getLatitude());
                gpsLocation.setLongitude(latLngInfo.getLongitude());
                Point point = iCoordinateTransform.gpsPoint2MapPoint(gpsLocation);
                if (point != null) {
                    // The map point is stored as "x,y" by string concatenation, the same form as
                    // the default below.
                    workOrder.setCoordinate(point.getX() + "," + point.getY());
                }
            }
        }
        // When neither the existing value nor geocoding supplies a coordinate, the user is told
        // with a short toast and a fixed coordinate pair is stored, so the grab can go on.
        if (!workOrder.hasCoordinate()) {
            ToastUtils.showShortToast(AppData.getContext(), "地址转换失败，初始化为合肥市政府位置！");
            workOrder.setCoordinate("520989.5118" + "," + "3522286.8977");
        }
        // 若需要更新坐标且获取了坐标信息，则修改坐标
        if (needUpdateCoordinate && workOrder.hasCoordinate()) {
            // Runs only when the coordinate was absent on entry, so an order that already had one
            // is not rewritten. This update happens before the grab request, so if it fails the
            // order is not grabbed.
            updateOrderAddressPoint(workOrder, workOrder.getCoordinate());
        }

        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl(URL_ROB_ORDER);
        List<HttpTextEntity> proParams = new ArrayList<>();
        proParams.add(new HttpTextEntity("loginName", loginName));
        proParams.add(new HttpTextEntity("orderNumber", workOrder.getOrder_number()));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, proParams);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
        if (!result.isSuccess()) {
            throw new RuntimeException(result.getMessage());
        }
        // Acceptance waits 2000 ms after a successful grab, blocking the calling thread, so this
        // method must not run on the UI thread. An interrupt is printed and only cuts the wait
        // short; acceptance still follows.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The creator id is passed as lastDealer, which acceptOrder sends as the maker field.
        acceptOrder(workOrder.getOrder_number(), loginName, workOrder.getCreator_id());
    }

    /**
     * Moves an order to the accept step through ProcessJump with type "接单", sending the order
     * number, current user and previous dealer. The result must be a JSON object. Its caseslist
     * array is returned as OrderCase objects, and a missing caseslist gives an empty list.
     * arriveRepair, receiveRepair and commitRepair read their results the same way.
     */
    @Override
    public List<OrderCase> acceptOrder(String orderNumber, String currentUser, String lastDealer) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("username", currentUser));
        // parseEmpty normalizes only the previous dealer; currentUser and orderNumber are sent as
        // given.
        params.add(new HttpTextEntity("maker", StringUtils.parseEmpty(lastDealer)));
        params.add(new HttpTextEntity("type", "接单"));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        // The catch handles only org.json's JSONException, thrown when the result text is not a
        // JSON object. The RuntimeException for a failed result passes straight through with the
        // server's message.
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            String backJson = result.getResult();
            JSONObject proJsonObj = new JSONObject(backJson);
            // optJSONArray yields null for an absent or non-array caseslist, and the "[]" fallback
            // turns that into an empty list.
            JSONArray array = proJsonObj.optJSONArray("caseslist");
            String reportJson = array == null ? "[]" : array.toString();
            return JSON.parseArray(reportJson, OrderCase.class);
        } catch (JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Records arrival at the site through ProcessJump with type "到场". When needCreateOrderItem is
     * set, it also sends an orderItem field with a fixed text. Result handling is the same as in
     * acceptOrder.
     */
    @Override
    public List<OrderCase> arriveRepair(String orderNumber, String currentUser, String lastDealer, boolean needCreateOrderItem) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("username", currentUser));
        params.add(new HttpTextEntity("maker", StringUtils.parseEmpty(lastDealer)));
        params.add(new HttpTextEntity("type", "到场"));
        // The orderItem key is added only on request, so in the other case the server sees the key
        // absent, not empty.
        if (needCreateOrderItem) {
            params.add(new HttpTextEntity("orderItem", "未到场电话处置"));
        }
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            String backJson = result.getResult();
            JSONObject proJsonObj = new JSONObject(backJson);
            JSONArray array = proJsonObj.optJSONArray("caseslist");
            String reportJson = array == null ? "[]" : array.toString();
            return JSON.parseArray(reportJson, OrderCase.class);
        } catch (JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Receives an order through ProcessJump with type "接收". Apart from the type, it sends and
     * reads exactly what acceptOrder does.
     */
    @Override
    public List<OrderCase> receiveRepair(String orderNumber, String currentUser, String lastDealer) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("username", currentUser));
        params.add(new HttpTextEntity("maker", StringUtils.parseEmpty(lastDealer)));
        params.add(new HttpTextEntity("type", "接收"));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            String backJson = result.getResult();
            JSONObject proJsonObj = new JSONObject(backJson);
            JSONArray array = proJsonObj.optJSONArray("caseslist");
            String reportJson = array == null ? "[]" : array.toString();
            return JSON.parseArray(reportJson, OrderCase.class);
        } catch (JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Sends an order back through ProcessJump with type "退单", naming the previous dealer as toname
     * and the reason as reback; all three user strings pass through parseEmpty. It returns true on
     * success and throws otherwise, so it never returns false.
     */
    @Override
    public boolean rebackRepair(String orderNumber, String currentUser, String rebackInfo, String lastDealer) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("username", StringUtils.parseEmpty(currentUser)));
        params.add(new HttpTextEntity("toname", StringUtils.parseEmpty(lastDealer)));
        params.add(new HttpTextEntity("reback", StringUtils.parseEmpty(rebackInfo)));
        params.add(new HttpTextEntity("type", "退单"));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            // Reached when fastjson cannot parse the body into JalletoNetResult, and turned into
            // the result-error message. The boolean-returning ProcessJump methods below use the
            // same catch.
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Approves an order's examination through ProcessJump with type "审核", isverify "1" and an
     * empty verify_reason. examineSuggestion sends the same with a reason, and refuseExamine sends
     * isverify "0", so the isverify value alone separates approval from refusal. Returns true or
     * throws.
     */
    @Override
    public boolean passExamine(String orderNumber, String currentUser) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("username", currentUser));
        params.add(new HttpTextEntity("isverify", "1"));
        params.add(new HttpTextEntity("type", "审核"));
        params.add(new HttpTextEntity("verify_reason", ""));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * The same approval request as passExamine, but with the suggestion sent as verify_reason
     * after parseEmpty.
     */
    @Override
    public boolean examineSuggestion(String orderNumber, String currentUser, String suggestion) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("username", currentUser));
        params.add(new HttpTextEntity("isverify", "1"));
        params.add(new HttpTextEntity("type", "审核"));
        params.add(new HttpTextEntity("verify_reason", StringUtils.parseEmpty(suggestion)));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Refuses the examination with isverify "0" and the reason as verify_reason; everything else
     * matches the approval requests.
     */
    @Override
    public boolean refuseExamine(String orderNumber, String currentUser, String refuseReason) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("username", currentUser));
        params.add(new HttpTextEntity("isverify", "0"));
        params.add(new HttpTextEntity("type", "审核"));
        params.add(new HttpTextEntity("verify_reason", StringUtils.parseEmpty(refuseReason)));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Completes an order through ProcessJump with type "完工". The before, center and after
     * multimedia lists of the DisposeMessageInfo are turned, in that order, into create-or-update
     * builders. Their JSON forms are sent together as one JSON array string in the params field. A
     * null info or null lists add nothing, and with no items at all "[]" is sent. The caseslist is
     * returned as in acceptOrder.
     */
    @Override
    public List<OrderCase> commitRepair(String orderNumber, String currentUser, String lastDealer, DisposeMessageInfo dealMessageInfo) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<INetworkBuilder> builders = new ArrayList<>();
        // For 2 before items, no center list and 1 after item, the array holds three objects: the
        // two before items, then the after item.
        if (dealMessageInfo != null) {
            if (dealMessageInfo.getMultimediaBeforeList() != null) {
                for (MultimediaInfoOld multimediaInfo : dealMessageInfo.getMultimediaBeforeList()) {
                    builders.add(BuilderMaker.getInstance().createCreateOrUpdateBuilder(multimediaInfo));
                }
            }
            if (dealMessageInfo.getMultimediaCenterList() != null) {
                for (MultimediaInfoOld multimediaInfo : dealMessageInfo.getMultimediaCenterList()) {
                    builders.add(BuilderMaker.getInstance().createCreateOrUpdateBuilder(multimediaInfo));
                }
            }
            if (dealMessageInfo.getMultimediaAfterList() != null) {
                for (MultimediaInfoOld multimediaInfo : dealMessageInfo.getMultimediaAfterList()) {
                    builders.add(BuilderMaker.getInstance().createCreateOrUpdateBuilder(multimediaInfo));
                }
            }
        }
        JSONArray jsonArray = new JSONArray();
        for (INetworkBuilder builder : builders) {
            try {
                // Each builder's toJson text is parsed back into a JSONObject, so the items are
                // embedded as objects, not as quoted strings. A SQLException or JSONException at
                // this point throws the request-json-error message with the cause attached, before
                // any network call.
                jsonArray.put(new JSONObject(builder.toJson()));
            } catch (SQLException | JSONException e) {
                throw new RuntimeException(AppData.getContext().getString(R.string.lib_jalleto_network_request_json_error), e);
            }
        }
        String sqls = jsonArray.toString();
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("maker", StringUtils.parseEmpty(lastDealer)));
        params.add(new HttpTextEntity("username", StringUtils.parseEmpty(currentUser)));
        params.add(new HttpTextEntity("type", "完工"));
        // The builders travel under "params" here, while createRepairInfo sends its builders under
        // "param".
        params.add(new HttpTextEntity("params", sqls));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            String backJson = result.getResult();
            JSONObject proJsonObj = new JSONObject(backJson);
            JSONArray array = proJsonObj.optJSONArray("caseslist");
            String reportJson = array == null ? "[]" : array.toString();
            return JSON.parseArray(reportJson, OrderCase.class);
        } catch (JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Asks the getCodeId endpoint for a code of type "GDAN". It sends the creator id as groupId,
     * the department id as taskCode and pre as taskType, and returns the result text exactly as
     * the server sends it.
     */
    @Override
    public String getRepairCodeId(String creator_id, String depart_id, String pre) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/getCodeId");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("type", "GDAN"));
        params.add(new HttpTextEntity("groupId", creator_id));
        params.add(new HttpTextEntity("taskCode", depart_id));
        params.add(new HttpTextEntity("taskType", pre));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return result.getResult();
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Creates a self-built repair order through ProcessJump with type "自建". The RepairInfo is
     * serialized with AsenObject2Json into repair. Its person is sent as both username and
     * fromname, its assigner as toname, and units as subunit. Objects in insertOrUpdateCateRepairs
     * become create-or-update builders whose JSON forms go out as a JSON array string in param.
     * Returns true or throws.
     */
    @Override
    public boolean createRepairInfo(String currentUser, RepairInfo repairInfo, List<MultimediaInfoOld> multimediaInfos, List<Object> insertOrUpdateCateRepairs, String units) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<INetworkBuilder> builders = new ArrayList<>();
        // Builders are made only when both the repair and the object list are non-null; otherwise
        // param carries the empty array "[]".
        if (repairInfo != null && insertOrUpdateCateRepairs != null) {
            for (Object rep : insertOrUpdateCateRepairs) {
                builders.add(BuilderMaker.getInstance().createCreateOrUpdateBuilder(rep));
            }
        }
        JSONArray jsonArray = new JSONArray();
        for (INetworkBuilder builder : builders) {
            try {
                // As in commitRepair, a builder that cannot be turned into JSON stops the call,
                // with the cause attached, before anything is sent.
                jsonArray.put(new JSONObject(builder.toJson()));
            } catch (SQLException | JSONException e) {
                throw new RuntimeException(AppData.getContext().getString(R.string.lib_jalleto_network_request_json_error), e);
            }
        }
        String sqls = jsonArray.toString();
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", repairInfo.getWorderId()));
        params.add(new HttpTextEntity("username", StringUtils.parseEmpty(repairInfo.getPerson())));
        params.add(new HttpTextEntity("repair", AsenObject2Json.object2Json(repairInfo)));
        params.add(new HttpTextEntity("param", sqls));
        params.add(new HttpTextEntity("fromname", StringUtils.parseEmpty(repairInfo.getPerson())));
        params.add(new HttpTextEntity("toname", StringUtils.parseEmpty(repairInfo.getAssigner())));
        params.add(new HttpTextEntity("type", "自建"));
        params.add(new HttpTextEntity("subunit", StringUtils.parseEmpty(units)));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Transfers an order through the ReplaceRepair endpoint with type "zhuandan". The current user
     * is sent as fromname and repairUser as toname, and the address argument goes under the key
     * coordinate. Returns true or throws.
     */
    @Override
    public boolean replaceRepairInfo(String worderId, String currentUser, String repairUser, String address) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ReplaceRepair");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", worderId));
        params.add(new HttpTextEntity("fromname", StringUtils.parseEmpty(currentUser)));
        params.add(new HttpTextEntity("toname", StringUtils.parseEmpty(repairUser)));
        params.add(new HttpTextEntity("type", "zhuandan"));
        params.add(new HttpTextEntity("coordinate", StringUtils.parseEmpty(address)));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Dispatches an order through ProcessJump with type "派单". The assigner is sent as both
     * username and toname, currentUser as fromname, and repair as an empty string. photoNames goes
     * out under photos as given, without parseEmpty. Returns true or throws.
     */
    @Override
    public boolean createRepairInfo2(String currentUser, RepairInfo repairInfo, List<MultimediaInfoOld> multimediaInfos, List<Object> insertOrUpdateCateRepairs, String photoNames) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", repairInfo.getWorderId()));
        params.add(new HttpTextEntity("username", StringUtils.parseEmpty(repairInfo.getAssigner())));
        params.add(new HttpTextEntity("repair", ""));
        params.add(new HttpTextEntity("fromname", StringUtils.parseEmpty(currentUser)));
        params.add(new HttpTextEntity("toname", StringUtils.parseEmpty(repairInfo.getAssigner())));
        params.add(new HttpTextEntity("type", "派单"));
        params.add(new HttpTextEntity("photos", photoNames));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Another "自建" request, lighter than createRepairInfo. The serialized RepairInfo is sent with
     * param always "[]", fromname is currentUser rather than the repair's person, and no toname or
     * subunit is sent. Returns true or throws.
     */
    @Override
    public boolean createRepairInfo3(String currentUser, RepairInfo repairInfo, List<MultimediaInfoOld> multimediaInfos, List<Object> insertOrUpdateCateRepairs, String units) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        String repair_info_json = AsenObject2Json.object2Json(repairInfo);
        params.add(new HttpTextEntity("worderid", repairInfo.getWorderId()));
        params.add(new HttpTextEntity("username", StringUtils.parseEmpty(repairInfo.getPerson())));
        params.add(new HttpTextEntity("repair", repair_info_json));
        params.add(new HttpTextEntity("param", "[]"));
        params.add(new HttpTextEntity("fromname", StringUtils.parseEmpty(currentUser)));
        params.add(new HttpTextEntity("type", "自建"));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Decides a delay request at the workyqsh endpoint. isAccess is sent under the key return, as
     * "1" when true and "0" when false. The comment goes as resultcomment and repairId as id.
     * Returns true or throws.
     */
    @Override
    public boolean delayCheck(String worderId, String username, boolean isAccess, String result, String repairId) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/workyqsh");
        String isV = isAccess ? "1" : "0";
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("id", repairId));
        params.add(new HttpTextEntity("worderid", worderId));
        params.add(new HttpTextEntity("username", username));
        params.add(new HttpTextEntity("return", StringUtils.parseEmpty(isV)));
        params.add(new HttpTextEntity("resultcomment", StringUtils.parseEmpty(result)));

        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            // Named result1 because the method's String parameter already uses the name result in
            // this scope.
            JalletoNetResult result1 = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result1.isSuccess()) {
                throw new RuntimeException(result1.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Saves a track text for an order at worksavebz, sent as remark after parseEmpty; returns true
     * or throws.
     */
    @Override
    public boolean uploadTrack(String worderid, String username, String track) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/worksavebz");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", worderid));
        params.add(new HttpTextEntity("username", username));
        params.add(new HttpTextEntity("remark", StringUtils.parseEmpty(track)));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result1 = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result1.isSuccess()) {
                throw new RuntimeException(result1.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Updates a reply record at updateReplyData with type "sh". The reply id and order id are sent
     * as read, the text fields go through parseEmpty, and RDATE is formatted with "yyyy-MM-dd
     * HH:mm:ss". Returns true or throws.
     */
    @Override
    public boolean updateReplyData(RepairReplyInfo repairReplyInfo) {
        String replay_id = repairReplyInfo.getREPLY_ID();
        String worderid = repairReplyInfo.getWORDERID();
        String service_value = repairReplyInfo.getSERVICE_VALUE();
        String real_service_catalog = repairReplyInfo.getREAL_SERVICE_CATALOG();
        String occurrence_reason = repairReplyInfo.getOCCURRENCE_REASON();
        String countermeasure = repairReplyInfo.getCOUNTERMEASURE();
        // The REMARK value is what goes out as verify_reason.
        String verify_reason = repairReplyInfo.getREMARK();
        String person = repairReplyInfo.getPERSON();
        String rdate = DateUtils.getStringByFormat(repairReplyInfo.getRDATE(), "yyyy-MM-dd HH:mm:ss");

        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/updateReplyData");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("reply_id", replay_id));
        params.add(new HttpTextEntity("worderid", worderid));
        params.add(new HttpTextEntity("service_value", StringUtils.parseEmpty(service_value)));
        params.add(new HttpTextEntity("real_service_catalog", StringUtils.parseEmpty(real_service_catalog)));
        params.add(new HttpTextEntity("occurrence_reason", StringUtils.parseEmpty(occurrence_reason)));
        params.add(new HttpTextEntity("countermeasure", StringUtils.parseEmpty(countermeasure)));
        params.add(new HttpTextEntity("verify_reason", StringUtils.parseEmpty(verify_reason)));
        params.add(new HttpTextEntity("person", StringUtils.parseEmpty(person)));
        params.add(new HttpTextEntity("rdate", rdate));
        params.add(new HttpTextEntity("type", "sh"));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result1 = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result1.isSuccess()) {
                throw new RuntimeException(result1.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Returns an order's T_REPAIRORDER_BESPEAK rows as Appointment objects, newest CREATE_TIME
     * first, or an empty list when there are none. Unlike the form-posting methods, IOException
     * and CoreNetworkException from connect propagate to the caller. A null or failed result
     * throws the generic result-error message, dropping any server message.
     */
    @Override
    public List<Appointment> getAppointInfoList(String worderIdRel) throws IOException, CoreNetworkException {
        INetworkBuilder queryBuilder = BuilderMaker.getInstance().createQueryBuilder("appointment", "SELECT * FROM T_REPAIRORDER_BESPEAK where WORDERID = ? ORDER BY CREATE_TIME DESC", worderIdRel);
        MobileNetwork mobileNetwork = new MobileNetwork.Builder().addMobileBuilder(queryBuilder).build();
        GMobileResult mobileResult = mobileNetwork.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        JSONArray array = mobileResult.getResult("appointment");
        // A missing result set is replaced by "[]", so an empty list is returned instead of a
        // parse failure.
        String jsonStr = array == null ? "[]" : array.toString();
        return JSON.parseArray(jsonStr, Appointment.class);
    }

    /**
     * Returns the T_ORDER_REPLY rows whose ORDER_ID matches, as RepairDelay objects, newest
     * REPLY_TIME first; error handling matches getAppointInfoList.
     */
    @Override
    public List<RepairDelay> getOrderReply(String orderId) throws IOException, CoreNetworkException {
        INetworkBuilder queryBuilder = BuilderMaker.getInstance().createQueryBuilder("delay", "SELECT * FROM T_ORDER_REPLY WHERE ORDER_ID = ? ORDER BY REPLY_TIME DESC", orderId);
        MobileNetwork mobileNetwork = new MobileNetwork.Builder().addMobileBuilder(queryBuilder).build();
        GMobileResult mobileResult = mobileNetwork.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        JSONArray array = mobileResult.getResult("delay");
        String jsonStr = array == null ? "[]" : array.toString();
        return JSON.parseArray(jsonStr, RepairDelay.class);
    }

    /**
     * Sets an appointment through ProcessJump with type "预约时间". The long appointTime is sent as
     * its decimal text, so 1500 becomes "1500"; no unit conversion happens here, so the caller's
     * unit is what the server gets. The note goes as applycomment. Returns true or throws.
     */
    @Override
    public boolean appointmentRepair(String orderNumber, String currentUser, long appointTime, String yyssm) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/ProcessJump");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("username", currentUser));
        params.add(new HttpTextEntity("type", "预约时间"));
        params.add(new HttpTextEntity("time", String.valueOf(appointTime)));
        params.add(new HttpTextEntity("applycomment", StringUtils.parseEmpty(yyssm)));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Posts a send-back for an order to the HWorkBack endpoint, with the description as comment
     * after parseEmpty; returns true or throws.
     */
    @Override
    public boolean reback2Hotline(String orderNumber, String currentUser, String backDesc) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/HWorkBack");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("worderid", orderNumber));
        params.add(new HttpTextEntity("username", currentUser));
        params.add(new HttpTextEntity("comment", StringUtils.parseEmpty(backDesc)));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            return true;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * Lists users of the given org and role codes from the queryUsers endpoint. The boolean
     * argument goes out as "true" or "false" under isNeedGps. Each element of the JSON array
     * result is copied into a UserInfoOld, with defaults for missing fields. Every exception in
     * the parsing block, including the RuntimeException for a failed result, is caught and
     * replaced by the generic result-error message, so the server's message never reaches the
     * caller here.
     */
    @Override
    public List<UserInfoOld> queryUsers(String units, String role, boolean isNeedGui) {
        String serverUrl = BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryUsers");
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("orgid", units));
        params.add(new HttpTextEntity("roleCodes", role));
        params.add(new HttpTextEntity("isNeedGps", String.valueOf(isNeedGui)));
        String responseStr;
        try {
            responseStr = HttpUtils.post(serverUrl, params);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(responseStr)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult result = JSON.parseObject(responseStr, JalletoNetResult.class);
            if (!result.isSuccess()) {
                throw new RuntimeException(result.getMessage());
            }
            String backJson = result.getResult();
            List<UserInfoOld> userInfoOldList = new ArrayList<>();
            JSONArray array = new JSONArray(backJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                UserInfoOld userInfoOld = new UserInfoOld();
                userInfoOld.setUsername(jsonObject.optString("LOGINNAME"));
                userInfoOld.setOldName(jsonObject.optString("USERNAME"));
                userInfoOld.setBranchId(jsonObject.optString("branchId"));
                userInfoOld.setBranchName(jsonObject.optString("branchName"));
                userInfoOld.setOrgCode(jsonObject.optString("orgCode"));
                // A missing monitor_time yields the -1 default and so a null date. Any other
                // number becomes a Date, so 0 gives the epoch instant, not null.
                long monitor_time = jsonObject.optLong("monitor_time", -1);
                userInfoOld.setMonitorTime(monitor_time == -1 ? null : new Date(monitor_time));
                // Missing coordinates and a missing number all default to 0, so a real zero cannot
                // be told apart from an absent value; is_duty defaults to "否".
                userInfoOld.setX(jsonObject.optDouble("x", 0));
                userInfoOld.setY(jsonObject.optDouble("y", 0));
                userInfoOld.setNumber(jsonObject.optInt("number", 0));
                userInfoOld.setIsDuty(jsonObject.optString("is_duty", "否"));
                userInfoOldList.add(userInfoOld);
            }
            return userInfoOldList;
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * 获取维修回复记录信息，取按上报时间倒序的第一条
     */
    @Override
    public RepairHFJl queryRepairHfJl(String workOrderId) throws IOException, CoreNetworkException {
        // Rows are matched on WORDERID_REL. An empty result gives null, a null or failed result
        // throws the generic result-error message, and network exceptions propagate as declared.
        INetworkBuilder queryBuilder = BuilderMaker.getInstance().createQueryBuilder("result", "SELECT * FROM T_LEAKAGE_REC WHERE WORDERID_REL = ? ORDER BY REP_DATE DESC", workOrderId);
        MobileNetwork mobileNetwork = new MobileNetwork.Builder().addMobileBuilder(queryBuilder).build();
        GMobileResult mobileResult = mobileNetwork.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        JSONArray array = mobileResult.getResult("result");
        String jsonStr = array == null ? "[]" : array.toString();
        List<RepairHFJl> repairHFJlList = JSON.parseArray(jsonStr, RepairHFJl.class);
        return repairHFJlList.size() > 0 ? repairHFJlList.get(0) : null;
    }

    /**
     * 更新维修回复记录中相关的实际漏损量、是否验收、是否维修、维修时间
     *
     * @param isRepair   是否维修
     * @param isAccepted 是否验收
     * @param actualLoss 实际漏损量
     * @param repairTime 维修时间
     * @param repHJjlId  维修回复记录ID
     * @return 更新是否成功
     */
    @Override
    public boolean updateRepairHFJL(String isRepair, String isAccepted, double actualLoss, Date repairTime, String repHJjlId) throws IOException, CoreNetworkException {
        // The placeholders bind as actual loss, repair flag, acceptance flag, repair time, then
        // record id. That differs from the method's parameter order, so this argument list must
        // follow the statement, not the signature. The time uses the same phone and TO_DATE
        // pattern pair as changeOrderDisposalTime.
        INetworkBuilder queryBuilder = BuilderMaker.getInstance().createUpdateBuilder("update T_LEAKAGE_REC set ACT_LEAKAGE = ? ,IS_REPAIE = ? , IS_ACC = ? ,REPAIE_DATE = TO_DATE(?,'YYYY-MM-DD HH24:MI:SS') where LEAK_ID = ?", actualLoss, isRepair, isAccepted, DateUtils.getStringByFormat(repairTime, "yyyy-MM-dd HH:mm:ss"), repHJjlId);
        MobileNetwork mobileNetwork = new MobileNetwork.Builder().addMobileBuilder(queryBuilder).build();
        GMobileResult mobileResult = mobileNetwork.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/executeBuild"));
        // A null result throws, but an unsuccessful result returns false. The other update methods
        // in this class throw with the server message instead.
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            return false;
        }
        return true;
    }

    /**
     * 上传实体数据及多媒体数据
     *
     * @return 上传是否成功
     */
    @Override
    public boolean uploadData(Object voiceInfo, List<MultimediaInfoOld> multimediaInfoList) throws IOException, CoreNetworkException {
        // All builders share one MobileNetwork, so the entity and its multimedia rows go to the
        // server in a single executeBuild request, entity first. When voiceInfo is null and the
        // list is empty, the request is still sent with no builders.
        MobileNetwork.Builder builder = new MobileNetwork.Builder();
        if (voiceInfo != null) {
            builder.addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(voiceInfo));
        }
        //多媒体对象插入语句的集合

        if (multimediaInfoList != null && multimediaInfoList.size() > 0) {
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
                builder.addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(multimediaInfo));

            }
        }
        MobileNetwork mobileNetwork = builder.build();
        // 请求服务器
        GMobileResult mobileResult = mobileNetwork.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/executeBuild"));
        // A null result throws the generic result-error message, while an unsuccessful result
        // returns false.
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (mobileResult.isSuccess()) {
            return true;
        }
        return false;
    }

    /**
     * 获取工单信息
     */
    @Override
    public WorkOrder queryWorkOrder(String orderId) throws IOException, CoreNetworkException {
        // Loads one order with extra columns. T_ORDER_CASES is narrowed, per ORDER_ID, to the
        // cases recorded at the latest RECORD_TIME among those whose CASE_TYPE is outside the
        // listed codes, and that case's type is exposed as CASE_TYPE2. T_REPAIR adds
        // COMMITMENT_DEADLINE and HOTLINE_ID. Both joins are LEFT, so an order without such rows
        // still comes back with those columns null. If two cases share the latest time, two rows
        // return and only the first is used; no rows gives null.
        INetworkBuilder queryBuilder = BuilderMaker.getInstance().createQueryBuilder("result", "SELECT t.*,aa.CASE_TYPE AS CASE_TYPE2,tr.COMMITMENT_DEADLINE,tr.HOTLINE_ID FROM WORK_ORDER t LEFT JOIN (select a.* from T_ORDER_CASES a ,(select ORDER_ID,MAX(RECORD_TIME) as RECORD_TIME from T_ORDER_CASES WHERE CASE_TYPE NOT IN('10001002','10001011','10001007','10001013','10001010','10001012') GROUP BY ORDER_ID) b where a.ORDER_ID=b.ORDER_ID and a.RECORD_TIME=b.RECORD_TIME)aa ON t.ORDER_NUMBER = aa.ORDER_ID LEFT JOIN T_REPAIR tr ON t.ORDER_NUMBER=tr.WORDERID where t.ORDER_NUMBER= ?", orderId);
        MobileNetwork mobileNetwork = new MobileNetwork.Builder().addMobileBuilder(queryBuilder).build();
        //请求服务器
        GMobileResult mobileResult = mobileNetwork.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        JSONArray array = mobileResult.getResult("result");
        String jsonStr = array == null ? "[]" : array.toString();
        List<WorkOrder> workOrdrs = JSON.parseArray(jsonStr, WorkOrder.class);
        return workOrdrs.size() > 0 ? workOrdrs.get(0) : null;
    }


    /**
     * Reads all of T_CATEGORY_RELATION as CateRelation objects. An absent result set gives an
     * empty list, and a null or failed result throws the generic result-error message.
     */
    @Override
    public List<CateRelation> queryCateRelation() throws IOException, CoreNetworkException {
        INetworkBuilder queryBuilder = BuilderMaker.getInstance().createQueryBuilder("result", "SELECT * from T_CATEGORY_RELATION");
        MobileNetwork mobileNetwork = new MobileNetwork.Builder().addMobileBuilder(queryBuilder).build();
        //请求服务器
        GMobileResult mobileResult = mobileNetwork.connect(BaseRequestOld.Companion.getServerConfig(SERVER_NAME).getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        JSONArray array = mobileResult.getResult("result");
        String jsonStr = array == null ? "[]" : array.toString();
        return JSON.parseArray(jsonStr, CateRelation.class);
    }
}
