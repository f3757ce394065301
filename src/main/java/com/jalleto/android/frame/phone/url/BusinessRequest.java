/*
 * Carries out the phone app's business server calls. Dictionary and related-person lookups are
 * sent through MobileNetwork as SQL queries to a "mobile/queryBuild" URL and read back from a
 * result named "result". The two burst-analysis calls post form fields with HttpUtils and return
 * the server's text unparsed. URLs come from BaseRequestOld's server config, and failed or empty
 * responses surface as RuntimeException.
 */
package com.jalleto.android.frame.phone.url;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.gw.order.leak.LeakRequest;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.map.burst.RelatedPerson;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.home.HomeOrderCount;
import com.jalleto.android.lib.esri.bean.GMapDict;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessRequest extends BaseRequestOld implements IBusinessRequest {
    /**
     * Maps each GMAP_DICT row with a non-null DICT_TYPE to a GMapDict and drops the other rows, so
     * the list can be shorter than the table or empty.
     */
    @Override
    public List<GMapDict> queryDictList() throws IOException, CoreNetworkException {
        // The query is registered under the key "result", which is read back below, and is sent to
        // the server config named "repairOrder" rather than the default one.
        GMobileResult result = new MobileNetwork.Builder().addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", "SELECT * FROM HF_GMAP.GMAP_DICT")).build().connect(BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("mobile/queryBuild"));
        // A failure is raised with the server's own message, not with a localized string.
        if (!result.isSuccess()) {
            throw new RuntimeException(result.getMessage());
        }
        ArrayNode jackResult = result.getJackResult("result");
        List<GMapDict> list = new ArrayList<>();
        GMapDict bean = null;
        for (JsonNode jsonNode : jackResult) {
            if (jsonNode.get("DICT_TYPE").isNull()) continue;
            // A null ALIAS or DESCRIPTION becomes "" and a null DISPLAY_ORDER becomes 0. Each bean
            // gets a fresh id from AppUtils.getUUid(), and its ninth argument is always 0.
            bean = new GMapDict(AppUtils.getUUid(), jsonNode.get("DICT_NAME").textValue(), jsonNode.get("DICT_CODE").textValue(), jsonNode.get("ALIAS").isNull() ? "" : jsonNode.get("ALIAS").textValue(), jsonNode.get("TYPE_LEVEL").intValue(), jsonNode.get("DISPLAY_ORDER").isNull() ? 0 : jsonNode.get("DISPLAY_ORDER").intValue(), jsonNode.get("IS_LEAF").intValue(), jsonNode.get("PARENT_ID").textValue(), 0, jsonNode.get("DICT_TYPE").isNull() ? "" : jsonNode.get("DICT_TYPE").textValue(), jsonNode.get("DESCRIPTION").isNull() ? "" : jsonNode.get("DESCRIPTION").textValue());
            list.add(bean);
        }
        return list;
    }

    /**
     * Posts type, analyXY and the fixed LineLayerName WATER_PIPE as text fields to
     * analyse/analyse.
     */
    @Override
    public String queryBurstAnalysis(String type, String analyXY) throws IOException, CoreNetworkException {
        String url = BaseRequestOld.Companion.getServerConfig().getUrl("analyse/analyse");

        List<HttpTextEntity> list = new ArrayList<>();
        list.add(new HttpTextEntity("type", type));
        list.add(new HttpTextEntity("analyXY", analyXY));
        list.add(new HttpTextEntity("LineLayerName", "WATER_PIPE"));

        String result = null;
        // Any exception from the post is replaced by the localized server-failed message, so the
        // caller never sees the original cause.
        try {
            result = HttpUtils.post(url, list);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        // TextUtils.isEmpty catches both a null body and a zero-length body.
        if (TextUtils.isEmpty(result))
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));

        return result;
    }

    /**
     * Follows the same flow against analyse/secondAnalyse. No checked exceptions are declared
     * because every failure here is rethrown as RuntimeException.
     */
    @Override
    public String queryBurstAnalysis2(String type, String sourceValveFeatids, String flagPoints, String sourceValveIndex) {
        String url = BaseRequestOld.Companion.getServerConfig().getUrl("analyse/secondAnalyse");

        List<HttpTextEntity> list = new ArrayList<>();
        list.add(new HttpTextEntity("type", type));
        list.add(new HttpTextEntity("sourceValveFeatids", sourceValveFeatids));
        list.add(new HttpTextEntity("flagPoints", flagPoints));
        list.add(new HttpTextEntity("sourceValveIndex", sourceValveIndex));
        list.add(new HttpTextEntity("LineLayerName", "WATER_PIPE"));

        String result = null;
        try {
            result = HttpUtils.post(url, list);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        if (TextUtils.isEmpty(result))
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));

        return result;
    }

    /**
     * featIds is inserted verbatim into IN (...), so it must already be a comma-separated list:
     * "101,102" gives FEATID IN (101,102).
     */
    @Override
    public List<RelatedPerson> queryRelatedPerson(String featIds) throws IOException, CoreNetworkException {
        GMobileResult result = new MobileNetwork.Builder().addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", "SELECT * FROM T_METER_MIX where FEATID IN (" + featIds + ")")).build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));

        // A null result and a failed result raise the same localized error.
        if (result == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!result.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        return result.getResult("result", RelatedPerson.class, false);
    }

    /**
     * The returned count holds 0 for repairs and a leak count taken from LeakRequest through
     * getModelObject.
     */
    @Override
    public HomeOrderCount queryHomeOrderCount(UserInfo userInfo, Date startTime, Date endTime) throws IOException, CoreNetworkException {
        DateUtils.getStringByFormat(startTime, "yyyy-MM-dd HH:mm:ss");
        DateUtils.getStringByFormat(endTime, "yyyy-MM-dd HH:mm:ss");
        int repairOrderCount = 0;
        int leakOrderCount = getModelObject(LeakRequest.class).queryOrderCount(userInfo);
        return new HomeOrderCount(repairOrderCount, leakOrderCount);
    }
}
