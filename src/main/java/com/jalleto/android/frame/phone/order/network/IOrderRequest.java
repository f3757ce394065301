package com.jalleto.android.frame.phone.order.network;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.login.common.UserInfoOld;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.order.bean.Appointment;
import com.jalleto.android.frame.phone.order.bean.CateRelation;
import com.jalleto.android.frame.phone.order.bean.DisposeMessageInfo;
import com.jalleto.android.frame.phone.order.bean.OrderCase;
import com.jalleto.android.frame.phone.order.bean.OrderItemBaseInfo;
import com.jalleto.android.frame.phone.order.bean.OrderPieceInfo;
import com.jalleto.android.frame.phone.order.bean.RepairDelay;
import com.jalleto.android.frame.phone.order.bean.RepairHFJl;
import com.jalleto.android.frame.phone.order.bean.RepairInfo;
import com.jalleto.android.frame.phone.order.bean.RepairReplyBackInfo;
import com.jalleto.android.frame.phone.order.bean.RepairReplyInfo;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 工单相关的接口
 */

public interface IOrderRequest {
    /**
     * 计算多源工单
     *
     * @param username   处理者用户名
     * @param repairInfo 故障上报数据
     */
    public void countMultipleByDistance(String username, WorkOrder repairInfo, Point gPoint);

    /**
     * 获取自己的抢单工单列表
     *
     * @param usnResource
     * @return
     */
    public List<WorkOrder> queryRobOrderList(String usnResource);

    /**
     * 抢单操作
     *
     * @param defId
     * @param data
     * @throws Exception
     */
    public void robOrder(String defId, WorkOrder data) throws Exception;

    /**
     * @param userId
     * @param repairInfo
     * @param orderstatus
     * @param workOrderId
     */
    public void changeToRobOrder(String userId, WorkOrder repairInfo, String orderstatus, String workOrderId, String remark);

    /**
     * @param userId
     * @param repairInfo
     * @param orderstatus
     * @param workOrderId
     */
    public void changeToRobOrder(String userId, RepairInfo repairInfo, String orderstatus, String workOrderId, String remark);

    /**
     * 上报数据
     *
     * @param definitionKey 工单定义key
     * @param model         上报的数据
     * @param fileList      图片列表
     * @param attchMentList 附件列表
     * @param gid           工单id
     */
    public boolean createRepairInfo(String definitionKey, RepairInfo model, List<MultimediaInfoOld> fileList,
                                    List<Object> attchMentList, String gid);

    /**
     * 上报数据
     *
     * @param definitionKey 工单定义key
     * @param model         上报的数据
     * @param fileList      图片列表
     * @param attchMentList 附件列表
     * @param gid           工单id
     */
    public boolean createRepairInfo2(String definitionKey, RepairInfo model, List<MultimediaInfoOld> fileList,
                                     List<Object> attchMentList, String gid);

    /**
     * 上报数据
     *
     * @param definitionKey 工单定义key
     * @param model         上报的数据
     * @param fileList      图片列表
     * @param attchMentList 附件列表
     * @param gid           工单id
     */
    public boolean createRepairInfo3(String definitionKey, RepairInfo model, List<MultimediaInfoOld> fileList,
                                     List<Object> attchMentList, String gid);

    /**
     * @param data     工单数据
     * @param fileList 图片附件
     * @return
     */
    public boolean uploadData(Object data, List<MultimediaInfoOld> fileList) throws IOException, CoreNetworkException;

    /**
     * 上传轨迹
     *
     * @param username
     * @param outJson
     * @return
     */
    public boolean uploadTrack(String username, String outJson, String carId);

    /**
     * 预约维修
     *
     * @param gid           工单id
     * @param username      用户id
     * @param appointmentId 预约时间
     * @param remark        说明
     * @return
     */
    public boolean appointmentRepair(String gid, String username, long appointmentId,
                                     String remark);

    /**
     * 接收单位发过来检修
     *
     * @param gid      工单Id
     * @param realName 发送者名称
     * @param remark   备注
     * @return
     */
    public List<OrderCase> receiveRepair(String gid, String realName, String remark);

    /**
     * 接收单位发过来检修
     *
     * @param gid      工单Id
     * @param realName 发送者名称
     * @param remark   备注
     * @return
     */
    public List<OrderCase> acceptOrder(String gid, String realName, String remark);

    /**
     * 已经到达某地
     *
     * @param gid      工单Id
     * @param realName 发送者名称
     * @param remark   备注
     * @return
     */
    public List<OrderCase> arriveRepair(String gid, String realName, String remark, boolean isDb);

    /**
     * 转派给某人检修
     *
     * @param gid 工单id
     * @return
     */
    public List<OrderCase> commitRepair(String gid, String dispatcher,
                                        String remark, DisposeMessageInfo dismInf);

