package com.jalleto.android.frame.phone.order.dao;

import com.jalleto.android.frame.phone.order.bean.DisposeMessageInfo;

/**
 * 报修业务操作SQLite数据库接口
 *
 */
public interface IOrderDao {

	/**
	 * 保存报修办理表单信息
	 *
	 * @param disposeMessageInfo
	 * @return
	 */
	boolean saveRepairDispose(DisposeMessageInfo disposeMessageInfo);

	/**
	 * 读取报修办理表单信息
	 *
	 * @param orderId
	 *            报修单ID
	 * @return
	 */
	DisposeMessageInfo readRepairDispose(String orderId);

}
