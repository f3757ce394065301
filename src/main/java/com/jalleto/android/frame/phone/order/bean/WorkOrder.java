/*
 * Holds one work order as a Serializable bean tied to the WORK_ORDER table by @ATable, where each
 * @AField annotation names a field's column and the remaining fields carry no column declaration.
 * Apart from plain getters and setters, a few derived checks read the raw string fields: is_qd
 * drives hasToRob and canSendOrder, needModifyAddress and the two original* fields describe an
 * address adjustment, and coordinate feeds hasCoordinate and getPoint. The bean enforces nothing
 * itself; object fields start as null and every setter stores its argument as given.
 */
package com.jalleto.android.frame.phone.order.bean;

import android.text.TextUtils;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;
import com.jalleto.android.frame.phone.order.utils.CoordinateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 工单基类
 *
 */
@ATable(tableName = "WORK_ORDER")
public class WorkOrder implements Serializable {
    /**
     * Exactly three fields here are flagged id = true together with canBeNull = false: orderId,
     * task_id and order_number. Keep all three filled before the bean goes through the
     * annotation-driven table mapping.
     */
    @AField(canBeNull = false, id = true, fieldName = "ORDER_ID")
    private String orderId;// 工单ID(接口返回)
    @AField(canBeNull = false, id = true, fieldName = "TASK_ID")
    private String task_id;// 任务ID
    @AField(fieldName = "PARENT_ORDER")
    private String parent_order;// 父工单ID
    @AField(canBeNull = false, id = true, fieldName = "ORDER_NUMBER")
    private String order_number;// 工单编号
    /**
     * Every DATE_STRING field in this class uses the same yyyy-MM-dd HH:mm:ss layout. Text in that
     * layout has no millisecond part, so a time such as 12:30:45.678 can only come back as
     * 12:30:45 once stored as text.
     */
    @AField(dataType = DataType.DATE_STRING, fieldName = "CREATE_TIME", form = "yyyy-MM-dd HH:mm:ss")
    private Date create_time;// 创建时间
    @AField(fieldName = "CREATOR_ID")
    private String creator_id;// 创建人ID
    @AField(dataType = DataType.DATE_STRING, fieldName = "START_TIME", form = "yyyy-MM-dd HH:mm:ss")
    private Date start_time;// 执行开始时间
    @AField(dataType = DataType.DATE_STRING, fieldName = "END_TIME", form = "yyyy-MM-dd HH:mm:ss")
    private Date end_time;// 执行结束时间
    @AField(dataType = DataType.DATE_STRING, fieldName = "DEADLINE", form = "yyyy-MM-dd HH:mm:ss")
    private Date deadline;// 任务处理截止时间
    @AField(fieldName = "DEPARTMENT_ID")
    private String department_id;// 被派人部门ID
    @AField(fieldName = "ACCEPTER_ID")
    private String accepter_id;// 被派人ID
    @AField(dataType = DataType.DATE_STRING, fieldName = "DELAY_TIME", form = "yyyy-MM-dd HH:mm:ss")
    private Date delay_time;/* 估计完成结束 */
    @AField(dataType = DataType.DATE_STRING, fieldName = "SEND_TIME", form = "yyyy-MM-dd HH:mm:ss")
    private Date send_time;// 派单时间
    @AField(dataType = DataType.DATE_STRING, fieldName = "ARRIVE_TIME", form = "yyyy-MM-dd HH:mm:ss")
    private Date arrive_time;// 赶到现场时间
    @AField(dataType = DataType.DATE_STRING, fieldName = "ACCEPT_TIME", form = "yyyy-MM-dd HH:mm:ss")
    private Date accepte_time;/* 受理时间 */
    @AField(fieldName = "STATE")
    private String state;// 工单状态
    private String contactName;// 联系人
    private String address;// 地址
    @AField(fieldName = "TYPE")
    private String type;// 工单类型
    @AField(fieldName = "TITLE")
    private String title;// 主题
    @AField(fieldName = "PRIORITY")
    private String priority;// 优先级
    @AField(fieldName = "CASE_TYPE")
    private String case_type;// 问题小类
    @AField(fieldName = "CASE_TYPE2")
    private String case_type2;// 问题大类
    @AField(fieldName = "CASE_TYPE3")
    private String case_type3;// 故障分类
    @AField(dataType = DataType.DATE_STRING, fieldName = "COMMITMENT_DEADLINE", form = "yyyy-MM-dd HH:mm:ss")
    private Date commitment_deadline;// 承诺办结时间
    @AField(fieldName = "SENDMAN_ID")
    private String sendman_id;/* 派单人ID */
    @AField(fieldName = "HOTLINE_ID")
    private String hotline_id;/* 热线流水号 */
    @AField(dataType = DataType.DATE_STRING, fieldName = "URGE_TIME", form = "yyyy-MM-dd HH:mm:ss")
    private Date urge_time;/* 催单时间 */
    @AField(fieldName = "EMERLEVEL")
    private String emerlevel;// 紧急等级
    @AField(fieldName = "DELAY_RESULT")
    private String delay_result;/* 延期审批结果 */
    @AField(dataType = DataType.DATE_STRING, fieldName = "DELAY_CREATE_TIME", form = "yyyy-MM-dd HH:mm:ss")
    private Date delay_create_time;/* 延期审批创建时间 */
    @AField(fieldName = "REFLECT_SOURCE")
    private String reflect_source;// 反映来源
    private boolean isKeyArea;// 是否重点区域
    @AField(fieldName = "CONTACT_PHONE")
    private String contactPhone;// 联系手机
    /**
     * Read by two checks with different rules: hasToRob only tests for emptiness, while
     * canSendOrder matches exact values. For example, "1" makes both return true, whereas "2"
     * makes hasToRob true and canSendOrder false.
     */
    @AField(fieldName = "IS_QD")
    private String is_qd;// 是否待抢单
    private String source;// 工单ID(传递的ID)
    private String remark;
    private boolean isRobList;// 是否抢单列表
    private String backId;
    private String redoTime;
    private String redoReason;
    private String backState;
    /**
     * Kept as the raw coordinate text. getPoint parses it again on each call, and nothing parsed
     * is cached on the bean.
     */
    private String coordinate;// 地址坐标（x，y）
    /**
     * Holds text rather than a boolean. Only the exact string "是" counts as yes in
     * needChangeAddress.
     */
    private String needModifyAddress; // 是否调整 坐标（x，y）
    private String originalAddress; // 原地址
    private String originalCoordinate; //原坐标

