/*
 * Declares the two server lookups for pump patrol work: one page of plans for a person within a
 * date range, and the full detail of a single work order.
 */
package com.jalleto.android.frame.phone.pump.network;

import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.pump.bean.PumpTask;
import com.jalleto.android.frame.phone.pump.bean.PumpTaskDetail;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface IPumpRequest {
    /*
    获取当前巡检人限制内的巡检任务*/
    List<PumpTask> queryTask(String maker, long pageStart, long pageEnd,String startDate, String endDate) throws IOException, CoreNetworkException;

    /*
    获取当前巡检信息*/
    PumpTaskDetail queryTaskDetail(String worderId, String patrol_id, Date createTime) throws IOException, CoreNetworkException;
}
