/*
 * Implements the pump lookups by sending named SQL queries in one request to the server's
 * mobile/queryBuild address and mapping each named result set onto a bean class. A null or
 * unsuccessful reply becomes a RuntimeException with the localized server-error text, while
 * IOException and CoreNetworkException from the connection pass straight through. queryTask sends
 * one paged query; queryTaskDetail sends six and packs their results into a PumpTaskDetail.
 */
package com.jalleto.android.frame.phone.pump.network;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.pump.R;
import com.jalleto.android.frame.phone.patrol.bean.PatrolAreaInfo;
import com.jalleto.android.frame.phone.pump.bean.PatrolFeatidInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpRecord;
import com.jalleto.android.frame.phone.pump.bean.PumpTask;
import com.jalleto.android.frame.phone.pump.bean.PumpTaskDetail;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class PumpRequest extends BaseRequestOld implements IPumpRequest {
    @Override
    public List<PumpTask> queryTask(String maker, long pageStart, long pageEnd, String startDate, String endDate) throws IOException, CoreNetworkException {
        // Rows are numbered newest first by PLAN_DATE and kept where r is above pageStart and at
        // most pageEnd, so pageStart 0 and pageEnd 20 give rows 1 to 20, and 20 and 40 give the
        // next 20. The three ? values take maker, startDate and endDate in that order; both dates
        // are text in YYYY-MM-DD HH24:MI:SS form, and both bounds are inclusive.
        GMobileResult result = new MobileNetwork.Builder().addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("orderInfo", "SELECT b.* FROM (SELECT row_number() over(order by t.PLAN_DATE DESC) r,t.* FROM T_PUMP_PLAN t where ( t.ASSIGNER = ? and t.PLAN_DATE >= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS') and t.PLAN_DATE <= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')) ) b WHERE b.r > " + pageStart + " and b.r <= " + pageEnd, maker, startDate, endDate)).build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));
        // A null reply and a failed one raise the same message, so callers can't tell them apart
        // by the text.
        if (result == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!result.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        // The name "orderInfo" must match the one given to the query builder above.
        return result.getResult("orderInfo", PumpTask.class, false);
    }

    @Override
    public PumpTaskDetail queryTaskDetail(String worderId, String patrol_id, Date createTime) throws IOException, CoreNetworkException {
        // All six queries bind the same worderId and go out in one request; each name given here
        // is the key later passed to getResult.
        GMobileResult result = new MobileNetwork.Builder()
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("orderInfo", "SELECT * FROM  T_PUMP_PLAN where WORDERID = ?", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("recordInfo", "SELECT * FROM  T_PUMP_RECORD where WORDERID = ?", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("multi", "SELECT * FROM T_MULTIMEDIA WHERE FEATID IN (SELECT PUMP_ID FROM T_PUMP_RECORD WHERE WORDERID = ?)", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("patrolFeat", "SELECT * FROM  T_PATROL_FEATID where WORDERID = ?", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultArea", "SELECT * from T_PATROL_AREA where PAREA_ID in (SELECT PAREA_ID from T_PATROL_AREA_REL WHERE WORDERID = ?)", worderId))
                .addMobileBuilder(BuilderMaker.getInstance().createQueryBuilder("resultLine", "SELECT * from T_PATROL_LINE where PROUTE_ID in (SELECT PROUTE_ID from T_PATROL_LINE_REL WHERE WORDERID = ?)", worderId))
                .build().connect(BaseRequestOld.Companion.getServerConfig().getUrl("mobile/queryBuild"));

        if (result == null) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        if (!result.isSuccess()) {
            throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error));
        }
        List<PumpTask> pumpTaskList = result.getResult("orderInfo", PumpTask.class, false);
        // Only the first plan row is kept, and an empty set yields a null task inside the returned
        // detail.
        PumpTask pumpTask=pumpTaskList.size()==0?null:pumpTaskList.get(0);
        // The other sets are passed on as returned, whether or not a plan was found.
        List<PumpRecord> pumpRecordList = result.getResult("recordInfo", PumpRecord.class, false);
        List<MultimediaInfoOld> multimediaInfoList = result.getResult("multi", MultimediaInfoOld.class, false);
        List<PatrolFeatidInfo> patrolFeatidInfoList = result.getResult("patrolFeat", PatrolFeatidInfo.class, false);
        List<PatrolAreaInfo> patrolAreaInfoList = result.getResult("resultArea", PatrolAreaInfo.class, false);
        List<PatrolLineInfo> patrolLineInfoList = result.getResult("resultLine", PatrolLineInfo.class, false);

        PumpTaskDetail pumpTaskDetail = new PumpTaskDetail(pumpTask, pumpRecordList, multimediaInfoList, patrolFeatidInfoList, patrolAreaInfoList, patrolLineInfoList);

        return pumpTaskDetail;
    }
}
