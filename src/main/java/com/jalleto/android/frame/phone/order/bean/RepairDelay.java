/*
 * Plain holder for the reply to a delay request on a repair order: the order and delay IDs, who
 * replied, when, the reply text and the result. It has no table mapping and, unlike the order
 * beans beside it, does not implement Serializable, so Java serialization of an object that holds
 * a non-null instance fails.
 */
package com.jalleto.android.frame.phone.order.bean;

import java.util.Date;

/**
 * 延期
 */
public class RepairDelay {

	private String order_id;

	private String delay_id;

	private String replyer;

	private Date reply_time;

	private String reply_comment;

	private String result;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getDelay_id() {
		return delay_id;
	}

	public void setDelay_id(String delay_id) {
		this.delay_id = delay_id;
	}

	public String getReplyer() {
		return replyer;
	}

	public void setReplyer(String replyer) {
		this.replyer = replyer;
	}

	public Date getReply_time() {
		return reply_time;
	}

	public void setReply_time(Date reply_time) {
		this.reply_time = reply_time;
	}

	public String getReply_comment() {
		return reply_comment;
	}

	public void setReply_comment(String reply_comment) {
		this.reply_comment = reply_comment;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
