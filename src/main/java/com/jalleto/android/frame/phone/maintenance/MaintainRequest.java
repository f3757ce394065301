/*
 * Runs maintenance queries and updates against a remote database by building SQL text and sending
 * it through a MobileNetwork builder to the "mobile/queryBuild" or "mobile/executeBuild" endpoint,
 * then turning the named JSON arrays in the reply into beans with fastjson. Every query method
 * follows the same path: build one or more named queries, connect, throw a RuntimeException with a
 * localized message when the reply is null or unsuccessful, then parse each named array with "[]"
 * as the fallback. createLeakOrder leaves this path and posts a JSON work order with HttpUtils to
 * the "repairOrder" server configuration, returning the new order's id. The class holds no fields,
 * and each call builds its own request, so calls share no state.
 */
package com.jalleto.android.frame.phone.maintenance;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.common.bean.JalletoNetResult;
import com.jalleto.android.frame.phone.maintenance.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.maintenance.bean.MaintainReportInfo;
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsDischargeInfo;
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsInfo;
import com.jalleto.android.frame.phone.maintenance.bean.RecordYhInfo;
import com.jalleto.android.frame.phone.maintenance.bean.ViewXhsDischarge;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;
import com.jalleto.android.maintenance.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The declared IOException and CoreNetworkException can only come from the network helpers; every
 * failure check in this class throws RuntimeException instead.
 */