    /**
     * Tests only whether is_qd is non-empty after StringUtils.parseEmpty; the actual value is not
     * inspected, so any non-blank code makes this true.
     */
    public boolean hasToRob() {
        return !TextUtils.isEmpty(StringUtils.parseEmpty(this.is_qd));
    }

    /**
     * True for exactly "1", "3" or a null is_qd. An empty string returns false, as does any other
     * code; an unset field is therefore treated like "1" or "3".
     */
    public boolean canSendOrder() {
        return "1".equals(this.is_qd) || "3".equals(this.is_qd) || null == this.is_qd;
    }

    /**
     * A null field or any other text, such as "否", gives false, because the literal is the
     * receiver of equals.
     */
    public boolean needChangeAddress() {
        return "是".equals(this.needModifyAddress);
    }

    /**
     * True if either original field holds text, so a change to the coordinate alone, with
     * originalAddress still null, still counts as changed.
     */
    public boolean hasAddressChanged() {
        return !TextUtils.isEmpty(this.originalAddress) || !TextUtils.isEmpty(this.originalCoordinate);
    }

    /**
     * Passes the raw coordinate string straight to CoordinateUtil.coordinateToPoint with no check
     * here; callers can test hasCoordinate first to skip the null and empty cases.
     */
    public Point getPoint() {
        return CoordinateUtil.coordinateToPoint(this.coordinate);
    }

    public String getIs_qd() {
        return is_qd;
    }

