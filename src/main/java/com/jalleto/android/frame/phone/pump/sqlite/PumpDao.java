/*
 * Persists and reads pump work-order data in the database opened by PumpSqliteHelper. Each write
 * goes through BuilderMaker's create-or-update builder, so saving an object either inserts it or
 * updates its existing row. savePumpDetail writes a whole PumpTaskDetail graph, and
 * queryPumpDetail reads the same graph back by work order id. The smaller methods read or write
 * single records, their multimedia and device points, and every query binds its values through "?"
 * parameters of executeQuery.
 */
package com.jalleto.android.frame.phone.pump.sqlite;

import android.content.Context;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.patrol.bean.PatrolAreaInfo;
import com.jalleto.android.frame.phone.pump.bean.PatrolFeatidInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpEqpInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpRecord;
import com.jalleto.android.frame.phone.pump.bean.PumpTask;
import com.jalleto.android.frame.phone.pump.bean.PumpTaskDetail;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消火栓主表数据库方法实现类
 * 
 */
public class PumpDao extends BaseSqliteDao implements IPumpDao {

	/**
	 * The constructor.
	 */
	public PumpDao(Context context) {
		// Each DAO builds its own helper, so it always works on the pump.db tables created there.
		super(new PumpSqliteHelper(context));
	}

	/**
	 * 保存消火栓计划信息
	 */
	@Override
	public boolean savePumpDetail(PumpTaskDetail pumpTaskDetail) {
		// A null detail is the only case that returns false; every other path returns true.
		if (pumpTaskDetail == null)
			return false;
		PumpTask pumpTask = pumpTaskDetail.getPumpTask();
		List<PumpRecord> pumpRecordList = pumpTaskDetail.getPumpRecordList();
		List<MultimediaInfoOld> multimediaInfoList = pumpTaskDetail.getMultimediaInfoList();
		List<PatrolFeatidInfo> patrolFeatidInfoList = pumpTaskDetail.getPatrolFeatidInfoList();
		List<PatrolAreaInfo> patrolAreaInfoList = pumpTaskDetail.getPatrolAreaInfoList();
		List<PatrolLineInfo> patrolLineInfoList = pumpTaskDetail.getPatrolLineInfoList();
		// The task is written first and then each list in turn, one write per element; null or
		// empty lists are skipped.
		executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(pumpTask));

