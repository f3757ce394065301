/*
 * Persistent record of one online map service, mapped to the GMAP_SETTING-style table
 * GMAP_ONLINE_SERVICE through the field annotations. Besides plain getters and setters, it works
 * out which layer ids the service points at. Those ids come either from a numeric last path
 * segment of restUrl or from a JSON array in description, and are cached in idList. setRestUrl and
 * setDescription empty that cache, so the ids are worked out again from the new values.
 */
package com.jalleto.android.lib.esri.bean;

import android.text.TextUtils;

import com.jalleto.android.core.base.util.ConvertUtils;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ATable(tableName = "GMAP_ONLINE_SERVICE")
public class GMapOnlineService {
    @AField(fieldName = "SERVICE_ID", id = true)
    private String  serviceId;
    @AField(fieldName = "SERVICE_NAME")
    private String  serviceName;
    @AField(fieldName = "LOGIN_USER")
    private String  loginUser;
    @AField(fieldName = "LOGIN_PASSWORD")
    private String  loginPassword;
    @AField(fieldName = "SERVICE_TOKEN")
    private String  serviceToken;
    @AField(fieldName = "VALIDATE_TYPE")
    private int     validateType;
    @AField(fieldName = "SERVICE_TYPE")
    private String  serviceType;
    @AField(fieldName = "EXPIRATION")
    private String  expiration;
    @AField(fieldName = "REST_URL")
    private String  restUrl;
    @AField(fieldName = "DESCRIPTION")
    private String  description;
    /**
     * Cache for getIdList. It has no field annotation, so it is not a table column. getIdList
     * hands out this same list, so callers see it become empty when a setter clears it.
     */
    private final List<Long>        idList  = new ArrayList<>();

    /**
     * 图层 id 取自 restUrl 末尾的数字；否则取自 description 中的 layerId 配置。
     */
    public List<Long> getIdList() {
        // A non-empty cache is returned at once. An empty result is never treated as cached, so it
        // is recomputed on each call.
        if(!idList.isEmpty()){
            return idList;
        }
        if(restUrl == null) {
            return new ArrayList<>();
        }
        int index = restUrl.lastIndexOf("/");
        if(index == -1){
            return idList;
        }
        List<Long> list = new ArrayList<>();
        // The last path segment is read as a number, with -1 as the fallback. For
        // ".../MapServer/3" the list becomes [3].
        long id = ConvertUtils.objectToLong(restUrl.substring(index + 1), -1L);
        if(id != -1){
            list.add(id);
        } else if(!TextUtils.isEmpty(description)){
            try {
                JSONArray array = new JSONArray(description);
                for(int i = 0; i < array.length(); i++){
                    JSONObject obj = array.optJSONObject(i);
                    long layerId = obj == null ? -1L : obj.optLong("layerId", -1L);
                    if(layerId != -1){
                        list.add(layerId);
                    } else {
                        LogUtils.d("无效的description配置，" + restUrl + "，" + description);
                    }
                }
            } catch (JSONException e) {
                // Only the JSONArray constructor can throw here, so a description that is not a
                // JSON array leaves the list empty.
                LogUtils.d("无效的description配置，" + restUrl + "，" + description);
            }
        }
        idList.clear();
        idList.addAll(list);
        return idList;
    }

    // restUrl 去掉末尾的图层 id
    public String getMapImageUrl(){
        if(restUrl == null) {
            return null;
        }
        // Strips a trailing slash plus digits, so ".../MapServer/3" becomes ".../MapServer". A URL
        // that does not end in digits comes back unchanged.
        return restUrl.replaceAll("/\\d+$", "");
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public int getValidateType() {
        return validateType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getRestUrl() {
        return restUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public void setValidateType(int validateType) {
        this.validateType = validateType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRestUrl(String restUrl) {
        this.restUrl = restUrl;
        idList.clear();
    }

    public void setDescription(String description) {
        this.description = description;
        idList.clear();
    }
}
