package com.jalleto.android.frame.phone.leakage.network;

import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlan;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.leakage.bean.SignStatusInfo;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface ILeakRequest {

    /**
     * 查询用户的漏点任务
     *
     * @param assigner 指派人
     * @param rowStart 分页开始
     * @param rowEnd   分页结束
     * @param date     日期
     * @return 漏点任务
     * @throws IOException          异常-网络请求
     * @throws CoreNetworkException 异常-网络
     */
    List<LeakPlan> queryLeakTask(String assigner, long rowStart, long rowEnd, String date) throws IOException, CoreNetworkException;

    /**
     * 查询用户的漏点任务 根据时间段过滤
     *
     * @param assigner  指派人
     * @param rowStart  开始页数
     * @param rowEnd    结束页数
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return 漏点任务
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    List<LeakPlan> queryLeakTask(String assigner, long rowStart, long rowEnd, String startDate, String endDate) throws IOException, CoreNetworkException;

    /**
     * 查询用户的漏点任务详情
     *
     * @param worderId    工单ID
     * @param patrolmanId 用户ID
     * @param orderTime   工单时间
     * @return 漏点任务详情
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    LeakPlanDetail queryTaskDetail(String worderId, String patrolmanId, Date orderTime) throws IOException, CoreNetworkException;

    /**
     * 创建维修工单
     *
     * @param info             漏点
     * @param title            标题
     * @param content          工单内容
     * @param address          地址
     * @param receiptComment   接单留言
     * @param happenedTime     发生时间
     * @param creator          工单创建者
     * @param nextOrganization 维修类型
     * @param contactPhone     现场联系人电话
     * @param contactName      现场联系人姓名
     * @param department       故障部位
     * @param urgencyLevel     紧急程度
     * @param commitmentLevel  承诺等级
     * @return 工单id
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    String createLeakOrder(LeakRecordInfo info, String title, String content, String address, String receiptComment, Date happenedTime, String creator, String nextOrganization, String contactPhone, String contactName, String department, String urgencyLevel, String commitmentLevel) throws IOException, CoreNetworkException;

    /**
     * 修改漏点记录关联的维修工单ID
     *
     * @param leakId      漏点ID
     * @param worderIdRel 工单ID
     * @return 是否更新成功
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    boolean updateLeakRelId(String leakId, String worderIdRel) throws IOException, CoreNetworkException;

    /**
     * 上传该用户签到点的签到情况
     *
     * @param signStatusList 签到状态列表
     * @return 是否上传成功
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    boolean uploadSign(List<SignStatusInfo> signStatusList) throws IOException, CoreNetworkException;

}
