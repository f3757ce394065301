package com.jalleto.android.frame.phone.pump.sqlite;

import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.pump.bean.PumpRecord;

import java.util.List;

/**
 * 消火栓附表方法接口
 * 
 */
public interface IPumpTempDao {

	/**
	 * 查询消火栓记录
	 * 
	 * @param workId
	 * @param featId
	 * @return
	 */
	public PumpRecord queryPumpRecord(String workId, String featId);

	/**
	 * 保存消火栓记录以及对应的多媒体数据
	 * 
	 * @param record
	 * @param multimediaInfoList
	 * @return
	 */
	boolean createOrUpdate(Object record, List<MultimediaInfoOld> multimediaInfoList);

	/**
	 * 查询消火栓记录下关联的多媒体数据
	 * 
	 * @param featId
	 * @return
	 */
	List<MultimediaInfoOld> queryRecordInfoMulti(String featId);

}
