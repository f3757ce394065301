/*
 * Saves and loads the repair handling form for a work order in the repair database. Saving writes
 * each present part (before, during and after attachments, the reply, the suspension record and
 * the return record) through create-or-update builders. Loading runs one query per table for the
 * same order id and rebuilds a DisposeMessageInfo from the results.
 */
package com.jalleto.android.frame.phone.order.dao;

import android.content.Context;

import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.order.bean.DisposeMessageInfo;
import com.jalleto.android.frame.phone.order.bean.RecordRepair;
import com.jalleto.android.frame.phone.order.bean.RepairHFJl;
import com.jalleto.android.frame.phone.order.bean.RepairReplyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修业务操作SQLite数据库操作
 *
 */
public class OrderDao extends BaseSqliteDao implements IOrderDao {

	public OrderDao(Context ctx) {
		// Each OrderDao builds its own RepairBusinessSqliteHelper, so every instance works against
		// repair_table.db through its own helper object.
		super(new RepairBusinessSqliteHelper(ctx));
	}

	/**
	 * Null lists or parts are skipped rather than written, so a partial form saves only what it
	 * holds. Each element is created or updated one by one, and the method returns true once every
	 * present part has been passed on.
	 */
	@Override
	public boolean saveRepairDispose(DisposeMessageInfo disposeMessageInfo) {

		if (disposeMessageInfo.getMultimediaBeforeList() != null) {
			for (MultimediaInfoOld multimediaInfo : disposeMessageInfo.getMultimediaBeforeList()) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(multimediaInfo));
			}
		}
		if (disposeMessageInfo.getMultimediaCenterList() != null) {
			for (MultimediaInfoOld multimediaInfo : disposeMessageInfo.getMultimediaCenterList()) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(multimediaInfo));
			}
		}
		if (disposeMessageInfo.getMultimediaAfterList() != null) {
			for (MultimediaInfoOld multimediaInfo : disposeMessageInfo.getMultimediaAfterList()) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(multimediaInfo));
			}
		}
		if (disposeMessageInfo.getRepairReplyInfo() != null) {
			executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(disposeMessageInfo.getRepairReplyInfo()));
		}
		if (disposeMessageInfo.getRepairHFJl() != null) {
			executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(disposeMessageInfo.getRepairHFJl()));
		}
		if (disposeMessageInfo.getRecordRepair() != null) {
			executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(disposeMessageInfo.getRecordRepair()));
		}

		return true;
	}

	/**
	 * Attachments are limited to rows whose TABLENAME is 'T_REPAIR'. All four queries are keyed by
	 * the same orderId, only in different columns: FEATID, WORDERID and WORDERID_REL.
	 */
	@Override
	public DisposeMessageInfo readRepairDispose(String orderId) {
		/** 查询附件信息 */
		List<MultimediaInfoOld> multimediaList = executeQueryBuilder(MultimediaInfoOld.class,
				BuilderMaker.createSqlQueryBuilder("SELECT * FROM T_MULTIMEDIA where FEATID = ? AND TABLENAME = 'T_REPAIR'", orderId));
		/** 查询处理信息 */
		List<RepairReplyInfo> repairReplyInfoList = executeQueryBuilder(RepairReplyInfo.class,
				BuilderMaker.createSqlQueryBuilder("SELECT * FROM T_REPAIR_REPLY where WORDERID = ?", orderId));
		/** 查询挂起信息 */
		List<RepairHFJl> repairHFJlList = executeQueryBuilder(RepairHFJl.class,
				BuilderMaker.createSqlQueryBuilder("SELECT * FROM T_LEAKAGE_REC WHERE WORDERID_REL = ? ORDER BY REP_DATE DESC", orderId));
		/** 查询工单退单原因 */
		List<RecordRepair> recordRepairList = executeQueryBuilder(RecordRepair.class,
				BuilderMaker.createSqlQueryBuilder("SELECT * FROM T_REPAIR_REC WHERE WORDERID = ?", orderId));

		// Only the first reply row is kept; an empty result leaves the reply null in the returned
		// object.
		RepairReplyInfo repairReplyInfo = null;
		if (repairReplyInfoList.size() != 0){
			repairReplyInfo = repairReplyInfoList.get(0);
		}

		// 前、中、后显示图片不同
		List<MultimediaInfoOld> multimediaBeforeList = new ArrayList<MultimediaInfoOld>();
		List<MultimediaInfoOld> multimediaCenterList = new ArrayList<MultimediaInfoOld>();
		List<MultimediaInfoOld> multimediaAfterList = new ArrayList<MultimediaInfoOld>();
		// Attachments are sorted into three lists by the exact objType "前", "中" or "后". A row with
		// any other value, or with null, is left out of all three lists.
		for (MultimediaInfoOld multimediaInfo : multimediaList) {
			if ("前".equals(multimediaInfo.getObjType())) {
				multimediaBeforeList.add(multimediaInfo);
			} else if ("中".equals(multimediaInfo.getObjType())) {
				multimediaCenterList.add(multimediaInfo);
			} else if ("后".equals(multimediaInfo.getObjType())) {
				multimediaAfterList.add(multimediaInfo);
			}
		}
		// The suspension query sorts by REP_DATE DESC, so the first row is the one with the latest
		// date. For example, rows dated on the 3rd and the 5th yield the one from the 5th.
		RepairHFJl repairHFJl = null;
		if (repairHFJlList.size() != 0){
			repairHFJl = repairHFJlList.get(0);
		}
		// The return-record query has no ORDER BY, so with several matching rows the first one is
		// whichever SQLite returns first.
		RecordRepair recordRepair = null;
		if (recordRepairList.size() != 0){
			recordRepair = recordRepairList.get(0);
		}

		// The three attachment lists are never null but may be empty, while the other three parts
		// may be null; saveRepairDispose accepts exactly that shape.
		return new DisposeMessageInfo(multimediaBeforeList, multimediaCenterList, multimediaAfterList, repairReplyInfo, repairHFJl, recordRepair);
	}

}