    public void setIs_qd(String is_qd) {
        this.is_qd = is_qd;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getParent_order() {
        return parent_order;
    }

    public void setParent_order(String parent_order) {
        this.parent_order = parent_order;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public Date getStart_time() {
        return start_time;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }

    public Date getDeadline() {
        return deadline;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getAccepter_id() {
        return accepter_id;
    }

    public void setAccepter_id(String accepter_id) {
        this.accepter_id = accepter_id;
    }

    public Date getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(Date delay_time) {
        this.delay_time = delay_time;
    }

    public Date getSend_time() {
        return send_time;
    }

    public void setSend_time(Date send_time) {
        this.send_time = send_time;
    }

    public Date getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(Date arrive_time) {
        this.arrive_time = arrive_time;
    }

    public Date getAccepte_time() {
        return accepte_time;
    }

    public void setAccepte_time(Date accepte_time) {
        this.accepte_time = accepte_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCase_type() {
        return case_type;
    }

    public void setCase_type(String case_type) {
        this.case_type = case_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCase_type2() {
        return case_type2;
    }

    public void setCase_type2(String case_type2) {
        this.case_type2 = case_type2;
    }

    public Date getCommitment_deadline() {
        return commitment_deadline;
    }

    public void setCommitment_deadline(Date commitment_deadline) {
        this.commitment_deadline = commitment_deadline;
    }

    public String getSendman_id() {
        return sendman_id;
    }

    public void setSendman_id(String sendman_id) {
        this.sendman_id = sendman_id;
    }

    public String getHotline_id() {
        return hotline_id;
    }

    public void setHotline_id(String hotline_id) {
        this.hotline_id = hotline_id;
    }

    public Date getUrge_time() {
        return urge_time;
    }

    public void setUrge_time(Date urge_time) {
        this.urge_time = urge_time;
    }

    public String getEmerlevel() {
        return emerlevel;
    }

    public void setEmerlevel(String emerlevel) {
        this.emerlevel = emerlevel;
    }

    public String getDelay_result() {
        return delay_result;
    }

    public void setDelay_result(String delay_result) {
        this.delay_result = delay_result;
    }

    public Date getDelay_create_time() {
        return delay_create_time;
    }

    public void setDelay_create_time(Date delay_create_time) {
        this.delay_create_time = delay_create_time;
    }

    public String getCase_type3() {
        return case_type3;
    }

    public void setCase_type3(String case_type3) {
        this.case_type3 = case_type3;
    }

    public String getReflect_source() {
        return reflect_source;
    }

    public void setReflect_source(String reflect_source) {
        this.reflect_source = reflect_source;
    }

    /**
     * Named in the boolean bean style, so bean-introspection tools see a property called keyArea
     * rather than isKeyArea; setKeyArea matches that name.
     */
    public boolean isKeyArea() {
        return isKeyArea;
    }

    public void setKeyArea(boolean keyArea) {
        isKeyArea = keyArea;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isRobList() {
        return isRobList;
    }

    public void setRobList(boolean robList) {
        isRobList = robList;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getRedoTime() {
        return redoTime;
    }

    public void setRedoTime(String redoTime) {
        this.redoTime = redoTime;
    }

    public String getRedoReason() {
        return redoReason;
    }

    public void setRedoReason(String redoReason) {
        this.redoReason = redoReason;
    }

    public String getBackState() {
        return backState;
    }

    public void setBackState(String backState) {
        this.backState = backState;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getNeedModifyAddress() {
        return needModifyAddress;
    }

    public void setNeedModifyAddress(String needModifyAddress) {
        this.needModifyAddress = needModifyAddress;
    }

    public String getOriginalAddress() {
        return originalAddress;
    }

    public void setOriginalAddress(String originalAddress) {
        this.originalAddress = originalAddress;
    }

    public String getOriginalCoordinate() {
        return originalCoordinate;
    }

    public void setOriginalCoordinate(String originalCoordinate) {
        this.originalCoordinate = originalCoordinate;
    }

    /**
     * False for both null and "". A string made only of spaces counts as a coordinate here, even
     * though it holds no numbers for getPoint to parse.
     */
    public boolean hasCoordinate() {
        return this.coordinate != null && !TextUtils.isEmpty(this.coordinate);
    }
}
