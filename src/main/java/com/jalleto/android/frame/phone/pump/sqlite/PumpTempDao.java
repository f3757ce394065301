/*
 * Reads and writes pump records and their multimedia in the separate pump_tmp.db database opened
 * by PumpTempSqliteHelper. It uses the same create-or-update builders and parameterised queries as
 * PumpDao, but on that file's own tables.
 */
package com.jalleto.android.frame.phone.pump.sqlite;

import android.content.Context;

import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.pump.bean.PumpRecord;

import java.util.List;

/**
 * 消火栓附表数据库方法实现类
 * 
 */
public class PumpTempDao extends BaseSqliteDao implements IPumpTempDao {

	/**
	 * The constructor.
	 */
	public PumpTempDao(Context context) {
		super(new PumpTempSqliteHelper(context));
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
		// Unlike PumpDao, the ids are bound as given rather than through String.valueOf; the first
		// match is returned, or null when there is none.
		List<PumpRecord> pumpRecordList = executeQuery(PumpRecord.class,
				"select * from T_PUMP_RECORD where WORDERID = ? and FEATID = ?",
				new String[] { workId, featId });
		return pumpRecordList.size() > 0 ? pumpRecordList.get(0) : null;
	}

	@Override
	public boolean createOrUpdate(Object record, List<MultimediaInfoOld> multimediaInfoList) {
		// A null record is skipped and the multimedia list is still saved; the method returns true
		// on every path.
		if (record != null) {
			executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(record));
		}

		if (multimediaInfoList != null && multimediaInfoList.size() > 0) {
			for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
				executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(multimediaInfo));
			}
		}
		return true;
	}

	/**
	 * 根据要素ID查询多媒体信息
	 * 
	 * @param featId
	 * @return
	 */
	@Override
	public List<MultimediaInfoOld> queryRecordInfoMulti(String featId) {
		// Matches on FEATID, like PumpDao's method of the same name, but in the temp database.
		List<MultimediaInfoOld> multiList = executeQuery(MultimediaInfoOld.class,
				" select * from T_MULTIMEDIA where FEATID = ?",
				new String[] { featId });
		return multiList;
	}
}