		if (pumpRecordList != null && pumpRecordList.size() > 0) {
			for (PumpRecord pumpRecord : pumpRecordList) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(pumpRecord));
			}
		}

		if (multimediaInfoList != null && multimediaInfoList.size() > 0) {
			for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(multimediaInfo));
			}
		}

		if (patrolFeatidInfoList != null && patrolFeatidInfoList.size() > 0) {
			for (PatrolFeatidInfo patrolFeatid : patrolFeatidInfoList) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(patrolFeatid));
			}
		}

		if (patrolAreaInfoList != null && patrolAreaInfoList.size() > 0) {
			for (PatrolAreaInfo patrolArea : patrolAreaInfoList) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(patrolArea));
			}
		}

		if (patrolLineInfoList != null && patrolLineInfoList.size() > 0) {
			for (PatrolLineInfo patrolLine : patrolLineInfoList) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(patrolLine));
			}
		}
		return true;
	}

	/**
	 * 保存消火栓设备信息
	 */
	@Override
	public boolean savePumpEqpInfo(List<QueryFeatureInfo> customFeatureTaskInfoList) {
		// The list must not be null. Only features whose geometry is a Point are stored; others
		// are skipped without notice, and the method returns true either way.
		for (QueryFeatureInfo customFeatureTaskInfo : customFeatureTaskInfoList) {
			if (customFeatureTaskInfo.getGeometry() instanceof Point) {
				Point point = (Point) customFeatureTaskInfo.getGeometry();
				Map<String, Object> attr = customFeatureTaskInfo.getAttrMap();
				// The FEATID, INSTALL_POSITION and NAME attributes are cast to String, so any
				// other value type there throws ClassCastException, while a missing key gives
				// null.
				String featId = (String) attr.get("FEATID");
				String installPos = (String) attr.get("INSTALL_POSITION");
				String name = (String) attr.get("NAME");
				PumpEqpInfo pumpEqpInfo = new PumpEqpInfo(name, installPos, featId, point.getX(), point.getY());
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(pumpEqpInfo));
			}
		}
		return true;
	}

	/**
	 * 根据featId列表查询消火栓设备信息
	 */
	@Override
	public List<PumpEqpInfo> queryPumpEqpInfo(List<String> featIdList) {
		String featIds = "";
		for (String featId : featIdList) {
			if (StringUtils.isEmpty(featIds)) {
				featIds += "'" + featId + "'";
			} else {
				featIds += ",'" + featId + "'";
			}
		}
		// Runs one query per id and appends the results in list order, so duplicate ids give
		// duplicate entries and an empty list returns an empty list.
		List<PumpEqpInfo> pumpEqpInfoList = new ArrayList<PumpEqpInfo>();
		for (String featId : featIdList) {
			pumpEqpInfoList.addAll(executeQuery(PumpEqpInfo.class,
					"SELECT * FROM PUMP_EQP_INFO WHERE FEATID = ?",
					new String[] { featId }));
		}
		return pumpEqpInfoList;
	}

	/**
	 * 根据工单号查询消火栓计划信息
	 */
	@Override
	public PumpTaskDetail queryPumpDetail(String workId) {
		// All six queries key on the same work order id.
		List<PumpTask> pumpTaskList = executeQuery(PumpTask.class,
				"select * from T_PUMP_PLAN where WORDERID = ?",
				new String[] { workId });
		// When several plan rows share the work order, only the first one returned is used; with
		// none, the detail carries a null task.
		PumpTask pumpTask = pumpTaskList.size() > 0 ? pumpTaskList.get(0) : null;
		List<PumpRecord> pumpRecordList = executeQuery(PumpRecord.class,
				"SELECT * FROM  T_PUMP_RECORD where WORDERID = ?",
				new String[] { workId });
		// Multimedia is matched through the PUMP_ID column of the work order's records, not their
		// FEATID.
		List<MultimediaInfoOld> multimediaList = executeQuery(MultimediaInfoOld.class,
				"SELECT * FROM T_MULTIMEDIA WHERE FEATID IN (SELECT PUMP_ID FROM T_PUMP_RECORD WHERE WORDERID = ?)",
				new String[] { workId });
		List<PatrolFeatidInfo> patrolFeatidList = executeQuery(PatrolFeatidInfo.class,
				"SELECT * FROM  T_PATROL_FEATID where WORDERID = ?",
				new String[] { workId });
		// Areas and lines are reached through the relation tables T_PATROL_AREA_REL and
		// T_PATROL_LINE_REL, which map a work order to area and route ids.
		List<PatrolAreaInfo> patrolAreaList = executeQuery(PatrolAreaInfo.class,
				"SELECT * from T_PATROL_AREA where PAREA_ID in (SELECT PAREA_ID from T_PATROL_AREA_REL WHERE WORDERID = ?)",
				new String[] { workId });
		List<PatrolLineInfo> patrolLineList = executeQuery(PatrolLineInfo.class,
				"SELECT * from T_PATROL_LINE where PROUTE_ID in (SELECT PROUTE_ID from T_PATROL_LINE_REL WHERE WORDERID = ?)",
				new String[] { workId });
		// A detail object is returned even when no row matched.
		return new PumpTaskDetail(pumpTask, pumpRecordList, multimediaList, patrolFeatidList, patrolAreaList,
				patrolLineList);
	}

	/**
	 * 根据工单号以及要素ID查询某个消火栓记录
	 * 
	 * @param workId
	 * @param featId
	 * @return
	 */
	@Override
	public PumpRecord queryPumpRecord(String workId, String featId) {
		// String.valueOf turns a null argument into the text "null", so a null id is matched
		// against that text instead of being bound as null.
		List<PumpRecord> pumpRecordList = executeQuery(PumpRecord.class,
				"SELECT * FROM  T_PUMP_RECORD where WORDERID = ? and FEATID = ?",
				new String[] { String.valueOf(workId), String.valueOf(featId) });
		// Only the first match is returned; null means there is no record for that pair.
		return pumpRecordList.size() > 0 ? pumpRecordList.get(0) : null;
	}

	/**
	 * 根据工单号查询消火栓记录列表
	 * 
	 * @param workId
	 * @return
	 */
	@Override
	public List<PumpRecord> queryPumpRecordList(String workId) {
		return executeQuery(PumpRecord.class, "SELECT * FROM  T_PUMP_RECORD where WORDERID = ? ",
				new String[] { workId });
	}

	/**
	 * 根据要素ID查询多媒体信息
	 * 
	 * @param featId
	 * @return
	 */
	@Override
	public List<MultimediaInfoOld> queryRecordInfoMulti(String featId) {
		// Matches multimedia rows on FEATID directly, whereas queryPumpDetail matches them on the
		// records' PUMP_ID.
		List<MultimediaInfoOld> multiList = executeQuery(MultimediaInfoOld.class,
				" select * from T_MULTIMEDIA where FEATID = ?",
				new String[] { featId });
		return multiList;
	}

	@Override
	public boolean createOrUpdate(Object record, List<MultimediaInfoOld> multimediaInfoList) {
		// record is typed as Object, so any bean BuilderMaker can map may be passed; a null record
		// skips straight to the multimedia.
		if (record != null) {
			executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(record));
		}

		if (multimediaInfoList != null && multimediaInfoList.size() > 0) {
			for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(multimediaInfo));
			}
		}
		// The result is true on every path.
		return true;
	}
}
