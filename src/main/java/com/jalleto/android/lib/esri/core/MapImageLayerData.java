/*
 * Collects the online map_image services that share one base URL so they can be added as a single
 * layer. getInitBusinessMap feeds it ids and services. loadBusiness then reads the combined layer
 * name, the id filter and the credentials, and sets isInit once the layer is added.
 */
package com.jalleto.android.lib.esri.core;

import android.text.TextUtils;

import com.jalleto.android.lib.esri.bean.GMapOnlineService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapImageLayerData {
    private boolean isInit = false;
    /**
     * showIdList holds only the ids of default-visible nodes. allIdList holds every id added.
     */
    private final List<Long>                showIdList      = new ArrayList<>();
    private final List<Long>                allIdList       = new ArrayList<>();
    private final List<GMapOnlineService>   onlineServices  = new ArrayList<>();

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public void addIdList(List<Long> showIdList, boolean isShow) {
        allIdList.addAll(showIdList);
        if(isShow){
            this.showIdList.addAll(showIdList);
        }
    }

    public void addService(GMapOnlineService onlineService){
        onlineServices.add(onlineService);
    }

    public boolean hasService(GMapOnlineService onlineService){
        return onlineServices.contains(onlineService);
    }

    public String getLayerName(){
        if(onlineServices.isEmpty()){
            return "";
        }
        String res = "";
        for(GMapOnlineService onlineService :onlineServices){
            // Each service contributes "online:" plus its id, then ":" and its comma-joined layer
            // ids if it has any, and entries are joined by ";". For service A with ids [1, 4] and
            // service B with [2], the name is "online:A:1,4;online:B:2".
            String filterId = getIdArray(onlineService.getIdList());
            if(TextUtils.isEmpty(res)){
                res = "online:" + onlineService.getServiceId();
            } else {
                res += ";online:" + onlineService.getServiceId();
            }
            if(filterId != null) {
                res += ":" + filterId;
            }
        }
        return res;
    }

    public String getFilter(){
        // Builds a JSON array of {"layerId": id} from the shown ids only, such as [{"layerId":1}].
        // With no shown ids the result is "[]".
        JSONArray array = new JSONArray();
        try {
            for(Long id : showIdList){
                JSONObject obj = new JSONObject();
                obj.put("layerId", id);
                array.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public String getLoginUser(){
        if(onlineServices.isEmpty()){
            return null;
        }
        // The credentials of the first added service stand for the whole group. Those of later
        // services are not used.
        return onlineServices.get(0).getLoginUser();
    }

    public String getLoginPassword(){
        if(onlineServices.isEmpty()){
            return null;
        }
        return onlineServices.get(0).getLoginPassword();
    }

    /**
     * Joins ids with commas, so [1, 4] gives "1,4". An empty list gives null, so getLayerName adds
     * no suffix.
     */
    private String getIdArray(List<Long> idList){
        if(idList.isEmpty()){
            return null;
        }
        String res = "";
        for(Long id : idList){
            if(TextUtils.isEmpty(res)){
                res = id.toString();
            } else {
                res += "," + id.toString();
            }
        }
        return res;
    }
}
