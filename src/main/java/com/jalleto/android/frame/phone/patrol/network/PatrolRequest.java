/*
 * Talks to the patrol server for the patrol screens. Most methods pack one or more query, insert
 * or update builders into a MobileNetwork request and post it to mobile/queryBuild or
 * mobile/executeBuild. The URL comes from the shared server config, and the GMobileResult is
 * turned into beans or a boolean. getPatrolRecordId instead posts plain form fields and parses a
 * JalletoNetResult. Errors surface as RuntimeException with a localized message from app
 * resources, so callers must catch runtime exceptions as well as the declared ones.
 */
package com.jalleto.android.frame.phone.patrol.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.common.bean.JalletoNetResult;
import com.jalleto.android.frame.phone.patrol.bean.BigOrderInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolAreaInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolDetailInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolPlanInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolRecordInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;
import com.jalleto.android.patrol.R;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p/>
 * 巡查巡检网络访问
 */
public class PatrolRequest implements IPatrolRequest {
    @Override
    public PatrolDetailInfo queryPatrolDetailInfo(String worderId, String patrolManId, Date currentShowDay) throws IOException, CoreNetworkException {
        // Sends seven named queries in one request, all keyed by the work order id; the same names
        // are used to read the results below, so a rename must change both places. For resultSign,
        // the chosen day is formatted as yyyy-MM-dd and placed into the SQL text twice. This keeps
        // signs whose STAR_DATE to END_DATE range holds that day inclusively, or whose two dates
        // are both null. resultStatus joins each PSIGN_ID and WORDERID pair to its maximum
        // SIGN_DATE, giving the latest status per sign, with several rows if dates tie.
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("orderInfo", "SELECT * FROM T_ORDER where WORDERID = ?", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("planInfo", "SELECT * FROM T_PATROL_PLAN where WORDERID = ?", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultArea", "SELECT * from T_PATROL_AREA where PAREA_ID in (SELECT PAREA_ID from T_PATROL_AREA_REL WHERE WORDERID = ?)", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultLine", "SELECT * from T_PATROL_LINE where PROUTE_ID in (SELECT PROUTE_ID from T_PATROL_LINE_REL WHERE WORDERID = ?)", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultSign", "SELECT * from T_PATROL_SIGN where PSIGN_ID in (SELECT PSIGN_ID from T_PATROL_SIGN_REL WHERE WORDERID = ? AND( (STAR_DATE <= TO_DATE('" + DateUtils.getStringByFormat(currentShowDay, "yyyy-MM-dd") + "','YYYY-MM-DD') AND END_DATE>= TO_DATE('" + DateUtils.getStringByFormat(currentShowDay, "yyyy-MM-dd") + "','YYYY-MM-DD')) or (STAR_DATE is NULL and END_DATE is NULL )) )", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultStatus", "SELECT * FROM T_SIGN_STATUS a ,(SELECT PSIGN_ID,WORDERID,MAX(SIGN_DATE) as SIGN_DATE FROM T_SIGN_STATUS GROUP BY PSIGN_ID,WORDERID) b WHERE a.PSIGN_ID=b.PSIGN_ID and a.WORDERID=b.WORDERID and a.SIGN_DATE=b.SIGN_DATE and a.WORDERID= ?", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultRecord", " SELECT * FROM T_PATROL_RECORD WHERE WORDERID = ? AND PATROLMANID = ? order by PATROL_DATE desc", worderId, patrolManId))
                .build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        // A null result and an unsuccessful one both throw the same server result error here,
        // unlike the write methods below, which return false on failure.
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else {
            if (mobileResult.isSuccess()) {
                JSONArray orderInfoArray = mobileResult.getResult("orderInfo");
                JSONArray planInfoArray = mobileResult.getResult("planInfo");
                JSONArray areaArray = mobileResult.getResult("resultArea");
                JSONArray lineArray = mobileResult.getResult("resultLine");
                JSONArray signArray = mobileResult.getResult("resultSign");
                JSONArray statusArray = mobileResult.getResult("resultStatus");
                JSONArray recordArray = mobileResult.getResult("resultRecord");
                // A missing array is parsed as "[]", so every list is empty rather than null, and
                // the size checks below always hold.
                List<BigOrderInfo> bigOrders = JSON.parseArray(orderInfoArray == null ? "[]" : orderInfoArray.toString(), BigOrderInfo.class);
                // Only the first order row and the first plan row are kept; when there are none,
                // null is passed into PatrolDetailInfo.
                BigOrderInfo orderInfo = bigOrders.size() == 0 ? null : bigOrders.get(0);
                List<PatrolPlanInfo> patrolPlanInfoList = JSON.parseArray(planInfoArray == null ? "[]" : planInfoArray.toString(), PatrolPlanInfo.class);
                PatrolPlanInfo patrolPlanInfo = patrolPlanInfoList.size() == 0 ? null : patrolPlanInfoList.get(0);
                List<PatrolAreaInfo> areaInfoS = JSON.parseArray(areaArray == null ? "[]" : areaArray.toString(), PatrolAreaInfo.class);
                List<PatrolLineInfo> lineInfoS = JSON.parseArray(lineArray == null ? "[]" : lineArray.toString(), PatrolLineInfo.class);
                List<PatrolSignInfo> signInfoS = JSON.parseArray(signArray == null ? "[]" : signArray.toString(), PatrolSignInfo.class);
                List<SignStatusInfo> signStatusInfoS = JSON.parseArray(statusArray == null ? "[]" : statusArray.toString(), SignStatusInfo.class);
                List<PatrolRecordInfo> recordInfoS = JSON.parseArray(recordArray == null ? "[]" : recordArray.toString(), PatrolRecordInfo.class);
                // The record query sorts by PATROL_DATE descending, so index 0 is this patrolman's
                // newest record for the order.
                PatrolRecordInfo recordInfo = recordInfoS.size() == 0 ? null : recordInfoS.get(0);
                return new PatrolDetailInfo(orderInfo, patrolPlanInfo, areaInfoS, lineInfoS, signInfoS, signStatusInfoS, recordInfo);
            } else {
                throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
            }
        }
    }

    @Override
    public boolean changeBigOrderStatus(String worderId, String xcStatus) throws IOException, CoreNetworkException, IllegalAccessException, InstantiationException, JSONException, SQLException, InvocationTargetException, ClassNotFoundException {
        // Sets the order's CURSTATUS to xcStatus. A null result throws, while an unsuccessful
        // result simply returns false.
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createUpdateBuilder("update T_ORDER set CURSTATUS = ? where WORDERID = ?", xcStatus, worderId)).build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else {
            if (mobileResult.isSuccess()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean updatePatrolRecordInfo(PatrolRecordInfo patrolRecordInfo, String taskTypeCode, boolean insert) throws IOException, CoreNetworkException {
        GMobileResult mobileResult;
        // When insert is true the record gets an insert builder, otherwise an update builder. In
        // both cases the order's CURSTATUS is set to taskTypeCode within the same request.
        if (insert) {
            mobileResult = new MobileNetwork.Builder()
                    .addMobileBuilder(BuilderMaker.getInstance().createInsertBuilder(patrolRecordInfo))
                    .addMobileBuilder(BuilderMaker.getInstance().createUpdateBuilder("update T_ORDER set CURSTATUS = ? where WORDERID = ?", taskTypeCode, patrolRecordInfo.getWorderId())).build()
                    .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        } else {
            mobileResult = new MobileNetwork.Builder()
                    .addMobileBuilder(BuilderMaker.getInstance().createUpdateBuilder(patrolRecordInfo))
                    .addMobileBuilder(BuilderMaker.getInstance().createUpdateBuilder("update T_ORDER set CURSTATUS = ? where WORDERID = ?", taskTypeCode, patrolRecordInfo.getWorderId())).build()
                    .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        }
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else {
            if (mobileResult.isSuccess()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public String getPatrolRecordId(String groupId, String userName, String taskTypeCode) {
        // The URL comes from the same server config as the builder requests, under
        // mobile/getCodeId.
        String url = BaseRequestOld.Companion.getServerConfig().getUrl("mobile/getCodeId");
        List<HttpTextEntity> httpTextEntities = new ArrayList<>();
        // These are form fields for the code service; type is always XC, and the other three come
        // straight from the arguments.
        httpTextEntities.add(new HttpTextEntity("type", "XC"));
        httpTextEntities.add(new HttpTextEntity("groupId", groupId));
        httpTextEntities.add(new HttpTextEntity("username", userName));
        httpTextEntities.add(new HttpTextEntity("taskType", taskTypeCode));

        String httpResult = "";
        try {
            // Any exception from the post is rethrown as a server failed error, and the original
            // exception is not attached.
            httpResult = HttpUtils.post(url, httpTextEntities);
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
        }
        // An empty or null reply is reported with its own message, separate from a reply that
        // cannot be parsed.
        if (TextUtils.isEmpty(httpResult)) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
        }
        JalletoNetResult gisResult = null;
        try {
            // A parse failure becomes a result error. So does a null parse result, because the
            // isSuccess call on it throws inside this try. A reply that parses but is not
            // successful falls through to the throw below.
            gisResult = JSON.parseObject(httpResult, JalletoNetResult.class);
            if (gisResult.isSuccess()) {
                return gisResult.getResult();
            }
        } catch (Exception e) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        // Reached only when parsing worked but isSuccess was false; the exception text is the
        // message the server sent.
        throw new RuntimeException(gisResult.getMessage());
    }

    @Override
    public boolean uploadPatrolRecordInfo(PatrolRecordInfo patrolRecordInfo) throws IOException, CoreNetworkException {
        // Uses a create-or-update builder for the record alone, without the order status update
        // that updatePatrolRecordInfo adds. A null result throws, and an unsuccessful one returns
        // false.
        GMobileResult mobileResult = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(patrolRecordInfo)).build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else {
            if (mobileResult.isSuccess()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean uploadSign(SignStatusInfo signStatusInfo) throws IOException, CoreNetworkException {
        // Same flow as the list overload, for a single record: a null result throws, and an
        // unsuccessful one returns false.
        GMobileResult mobileResult = new MobileNetwork.Builder().addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(signStatusInfo)).build()
                .connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        if (mobileResult == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else {
            if (mobileResult.isSuccess()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean uploadSign(List<SignStatusInfo> signStatusInfos) throws IOException, CoreNetworkException {
        MobileNetwork.Builder builder = new MobileNetwork.Builder();
        // Each record gets its own create-or-update builder inside one request. With a null or
        // empty list, no builder is added, yet build and connect are still called.
        if (signStatusInfos != null && signStatusInfos.size() > 0) {
            for (SignStatusInfo s : signStatusInfos
                    ) {
                builder.addMobileBuilder(BuilderMaker.getInstance().createCreateOrUpdateBuilder(s));
            }
        }
        // One result covers the whole batch, so the returned boolean cannot tell which record
        // failed.
        GMobileResult result = builder.build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/executeBuild"));
        if (result == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        } else {
            if (result.isSuccess()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