public class MaintainRequest extends BaseRequestOld implements IMaintainRequest {
    @Override
    public List<ViewXhsDischarge> queryXhsDischargeView(String distinctName)
        throws IOException, CoreNetworkException {
        // An empty distinctName returns every row of the view; otherwise the name is inlined as a
        // quoted literal, so a district a'b becomes DISTINCT_NA = 'a''b'.
        String sql;
        if(StringUtils.isEmpty(distinctName)){
            sql = "SELECT FEATID,HYDRANTID,ADDRESS,WATER_DATE,X,Y FROM V_XHS_DISCHARGE";
        }else{
            // 单引号转义，防止拼接 SQL 被注入
            sql = "SELECT FEATID,HYDRANTID,ADDRESS,WATER_DATE,X,Y FROM V_XHS_DISCHARGE WHERE DISTINCT_NA = '" + distinctName.replace("'", "''") + "'";
        }

        // The query is tagged "result", and that tag is the key read back from the reply below;
        // the two names must stay equal.
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", sql))
                .build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        // A null reply and a reply marked unsuccessful produce the same localized error, so
        // callers cannot tell them apart.
        if(mobileResult == null){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if(!mobileResult.isSuccess()){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        JSONArray jsonArray = mobileResult.getResult("result");
        // Falling back to "[]" makes a reply without a "result" array return an empty list instead
        // of null.
        String resultStr = "[]";
        if (jsonArray != null) {
            resultStr = jsonArray.toString();
        }
        return JSON.parseArray(resultStr, ViewXhsDischarge.class);
    }

    @Override
    public List<RecordXhsDischargeInfo> querXhsDischargeInfo(String featId)
            throws IOException, CoreNetworkException {
        // featId is passed as a bound parameter rather than concatenated, and rows come back
        // newest WATER_DATE first.
        String sql = "select * from T_XHS_DISCHARGE WHERE FEATID = ? ORDER BY WATER_DATE DESC";
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", sql, featId))
                .build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        JSONArray jsonArray = mobileResult.getResult("result");
        String resultStr = "[]";
        if (jsonArray != null) {
            resultStr = jsonArray.toString();
        }
        return JSON.parseArray(resultStr, RecordXhsDischargeInfo.class);
    }

    @Override
    public List<MultimediaInfoOld> queryMutliInfosByIdTable(String idTable)
            throws IOException, CoreNetworkException {
        // Matches ID_TABLE exactly, so it returns only the multimedia rows that belong to this one
        // owning record.
        String sql = "select * from T_MULTIMEDIA WHERE ID_TABLE = ?";
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", sql, idTable))
                .build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        JSONArray jsonArray = mobileResult.getResult("result");
        String resultStr = "[]";
        if (jsonArray != null) {
            resultStr = jsonArray.toString();
        }
        return JSON.parseArray(resultStr, MultimediaInfoOld.class);
    }
    @Override
    public List<MultimediaInfoOld> queryMultiInfosByIdTables(List<String> idTables)
            throws IOException, CoreNetworkException{
        // A null or empty list returns null rather than an empty list, and no request is sent;
        // callers must check for null.
        if(idTables ==null|| idTables.size() ==0 ){
            return null;
        }
        // Builds the IN list as quoted, comma-separated literals, e.g. ["a","b'c"] gives
        // 'a','b''c'; String.valueOf turns a null element into the literal 'null'.
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<idTables.size();i++){
            if (builder.length() > 0) {
                builder.append(",");
            }
            // 单引号转义，防止拼接 SQL 被注入
            builder.append("'" + String.valueOf(idTables.get(i)).replace("'", "''") + "'");
        }
        // A very long idTables list makes one equally long IN clause, because the whole list goes
        // into a single statement.
        String sql = "select * from T_MULTIMEDIA WHERE ID_TABLE IN (" + builder.toString() + ")";
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("result", sql))
                .build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        JSONArray jsonArray = mobileResult.getResult("result");
        String resultStr = "[]";
        if (jsonArray != null) {
            resultStr = jsonArray.toString();
        }
        return JSON.parseArray(resultStr, MultimediaInfoOld.class);
    }
    @Override
    public MaintainReportInfo queryReportInfo(String recordPerson, Date startTime, Date endTime)
        throws IOException, CoreNetworkException {
        // All four queries travel in one request and come back keyed "yh", "xhs", "yhMulti" and
        // "xhsMulti". Both date bounds are inclusive and use the yyyy-MM-dd HH:mm:ss format that
        // matches the TO_DATE mask. The hidden-record queries inline the dates while the hydrant
        // queries bind them. The two multimedia queries select files whose ID_TABLE equals a
        // TROUBLE_ID or COLID from the same person and range.
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("yh", "SELECT * from T_HIDDEN_RECORD where RECORD_PERSON = ?"
                                + " and  RECORD_DATE >= TO_DATE('" + DateUtils.getStringByFormat(startTime, "yyyy-MM-dd HH:mm:ss") + "','YYYY-MM-DD HH24:MI:SS')" +
                                " and RECORD_DATE <= TO_DATE('" + DateUtils.getStringByFormat(endTime, "yyyy-MM-dd HH:mm:ss") + "','YYYY-MM-DD HH24:MI:SS')",
                        recordPerson
                ))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("xhs", "SELECT * from T_XHS_COLLECT where RECORD_PERSON = ?"
                                + " and COLLE_DATE >= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS') and COLLE_DATE <= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')",
                        recordPerson, DateUtils.getStringByFormat(startTime, "yyyy-MM-dd HH:mm:ss"), DateUtils.getStringByFormat(endTime, "yyyy-MM-dd HH:mm:ss")))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("yhMulti", "SELECT * FROM T_MULTIMEDIA where ID_TABLE IN (SELECT TROUBLE_ID FROM T_HIDDEN_RECORD where RECORD_PERSON = ? and RECORD_DATE >=  TO_DATE('" + DateUtils.getStringByFormat(startTime, "yyyy-MM-dd HH:mm:ss") + "','YYYY-MM-DD HH24:MI:SS')" +
                        " and RECORD_DATE <= TO_DATE('" + DateUtils.getStringByFormat(endTime, "yyyy-MM-dd HH:mm:ss") + "','YYYY-MM-DD HH24:MI:SS')" + ")", recordPerson))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("xhsMulti", "SELECT * FROM T_MULTIMEDIA where ID_TABLE IN (SELECT COLID FROM T_XHS_COLLECT where  RECORD_PERSON = ?"
                        + " and COLLE_DATE >= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS') and COLLE_DATE <= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS'))",
                        recordPerson, DateUtils.getStringByFormat(startTime, "yyyy-MM-dd HH:mm:ss"), DateUtils.getStringByFormat(endTime, "yyyy-MM-dd HH:mm:ss")))
                .build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        // One failed reply fails the whole report; no partial report is returned.
        if(mobileResult == null){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if(!mobileResult.isSuccess()){
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        // Each section is parsed on its own with a "[]" fallback, so a missing array gives that
        // list empty while the other three still fill.
        JSONArray jsonArray = mobileResult.getResult("yh");
        String resultStr = "[]";
        if (jsonArray != null) {
            resultStr = jsonArray.toString();
        }
        List<RecordYhInfo> recordYhInfoList = JSON.parseArray(resultStr, RecordYhInfo.class);
        jsonArray = mobileResult.getResult("xhs");
        resultStr = "[]";
        if (jsonArray != null) {
            resultStr = jsonArray.toString();
        }
        List<RecordXhsInfo> recordXhsInfoList = JSON.parseArray(resultStr, RecordXhsInfo.class);
        jsonArray = mobileResult.getResult("yhMulti");
        resultStr = "[]";
        if (jsonArray != null) {
            resultStr = jsonArray.toString();
        }
        List<MultimediaInfoOld> yhMulti = JSON.parseArray(resultStr, MultimediaInfoOld.class);
        jsonArray = mobileResult.getResult("xhsMulti");
        resultStr = "[]";
        if (jsonArray != null) {
            resultStr = jsonArray.toString();
        }
        List<MultimediaInfoOld> xhsMulti = JSON.parseArray(resultStr, MultimediaInfoOld.class);
        // The report simply carries the four lists; it does not match multimedia rows to their
        // records.
        MaintainReportInfo reportInfo = new MaintainReportInfo();
        reportInfo.setRecordYhInfoList(recordYhInfoList);
        reportInfo.setRecordXhsInfoList(recordXhsInfoList);
        reportInfo.setYhMulti(yhMulti);
        reportInfo.setXhsMulti(xhsMulti);
        return reportInfo;
    }

    @Override
    public String createLeakOrder(LeakRecordInfo LeakInfo, String title, String content, String happenedAddress, String remark, Date happenedDate, String recordPerson, String nextOrganization)
            throws IOException, CoreNetworkException {
        List<MultimediaInfoOld> multimediaInfos = new ArrayList<>();
        // The work-order body sent to the repair server; the field names here are what that
        // endpoint reads.
        JSONObject jo = new JSONObject();
        try {
            /*工单类型*/
            jo.put("type", 4);
            /*设置创建人*/
            jo.put("creator", recordPerson);
            /*创建时间*/
            jo.put("createTime", DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss"));
            /*设置工单主题*/
            jo.put("title", title);
            /*设置工单内容*/
            jo.put("content", content);
            /*设置工单地址*/
            jo.put("address", happenedAddress);
            /*设置工单位置*/
            if (LeakInfo != null && LeakInfo.getCoordinate() != null) {
                // gisExtent is only added when both the leak record and its coordinate exist;
                // otherwise the key is left out of the body.
                jo.put("gisExtent", LeakInfo.getCoordinate());
            }
            /*设置工单紧急程度*/
            jo.put("urgencyLevel", "GW003001");
            /*设置下一环节办理单位ID*/
            jo.put("nextOrganization", nextOrganization);
            jo.put("urgencyLevel", "GW003001");
            // org.json's put with a null value removes the key, so with no leak record the body
            // has no rel_id at all.
            jo.put("rel_id", LeakInfo != null ? LeakInfo.getLeakId() : null);
            jo.put("remark", remark);
            //拓展数据集
            JSONArray bizDatasetJa = new JSONArray();
            // bizDataset is an array holding one object with an empty table name and a list of
            // name/value field pairs.
            JSONObject bizDatasetJo = new JSONObject();
            //拓展字段
            JSONArray fieldsJa = new JSONArray();
            JSONObject orderSourceJo = new JSONObject();
            orderSourceJo.put("name", "order_source");
            orderSourceJo.put("value", 5);
            JSONObject receiveTimeJo = new JSONObject();
            receiveTimeJo.put("name", "receive_time");
            receiveTimeJo.put("value", DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss"));
            JSONObject happenedAddressJo = new JSONObject();
            happenedAddressJo.put("name", "happened_address");
            happenedAddressJo.put("value", happenedAddress);
            JSONObject happenedTimeJo = new JSONObject();
            happenedTimeJo.put("name", "happened_time");
            // happenedDate is formatted with the same yyyy-MM-dd HH:mm:ss pattern used for the
            // other time fields.
            happenedTimeJo.put("value", DateUtils.getStringByFormat(happenedDate, "yyyy-MM-dd HH:mm:ss"));
            JSONObject commitmentLevelJo = new JSONObject();
            commitmentLevelJo.put("name", "commitment_level");
            commitmentLevelJo.put("value", 2);
            JSONObject commitmentDeadlineJo = new JSONObject();
            commitmentDeadlineJo.put("name", "commitment_deadline");
            commitmentDeadlineJo.put("value", DateUtils.getStringByFormat(DateUtils.getStartDate(10), "yyyy-MM-dd HH:mm:ss"));
            fieldsJa.put(orderSourceJo);
            fieldsJa.put(receiveTimeJo);
            fieldsJa.put(happenedAddressJo);
            fieldsJa.put(happenedTimeJo);
            fieldsJa.put(commitmentLevelJo);
            fieldsJa.put(commitmentDeadlineJo);
            bizDatasetJo.put("table", "");
            bizDatasetJo.put("fields", fieldsJa);
            bizDatasetJa.put(bizDatasetJo);
            jo.put("bizDataset", bizDatasetJa);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still posted with whatever
            // fields were added before it.
            e.printStackTrace();
        }
        String result;
        try {
            // This endpoint comes from the "repairOrder" server configuration, not the default one
            // used by the queries. Any failure of the post becomes the generic server-failed
            // message.
            result = HttpUtils.postData(BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("HFWorkSys/repairextcb/addRepairCB"), jo.toString());
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        // A null or empty body is reported with its own "result empty" message, separate from a
        // parse or server error.
        if (TextUtils.isEmpty(result)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        } else {
            JalletoNetResult jalletoNetResult = null;
            try {
                // On success the result field is itself a JSON string; optString returns "" when
                // it has no "id", so an empty id can be returned.
                jalletoNetResult = JSON.parseObject(result, JalletoNetResult.class);
                if (jalletoNetResult.isSuccess()) {
                    String resultJsonStr = jalletoNetResult.getResult();
                    JSONObject resultJo = new JSONObject(resultJsonStr);
                    return resultJo.optString("id");
                } else {
                    throw new RuntimeException(jalletoNetResult.getMessage());
                }
            } catch (Exception e) {
                // The RuntimeException thrown for a non-success reply is also caught here, so this
                // check rethrows it with the server's message. A bad result string, or a null
                // parse result, falls through to the generic error.
                if (jalletoNetResult != null && !jalletoNetResult.isSuccess()) {
                    throw new RuntimeException(jalletoNetResult.getMessage());
                }
                throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
            }
        }
    }

    @Override
    public boolean updateLeakRelId(String leakId, String relId)
            throws IOException, CoreNetworkException {
        GMobileResult mobileResult;
        // Updates go to "mobile/executeBuild"; relId is bound first and leakId second to match the
        // placeholder order.
        mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(
                        BuilderMaker.getInstance()
                                .createUpdateBuilder("update T_LEAKAGE_RECORD set WORDERID_REL = ? where LEAK_ID = ?",
                                        relId, leakId))
                .build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        // A null reply throws, but an unsuccessful reply only returns false. The number of rows
        // changed is not checked, so a leakId that matches no row still returns true when the
        // server reports success.
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!mobileResult.isSuccess()) {
            return false;
        }
        return true;
    }
}
