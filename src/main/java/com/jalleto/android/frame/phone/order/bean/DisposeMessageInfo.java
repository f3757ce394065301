/*
 * Serializable holder that groups the record of one repair disposal: photos split into three lists
 * by stage (before, during and after repair), the repair reply, and optionally a secondary
 * work-order reply record and a repair record. Both constructors store only references, so the
 * caller's lists stay shared with this object and later edits to them show through the getters.
 * Java serialization of an instance also needs every non-null list element and reply object to be
 * Serializable itself.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;

import java.io.Serializable;
import java.util.List;

/**
 * 处置记录信息列表
 * @Title DisposeMessageInfo
 */
@SuppressWarnings("serial")
public class DisposeMessageInfo implements Serializable {

	/**
	 * The three stage lists are kept apart rather than merged into one tagged list, so a photo's
	 * stage is given only by which list holds it; the middle stage is the one named "Center".
	 */
	private List<MultimediaInfoOld> multimediaBeforeList;
	private List<MultimediaInfoOld> multimediaCenterList;
	private List<MultimediaInfoOld> multimediaAfterList;
	private RepairReplyInfo repairReplyInfo;
	private RepairHFJl repairHFJl;//二次工单回复记录
	private RecordRepair recordRepair;
	/**
	 * 
	 * <p>
	 * 抢修处置记录
	 * </p>
	 * @param multimediaBeforeList 修前照片
	 * @param multimediaCenterList 修理中照片
	 * @param multimediaAfterList  复原照片
	 * @param repairReplyInfo      抢修回复信息
	 */
	public DisposeMessageInfo(List<MultimediaInfoOld> multimediaBeforeList,
			List<MultimediaInfoOld> multimediaCenterList,
			List<MultimediaInfoOld> multimediaAfterList,
			RepairReplyInfo repairReplyInfo) {
		super();
		this.multimediaBeforeList = multimediaBeforeList;
		this.multimediaCenterList = multimediaCenterList;
		this.multimediaAfterList = multimediaAfterList;
		// With this constructor repairHFJl and recordRepair stay null until their setters are
		// called, so code that reads them must allow for that case.
		this.repairReplyInfo = repairReplyInfo;
	}
	/**
	 *
	 * <p>
	 * 抢修处置记录
	 * </p>
	 * @param multimediaBeforeList 修前照片
	 * @param multimediaCenterList 修理中照片
	 * @param multimediaAfterList  复原照片
	 * @param repairReplyInfo      抢修回复信息
	 * @param repairHFJl           二次工单回复记录
	 * @param recordRepair         抢修记录
	 */
	public DisposeMessageInfo(List<MultimediaInfoOld> multimediaBeforeList,
			List<MultimediaInfoOld> multimediaCenterList,
			List<MultimediaInfoOld> multimediaAfterList,
							  RepairReplyInfo repairReplyInfo,RepairHFJl repairHFJl,
							  RecordRepair recordRepair){
		// Same as the four-argument form, but it also fills the secondary reply record and the
		// repair record, so all six fields are set at once; no argument is checked, and a null one
		// makes the matching getter return null.
		super();
		this.multimediaBeforeList = multimediaBeforeList;
		this.multimediaCenterList = multimediaCenterList;
		this.multimediaAfterList = multimediaAfterList;
		this.repairReplyInfo = repairReplyInfo;
		this.repairHFJl = repairHFJl;
		this.recordRepair = recordRepair;
	}
	/** 获取修前照片 */
	public List<MultimediaInfoOld> getMultimediaBeforeList() {
		return multimediaBeforeList;
	}
	/** 设置修前照片 */
	public void setMultimediaBeforeList(
			List<MultimediaInfoOld> multimediaBeforeList) {
		this.multimediaBeforeList = multimediaBeforeList;
	}
	/** 获取修理中照片 */
	public List<MultimediaInfoOld> getMultimediaCenterList() {
		return multimediaCenterList;
	}
	/** 设置修理中照片 */
	public void setMultimediaCenterList(
			List<MultimediaInfoOld> multimediaCenterList) {
		this.multimediaCenterList = multimediaCenterList;
	}
	/** 获取复原照片 */
	public List<MultimediaInfoOld> getMultimediaAfterList() {
		return multimediaAfterList;
	}
	/** 设置复原照片 */
	public void setMultimediaAfterList(
			List<MultimediaInfoOld> multimediaAfterList) {
		this.multimediaAfterList = multimediaAfterList;
	}
	/** 获取抢修回复信息 */
	public RepairReplyInfo getRepairReplyInfo() {
		return repairReplyInfo;
	}
	/** 设置抢修回复信息 */
	public void setRepairReplyInfo(RepairReplyInfo repairReplyInfo) {
		this.repairReplyInfo = repairReplyInfo;
	}
	/** 获取二次工单回复记录*/
	public RepairHFJl getRepairHFJl() {
		return repairHFJl;
	}
	/** 设置二次工单回复记录*/
	public void setRepairHFJl(RepairHFJl repairHFJl) {
		this.repairHFJl = repairHFJl;
	}
	/** 获取抢修记录*/
	public RecordRepair getRecordRepair() {
		return recordRepair;
	}
	/** 设置抢修记录*/
	public void setRecordRepair(RecordRepair recordRepair) {
		this.recordRepair = recordRepair;
	}
}
