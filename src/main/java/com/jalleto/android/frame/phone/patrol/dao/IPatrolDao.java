/*
 * Declares the local storage operations for sign-in status records. They cover saving one or many
 * records, finding the ones not yet uploaded, checking whether a record exists, and reading the
 * latest or all records for a work order.
 */
package com.jalleto.android.frame.phone.patrol.dao;

import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;

import java.util.List;

/**
 * <p/>
 * 巡查巡检数据库交互接口
 */
public interface IPatrolDao {
    //创建或更新签到状态
    boolean createOrUpdateSignStatusInfo(List<SignStatusInfo> signStatusInfos);

    boolean createOrUpdateSignStatusInfo(SignStatusInfo signStatusInfo);

    //查询未上传的签到状态
    List<SignStatusInfo> queryUnUploadSignStatus();

    //判断签到状态是否存在
    boolean isExistSignStatus(String pSignId, String worderId);

    //查找最新的签到状态
    SignStatusInfo queryLatestSign(String pSignId, String worderId);

    //查找签到巡检信息
    List<SignStatusInfo> queryStatusList(String worderId);
}
