/*
 * Gathers everything returned for one repair order's detail view: the basic order record, its case
 * nodes, media, urge records, delays and appointments. The six-argument constructor sets every
 * part in one go, and each setter later replaces one of them. Lists are held by reference, not
 * copied, and the class is not Serializable.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;

import java.util.List;

/**
 * 抢修工单详情返回结果信息
 * @Title RepairDetailResult
 *
 */
public class RepairDetailResult {

	/** 抢修工单基本信息 */
	private RepairInfo repairInfo;
	
	/** 抢修工单节点信息列表 */
	private List<OrderCase> orderCaseList;
	
	/** 多媒体信息列表 */
	private List<MultimediaInfoOld> multimediaList;

	private List<RepairOrderUrge> repairOrderUrgeList;
	private List<RepairDelay>  repairDelayList;
	/**
	 * Unlike its siblings, this list has package-private access, so classes in the same package
	 * can read or replace it without going through the accessors.
	 */
	List<Appointment> appointmentList;
	/**
	 * Arguments go in the order info, cases, media, urges, delays, appointments; none is checked,
	 * so a null argument simply makes the matching getter return null.
	 */
	public RepairDetailResult(RepairInfo repairInfo,
			List<OrderCase> orderCaseList,List<MultimediaInfoOld> multimediaList, List<RepairOrderUrge> repairOrderUrgeList, List<RepairDelay> repairDelayList, List<Appointment> appointmentList) {
		super();
		this.repairInfo = repairInfo;
		this.orderCaseList = orderCaseList;
		this.multimediaList = multimediaList;
		this.repairOrderUrgeList = repairOrderUrgeList;
		this.repairDelayList = repairDelayList;
		this.appointmentList = appointmentList;
	}


	/** 获取抢修工单基本信息 */
	public RepairInfo getRepairInfo() {
		return repairInfo;
	}

	/** 设置抢修工单基本信息 */
	public void setRepairInfo(RepairInfo repairInfo) {
		this.repairInfo = repairInfo;
	}

	/** 返回抢修工单节点信息列表 */
	public List<OrderCase> getOrderCaseList() {
		return orderCaseList;
	}

	/** 设置抢修工单节点信息列表 */
	public void setOrderCaseList(List<OrderCase> orderCaseList) {
		this.orderCaseList = orderCaseList;
	}

	/** 获取多媒体信息列表 */
	public List<MultimediaInfoOld> getMultimediaList() {
		return multimediaList;
	}

	/** 设置多媒体信息列表 */
	public void setMultimediaList(List<MultimediaInfoOld> multimediaList) {
		this.multimediaList = multimediaList;
	}


	public List<RepairOrderUrge> getRepairOrderUrgeList() {
		return repairOrderUrgeList;
	}

	public void setRepairOrderUrgeList(List<RepairOrderUrge> repairOrderUrgeList) {
		this.repairOrderUrgeList = repairOrderUrgeList;
	}

	public List<RepairDelay> getRepairDelayList() {
		return repairDelayList;
	}

	public void setRepairDelayList(List<RepairDelay> repairDelayList) {
		this.repairDelayList = repairDelayList;
	}

	public List<Appointment> getAppointmentList() {
		return appointmentList;
	}

	public void setAppointmentList(List<Appointment> appointmentList) {
		this.appointmentList = appointmentList;
	}
	
}
