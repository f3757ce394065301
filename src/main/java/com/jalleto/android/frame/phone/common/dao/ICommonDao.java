/*
 * Contract for storing, deleting and fetching a user's newest track points, implemented by
 * CommonDao.
 */
package com.jalleto.android.frame.phone.common.dao;

import com.jalleto.android.frame.phone.common.bean.PatrolMonitorInfo;

import java.util.List;

public interface ICommonDao {

    /**
     * 存储轨迹点
     */
    boolean createOrUpdateGps(PatrolMonitorInfo info);

    /**
     * 删除轨迹点
     */
    boolean deleteGps(List<PatrolMonitorInfo> infoList);

    /**
     * 取出指定条数轨迹点
     */
    List<PatrolMonitorInfo> queryGpsLimit(String username, int limit);
}
