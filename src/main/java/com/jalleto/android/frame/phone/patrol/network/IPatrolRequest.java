package com.jalleto.android.frame.phone.patrol.network;

import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.patrol.bean.PatrolDetailInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolRecordInfo;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * <p/>
 * 巡查巡检网络访问接口
 */
public interface IPatrolRequest {
    /**
     * 查询巡检详情
     *
     * @param worderId       任务中心主键
     * @param patrolManId    巡检人员ID
     * @param currentShowDay 当前选择日期
     * @return 任务详情
     */
    PatrolDetailInfo queryPatrolDetailInfo(String worderId, String patrolManId, Date currentShowDay) throws IOException, CoreNetworkException;

    /**
     * 修改任务单状态
     *
     * @param worderId    任务中心主键
     * @param xcStatus 任务状态
     * @return 修改成功
     * @throws IOException                  读写异常
     * @throws CoreNetworkException         自定义网络异常
     * @throws IllegalAccessException       非法访问异常
     * @throws InstantiationException       实例化异常
     * @throws JSONException                Json解析异常
     * @throws SQLException                 数据库异常
     * @throws InvocationTargetException    调用目标异常
     * @throws ClassNotFoundException       类找不到异常
     */
    boolean changeBigOrderStatus(String worderId, String xcStatus) throws IOException, CoreNetworkException, IllegalAccessException, InstantiationException, JSONException, SQLException, InvocationTargetException, ClassNotFoundException;

    /**
     * 提交巡检信息
     *
     * @param patrolRecordInfo 巡检记录信息
     * @param taskTypeCode     任务单状态
     * @param insert           是否添加
     * @return 提交是否成功
     * @throws IOException          读写异常
     * @throws CoreNetworkException 自定义网络异常
     */
    boolean updatePatrolRecordInfo(PatrolRecordInfo patrolRecordInfo, String taskTypeCode, boolean insert) throws IOException, CoreNetworkException;

    /**
     * 获取编号ID
     *
     * @param groupId      巡检组id
     * @param userName     用户名
     * @param taskTypeCode 任务类型
     * @return 编号id
     */
    String getPatrolRecordId(String groupId, String userName, String taskTypeCode);

    /**
     * 巡检信息上传
     *
     * @param patrolRecordInfo 巡检信息
     * @return 是否成功
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    boolean uploadPatrolRecordInfo(PatrolRecordInfo patrolRecordInfo) throws IOException, CoreNetworkException;

    /**
     * 签到信息上传
     *
     * @param signStatusInfo 签到信息
     * @return 是否成功
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    boolean uploadSign(SignStatusInfo signStatusInfo) throws IOException, CoreNetworkException;

    /**
     * 签到信息上传
     *
     * @param signStatusInfos 签到信息
     * @return 是否成功
     * @throws IOException          异常
     * @throws CoreNetworkException 异常
     */
    boolean uploadSign(List<SignStatusInfo> signStatusInfos) throws IOException, CoreNetworkException;

}
