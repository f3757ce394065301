/*
 * Serves the ILeakRequest calls against a remote server. Reads and writes are sent as SQL with
 * bound arguments through MobileNetwork. Reads go to mobile/queryBuild and writes to
 * mobile/executeBuild, with each query's rows fetched back by the tag given to its builder.
 * createLeakOrder instead posts a JSON document to the server configured as "repairOrder" and
 * returns the new order id. A missing reply always becomes an unchecked RuntimeException carrying
 * a localized message from AppData. An unsuccessful reply throws in the query and create methods,
 * but the two write methods return false instead.
 */
package com.jalleto.android.frame.phone.leakage.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.common.bean.JalletoNetResult;
import com.jalleto.android.frame.phone.leakage.R;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlan;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolAreaInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;
import com.jalleto.android.frame.phone.leakage.bean.PatrolRecordInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.leakage.bean.SignStatusInfo;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoint URLs come from BaseRequestOld.Companion.getServerConfig. The no-argument form serves
 * every method except createLeakOrder.
 */
public class LeakRequest extends BaseRequestOld implements ILeakRequest {

    /**
     * 查询用户的漏点任务 默认不筛选时间
     *
     * @param assigner 指派人
     * @param rowStart 开始页数
     * @param rowEnd   结束页数
     * @param date     筛选的日期
     * @return 任务列表
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    @Override
    public List<LeakPlan> queryLeakTask(String assigner, long rowStart, long rowEnd, String date) throws IOException, CoreNetworkException {
        // rowStart and rowEnd are joined into the SQL text as numbers, while assigner and date are
        // bound through "?". row_number starts at 1, so rowStart=0, rowEnd=20 returns rows 1–20
        // and rowStart=20, rowEnd=40 returns rows 21–40, newest PLAN_DATE first. With a date, a
        // plan matches only if the date falls between its STAR_DATE and END_DATE, inclusive. The
        // date must parse with TO_DATE's 'YYYY-MM-DD HH24:MI:SS' pattern.
        String sql = date == null ? "SELECT b.* FROM (SELECT row_number() over(order by t.PLAN_DATE DESC) r,t.* FROM T_LEAKAGE_PLAN t where ( t.ASSIGNER = ?  ) ) b WHERE b.r > " + rowStart + " and b.r <= " + rowEnd :
                "SELECT b.* FROM (SELECT row_number() over(order by t.PLAN_DATE DESC) r,t.* FROM T_LEAKAGE_PLAN t where ( t.ASSIGNER = ? and t.END_DATE >= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS') and t.STAR_DATE <= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')) ) b WHERE b.r > " + rowStart + " and b.r <= " + rowEnd;
        // 用户输入作为绑定参数传入
        String[] args = date == null ? new String[]{assigner} : new String[]{assigner, date, date};
        // The tag "orderInfo" given here is the key that getResult uses below; the two must stay
        // identical.
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("orderInfo", sql, args))
                .build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        // A null reply and an unsuccessful reply raise the same RuntimeException. It is unchecked,
        // so callers are not warned by the throws clause.
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        return mobileResult.getResult("orderInfo", LeakPlan.class, false);
    }

    /**
     * 查询用户的漏点任务 根据时间段过滤
     *
     * @param assigner  指派人
     * @param rowStart  开始页数
     * @param rowEnd    结束页数
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return 任务列表
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    @Override
    public List<LeakPlan> queryLeakTask(String assigner, long rowStart, long rowEnd, String startDate, String endDate) throws IOException, CoreNetworkException {
        // Unlike the one-date overload, this filters on PLAN_DATE alone. A plan is kept when
        // PLAN_DATE lies between startDate and endDate, with both ends included, so a plan dated
        // exactly at endDate still appears. Paging works the same way: rows rowStart+1 to rowEnd.
        String sql = "SELECT b.* FROM (SELECT row_number() over(order by t.PLAN_DATE DESC) r,t.* FROM T_LEAKAGE_PLAN t where ( t.ASSIGNER = ? and t.PLAN_DATE >= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS') and t.PLAN_DATE <= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')) ) b WHERE b.r > " + rowStart + " and b.r <= " + rowEnd;
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("orderInfo", sql, assigner, startDate, endDate))
                .build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        return mobileResult.getResult("orderInfo", LeakPlan.class, false);
    }

    /**
     * 查询用户的漏点任务详情
     *
     * @param worderId    工单ID
     * @param patrolmanId 用户ID
     * @param orderTime   查询巡查任务的工单开始时间
     * @return 漏点详情
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    @Override
    public LeakPlanDetail queryTaskDetail(String worderId, String patrolmanId, Date orderTime) throws IOException, CoreNetworkException {
        // Sends all eight queries in one request, each under its own tag. Every query is keyed by
        // worderId, and the patrol-record query is also keyed by patrolmanId. The media query
        // picks T_MULTIMEDIA rows whose FEATID is a LEAK_ID of this order's leak records.
        GMobileResult mobileResult = new MobileNetwork.Builder()
                //查询漏点任务
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("orderInfo", "SELECT * FROM T_LEAKAGE_PLAN where WORDERID = ?", worderId))
                //查询巡查区域列表
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultArea", "SELECT * from T_PATROL_AREA where PAREA_ID in (SELECT PAREA_ID from T_PATROL_AREA_REL WHERE WORDERID = ?)", worderId))
                //查询巡查线列表
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultLine", "SELECT * from T_PATROL_LINE where PROUTE_ID in (SELECT PROUTE_ID from T_PATROL_LINE_REL WHERE WORDERID = ?)", worderId))
                //查询巡查记录
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultRecord", " SELECT * FROM T_PATROL_RECORD WHERE WORDERID = ? AND PATROLMANID = ? order by PATROL_DATE desc", worderId, patrolmanId))
                //查询漏点记录列表
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("leakRecord", " SELECT * FROM T_LEAKAGE_RECORD WHERE WORDERID = ? order by REP_DATE desc", worderId))
                //查询漏点记录多媒体
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("multi", " SELECT * FROM T_MULTIMEDIA WHERE FEATID IN (SELECT LEAK_ID FROM T_LEAKAGE_RECORD WHERE WORDERID = ?)", worderId))
                //查询签到点列表
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultSign", "SELECT * from T_PATROL_SIGN where PSIGN_ID in (SELECT PSIGN_ID from T_PATROL_SIGN_REL WHERE WORDERID = ? )", worderId))
                //查询签到状态列表
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultStatus", "SELECT * FROM T_SIGN_STATUS  where WORDERID = ?", worderId))
                .build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else if (!mobileResult.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        // Only the first matching plan is kept; with no match, orderInfo is null.
        List result = mobileResult.getResult("orderInfo", LeakPlan.class, false);
        LeakPlan orderInfo = result.size() == 0 ? null : (LeakPlan) result.get(0);
        List resultArea = mobileResult.getResult("resultArea", PatrolAreaInfo.class, false);
        List resultLine = mobileResult.getResult("resultLine", PatrolLineInfo.class, false);
        List resultSign = mobileResult.getResult("resultSign", PatrolSignInfo.class, false);
        List resultRecord = mobileResult.getResult("resultRecord", PatrolRecordInfo.class, false);
        // Patrol records arrive ordered by PATROL_DATE descending, so element 0 is the most recent
        // one and the rest are dropped; with none, recordInfo is null.
        PatrolRecordInfo recordInfo = resultRecord.size() == 0 ? null : (PatrolRecordInfo) resultRecord.get(0);
        List LeakRecord = mobileResult.getResult("leakRecord", LeakRecordInfo.class, false);
        List MultimediaInfo = mobileResult.getResult("multi", MultimediaInfoOld.class, false);
        List signStatus = mobileResult.getResult("resultStatus", SignStatusInfo.class, false);
        // The lists are raw, unchecked Lists, passed in the order area, line, sign, record, leak
        // records, media and sign status.
        return new LeakPlanDetail(orderInfo, resultArea, resultLine, resultSign, recordInfo, LeakRecord, MultimediaInfo, signStatus);
    }

    /**
     * 创建维修工单
     *
     * @param receiptComment 接单留言
     * @param happenedTime   发生时间
     * @param contactPhone   现场联系人电话
     * @param contactName    现场联系人姓名
     * @param department     故障部位
     * @param creator        工单创建者用户id
     * @param urgencyLevel   紧急程度
     * @param commitmentLevel 承诺等级
     * @param info 漏点
     * @param title 标题
     * @param content 工单内容
     * @param address 地址
     * @param nextOrganization 维修类型
     * @return 工单id
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    @Override
    public String createLeakOrder(LeakRecordInfo info, String title, String content, String address,
                                  String receiptComment, Date happenedTime, String creator, String nextOrganization,
                                  String contactPhone, String contactName, String department,
                                  String urgencyLevel, String commitmentLevel) throws IOException, CoreNetworkException {
        // Builds the request body: top-level order fields, then a bizDataset array. That array
        // holds one object whose fields array carries name/value pairs.
        JSONObject source = new JSONObject();
        try {
            source.put("type", 4);
            source.put("creator", creator);
            // createTime and receive_time each call DateUtils separately for the current time, so
            // the two strings can differ if the clock ticks between the calls.
            source.put("createTime", DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss"));
            source.put("title", title);
            source.put("content", content);
            source.put("address", address);
            // gisExtent is added only when both info and its coordinate are non-null. rel_id, the
            // leak id, is added whenever info is non-null, so a null info yields an order with
            // neither key.
            if (info != null && info.getCoordinate() != null) {
                source.put("gisExtent", info.getCoordinate());
            }
            source.put("urgencyLevel", urgencyLevel);
            source.put("nextOrganization", nextOrganization);
            if (info != null) {
                source.put("rel_id", info.getLeakId());
            }
            //bizDataset数组
            JSONArray bizDataset = new JSONArray();
            //bizDataset元素对象
            JSONObject bizDatasetObj = new JSONObject();
            //fields数组
            JSONArray fields = new JSONArray();
            //fields数组里的参数对象
            JSONObject orderSource = new JSONObject();//order_source	工单来源
            orderSource.put("name", "order_source");
            orderSource.put("value", 5);
            JSONObject receiveTime = new JSONObject(); //receive_time	接单时间
            receiveTime.put("name", "receive_time");
            receiveTime.put("value", DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss"));
            JSONObject happenedAddress = new JSONObject();//happened_address	发生地址
            happenedAddress.put("name", "happened_address");
            happenedAddress.put("value", address);
            JSONObject happenedTimeO = new JSONObject(); //happened_time	发生时间
            happenedTimeO.put("name", "happened_time");
            // happenedTime is formatted with the same yyyy-MM-dd HH:mm:ss pattern as the
            // current-time fields.
            happenedTimeO.put("value", DateUtils.getStringByFormat(happenedTime, "yyyy-MM-dd HH:mm:ss"));
            JSONObject commitmentLevelO = new JSONObject();//commitment_level	承诺等级
            commitmentLevelO.put("name", "commitment_level");
            commitmentLevelO.put("value", commitmentLevel);
            JSONObject contactPhoneO = new JSONObject();// contact_phone	现场联系人电话
            contactPhoneO.put("name", "contact_phone");
            contactPhoneO.put("value", contactPhone);
            JSONObject contactNameO = new JSONObject(); //contact_name	现场联系人
            contactNameO.put("name", "contact_name");
            contactNameO.put("value", contactName);
            // person and operator both carry the creator value.
            JSONObject person = new JSONObject();
            person.put("name", "person");
            person.put("value", creator);
            JSONObject departmentO = new JSONObject();//department	故障部位
            departmentO.put("name", "department");
            departmentO.put("value", department);
            JSONObject operator = new JSONObject();//operator	登记人
            operator.put("name", "operator");
            operator.put("value", creator);
            JSONObject receiptCommentO = new JSONObject();//receipt_comment	接单留言
            receiptCommentO.put("name", "receipt_comment");
            receiptCommentO.put("value", receiptComment);
            // The fields array keeps the order of these put calls.
            fields.put(orderSource);
            fields.put(receiveTime);
            fields.put(happenedAddress);
            fields.put(happenedTimeO);
            fields.put(commitmentLevelO);
            fields.put(contactPhoneO);
            fields.put(contactNameO);
            fields.put(person);
            fields.put(departmentO);
            fields.put(operator);
            fields.put(receiptCommentO);
            // table is sent as an empty string, and the whole field list sits in this single
            // bizDataset element.
            bizDatasetObj.put("table", "");
            bizDatasetObj.put("fields", fields);
            bizDataset.put(bizDatasetObj);
            source.put("bizDataset", bizDataset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = null;
        try {
            // Uses the "repairOrder" server configuration, not the default one, and posts the body
            // as a JSON string.
            result = HttpUtils.postData(BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl("HFWorkSys/repairextcb/addRepairCB"), source.toString());
        } catch (Exception e) {
            // Any exception from the post, IOException included, is replaced by a RuntimeException
            // with the "server failed" message.
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        // A null or empty body is reported separately, as an empty result.
        if (TextUtils.isEmpty(result)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        try {
            JalletoNetResult json = JSON.parseObject(result, JalletoNetResult.class);
            // On success, the result field is itself a JSON string. optString returns an empty
            // string when it has no "id", so the caller can receive "" rather than an exception.
            if (json.isSuccess()) {
                String data = json.getResult();
                return new JSONObject(data).optString("id");
            } else {
                // The server's own message becomes the exception text.
                throw new RuntimeException(json.getMessage());
            }
        } catch (JSONException e) {
            // Reached when the result string cannot be parsed as a JSON object.
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
    }

    /**
     * 更新漏点记录关联的工单ID
     *
     * @param leakId      漏点ID
     * @param worderIdRel 工单ID
     * @return 是否更新成功
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    @Override
    public boolean updateLeakRelId(String leakId, String worderIdRel) throws IOException, CoreNetworkException {
        // The update's two "?" bind in the order worderIdRel, then leakId. The new order id is
        // stored in WORDERID_REL of the leak record with that LEAK_ID.
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createUpdateBuilder("update T_LEAKAGE_RECORD set WORDERID_REL = ? where LEAK_ID = ?", worderIdRel, leakId))
                .build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        // Only a null reply throws; an unsuccessful reply returns false, so callers must check the
        // boolean.
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else if (!mobileResult.isSuccess()) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 上传签到点的签到状态
     *
     * @param signStatusList 上传多个签到点的签到状态
     * @return 是否上传成功
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    @Override
    public boolean uploadSign(List<SignStatusInfo> signStatusList) throws IOException, CoreNetworkException {
        // Each SignStatusInfo becomes one create-or-update builder, driven by its table
        // annotations, and all of them travel in a single request.
        MobileNetwork.Builder mobileNetwork = new MobileNetwork.Builder();
        // A null or empty list adds no builders, but the request below is still built and sent.
        if (signStatusList != null && signStatusList.size() > 0) {
            for (SignStatusInfo signStatusInfo : signStatusList) {
                mobileNetwork.addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(signStatusInfo));
            }
        }
        // Writes go to mobile/executeBuild. The boolean reports the whole batch's success, not
        // each item's.
        GMobileResult mobileResult = mobileNetwork.build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else if (!mobileResult.isSuccess()) {
            return false;
        } else {
            return true;
        }
    }
}
