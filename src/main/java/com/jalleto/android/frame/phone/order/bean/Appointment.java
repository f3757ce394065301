package com.jalleto.android.frame.phone.order.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * @Title Appointment
 * @Description 预约
 */
public class Appointment implements Serializable{

	/**
	 * Unlike the annotated beans in this package, no table or column mapping is declared here.
	 * Because the class is Serializable, every field must stay a serializable type (String and
	 * Date are), or writing an instance fails with NotSerializableException.
	 */
	private String id;
	/**
	 * Date fields are handed out and stored by reference, so changing a returned Date also changes
	 * this object.
	 */
	private Date create_time;
	private Date bespeakdate;
	private String result;
	private String resultcomment;
	private String applycomment;
	
	/**
	 *
	 * <p>
	 *     获取ID
	 * </p>
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 *
	 * <p>
	 *     设置ID
	 * </p>
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 *
	 * <p>
	 *     返回创建时间
	 * </p>
	 * @return
	 */
	public Date getCreate_time() {
		return create_time;
	}

	/**
	 *
	 * <p>
	 *     设置创建时间
	 * </p>
	 * @param value
	 */
	public void setCreate_time(Date value) {
		this.create_time = value;
	}
	/**
	 *
	 * <p>
	 *     返回预约时间
	 * </p>
	 * @return
	 */
	public Date getBespeakdate() {
		return bespeakdate;
	}

	/**
	 *
	 * <p>
	 *     设置预约时间
	 * </p>
	 * @param value
	 */
	public void setBespeakdate(Date value) {
		this.bespeakdate = value;
	}
	/**
	 *
	 * <p>
	 *     获取预约结果说明
	 * </p>
	 * @return
	 */
	public String getResult() {
		return result;
	}

	/**
	 *
	 * <p>
	 *     设置预约结果说明
	 * </p>
	 * @param value
	 */
	public void setResult(String value) {
		this.result = value;
	}
	/**
	 *
	 * <p>
	 *     获取回复内容
	 * </p>
	 * @return
	 */
	public String getResultcomment() {
		return resultcomment;
	}

	/**
	 *
	 * <p>
	 *     设置回复内容
	 * </p>
	 * @param value
	 */
	public void setResultcomment(String value) {
		this.resultcomment = value;
	}

	/**
	 *
	 * <p>
	 *     获取申请内容
	 * </p>
	 * @return
	 */
	public String getApplycomment() {
		return applycomment;
	}

	/**
	 *
	 * <p>
	 *     设置申请内容
	 * </p>
	 * @param value
	 */
	public void setApplycomment(String value) {
		this.applycomment = value;
	}
	
}
