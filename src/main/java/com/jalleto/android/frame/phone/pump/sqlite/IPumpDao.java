package com.jalleto.android.frame.phone.pump.sqlite;

import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.pump.bean.PumpEqpInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpRecord;
import com.jalleto.android.frame.phone.pump.bean.PumpTaskDetail;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;

import java.util.List;

/**
 * 消火栓数据库方法接口
 * 
 */
public interface IPumpDao {

	/**
	 * 保存消火栓详细信息
	 * 
	 * @param pumpTaskDetail
	 */
	public boolean savePumpDetail(PumpTaskDetail pumpTaskDetail);

	/**
	 * 保存消火栓设备信息
	 * 
	 * @param customFeatureTaskInfoList
	 * @return
	 */
	boolean savePumpEqpInfo(List<QueryFeatureInfo> customFeatureTaskInfoList);

	/**
	 * 根据featId列表查询消火栓设备信息
	 * 
	 * @param featIdList
	 * @return
	 */
	public List<PumpEqpInfo> queryPumpEqpInfo(List<String> featIdList);

	/**
	 * 查询消火栓详细信息
	 * 
	 * @param workId
	 * @return
	 */
	public PumpTaskDetail queryPumpDetail(String workId);

	/**
	 * 查询消火栓记录
	 * 
	 * @param workId
	 * @param featId
	 * @return
	 */
	public PumpRecord queryPumpRecord(String workId, String featId);

	/**
	 * 查询消火栓记录列表
	 * 
	 * @param workId
	 * @return
	 */
	List<PumpRecord> queryPumpRecordList(String workId);

	/**
	 * 查询消火栓记录下关联的多媒体数据
	 * 
	 * @param featId
	 * @return
	 */
	List<MultimediaInfoOld> queryRecordInfoMulti(String featId);

	/**
	 * 保存消火栓记录以及对应的多媒体数据
	 * 
	 * @param record
	 * @param multimediaInfoList
	 * @return
	 */
	boolean createOrUpdate(Object record, List<MultimediaInfoOld> multimediaInfoList);
}