    /**
     * 拒绝检修
     *
     * @param gid
     * @param realName
     * @param remark2Hotline
     * @return
     */
    public boolean reback2Hotline(String gid, String realName,
                                  String remark2Hotline);

    /**
     * 管理员 拒绝单位和个人提交数据作品 派单给其他人
     *
     * @param gid         工单id
     * @param realName    操作人的id
     * @param jsonMessage 拒绝的原因和附加信息或者是附件
     * @param userId      接收人的id
     * @return
     */
    public boolean rebackRepair(String gid, String realName,
                                String jsonMessage, String userId);


    /**
     * 更改工单停留的坐标点和地址
     *
     * @param order
     * @param address
     */
    public void updateOrderAddressPoint(WorkOrder order, String address) throws Exception;

    /**
     * 更改需要改变的两个参数，坐标和地址
     *
     * @param order
     * @param address
     * @param point
     */
    public void updateNeedChangeAddress(WorkOrder order, String address, Point point) throws Exception;


    /**
     * 更改处理时间
     *
     * @param order
     * @param disposeTime
     */
    public void changeOrderDisposalTime(WorkOrder order, Date disposeTime) throws Exception;

    /**
     * 更改地址，同时更改处理时间
     *
     * @param order
     * @param address
     * @param point
     */
    public void changeOrderAddress(WorkOrder order, String address, Point point) throws Exception;

    /**
     * 添加工单地址
     *
     * @param order
     * @param address
     * @param point
     */
    public void addOrderAddress(WorkOrder order, String address, Point point) throws Exception;

    /**
     * 获取预约信息
     *
     * @param workOrderId
     * @return
     */
    public List<Appointment> getAppointInfoList(String workOrderId) throws IOException, CoreNetworkException;

    /**
     * 查询工单的某个图片编码
     *
     * @param woId     工单号
     * @param userName 用户名
     * @param type     code的type字段
     * @return
     */
    public String getRepairCodeId(String woId, String userName, String type);

    /**
     * 查询单位用户列表
     *
     * @param deptId   单位id
     * @param realName 用户名称
     * @param isOnline 是否是在线
     * @return
     */
    public List<UserInfoOld> queryUsers(String deptId, String realName,
                                        boolean isOnline);

    /**
     * 同意延期
     *
     * @param orderId
     * @param userName
     * @return
     */
    public boolean passExamine(String orderId, String userName);

    /**
     * 拒绝申请
     *
     * @param orderId
     * @param userName
     * @param remark
     * @return
     */
    public boolean refuseExamine(String orderId, String userName, String remark);

    /**
     * @param order
     * @return
     */
    public OrderPieceInfo queryOrderScore(WorkOrder order);

    /**
     * @return
     */
    public List<OrderItemBaseInfo> queryOrderItemBaseList();


    /**
     * 是否同意申请
     *
     * @param gid
     * @param realName
     * @param ifRet       是否同意
     * @param remarkReply
     * @param checkId
     * @return
     */
    public boolean delayCheck(String gid, String realName, boolean ifRet,
                              String remarkReply, String checkId);

    /**
     * 查询回复意见
     *
     * @param business_number
     * @return
     */
    public RepairReplyBackInfo queryReplyData(String business_number);

    /**
     * 保存回复意见
     *
     * @param orderInfo
     * @param repairReplyBackInfo
     */
    public void saveReplyData(WorkOrder orderInfo, RepairReplyBackInfo repairReplyBackInfo);

    /**
     * 编辑回复意见
     *
     * @param repairReplyInfo
     * @return
     */
    public boolean updateReplyData(RepairReplyInfo repairReplyInfo);

    /**
     * 更新后续行动条件
     *
     * @param woId
     * @param userName
     * @param remark
     * @return
     */
    public boolean examineSuggestion(String woId, String userName, String remark);


    /**
     * 维修上报具体参数
     *
     * @return
     */
    public List<CateRelation> queryCateRelation() throws IOException, CoreNetworkException;


    /**
     * @param gid
     * @return
     */
    public WorkOrder queryWorkOrder(String gid) throws IOException, CoreNetworkException;


    /**
     * @param gid
     * @return
     */
    public RepairHFJl queryRepairHfJl(String gid) throws IOException, CoreNetworkException;

    /**
     * 更新回复具体情况中的录井长度
     *
     * @param rekId
     * @param realName
     * @param length
     * @param appointTime
     * @param remark
     * @return
     */
    public boolean updateRepairHFJL(String rekId, String realName, double length,
                                    Date appointTime, String remark) throws IOException, CoreNetworkException;

    /**
     * 获取延迟工单
     *
     * @param woId
     * @return
     */
    public List<RepairDelay> getOrderReply(String woId) throws IOException, CoreNetworkException;

    /**
     * 替换某个单位的工单
     *
     * @param gid
     * @param realName
     * @param newCode
     * @param oldCode
     * @return
     */
    public boolean replaceRepairInfo(String gid, String realName, String newCode,
                                     String oldCode);

}
