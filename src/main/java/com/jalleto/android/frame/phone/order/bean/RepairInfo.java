/*
 * Holds one repair work order for table T_REPAIR, whose WORDERID column is the key that leak
 * records in T_LEAKAGE_REC point back to. Every field is a column named by its AField annotation,
 * and the getters and setters move values in and out with no checks. Three timestamps are declared
 * as text with the pattern yyyy-MM-dd HH:mm:ss, and every other field is a String, so codes such
 * as fault class, levels and service values are kept as text. No field declares a length.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * Table name is the one the leak record's worderId comment refers to.
 */
@ATable(tableName = "T_REPAIR")
public class RepairInfo implements Serializable {

    /**
     * Key column, declared non-null; since it is a String with no generator here, the caller must
     * set it before the row is saved.
     */
    @AField(fieldName = "WORDERID", id = true, canBeNull = false)
    private String worderId;  //工单ID
    /**
     * Points to another order's WORDERID; nothing here checks that such an order exists, and an
     * order with no parent leaves it null.
     */
    @AField(fieldName = "WORDERID_REL")
    private String worderid_rel;   //父工单
    @AField(fieldName = "COM_TYPE")
    private String com_type;    //故障分类
    /**
     * Declared non-null, yet setTitle accepts null, so the column rule is only met if callers fill
     * it.
     */
    @AField(fieldName = "TITLE", canBeNull = false)
    private String title; //	标题
    @AField(fieldName = "ADDRESS")
    private String address;  //故障地址
    /**
     * Stores a name as plain text, not a link to a user row.
     */
    @AField(fieldName = "PERSON")
    private String person;  //故障人
    @AField(fieldName = "SOURCE")
    private String source;  //故障源
    @AField(fieldName = "COMPLAINTS")
    private String complaints;  //客户投诉
    @AField(fieldName = "DEALSUGGESSION")
    private String dealsuggession;  //处理意见
    /**
     * One text value; it is not split into separate numbers here.
     */
    @AField(fieldName = "COORDINATE")
    private String coordinate;  //故障地址坐标
    @AField(fieldName = "REMARK")
    private String remark;  //备注
    /**
     * The assigner, crew name and members are kept as separate plain texts, so nothing ties
     * memgroup to bzname.
     */
    @AField(fieldName = "ASSIGNER")
    private String assigner;  //ASSIGNER 指派人
    @AField(fieldName = "SUBUNIT")
    private String subunit;  //SUBUNIT  养护级别
    @AField(fieldName = "BZNAME")
    private String bzname;  //BZNAME    作业班组
    @AField(fieldName = "EMERLEVEL")
    private String emerlevel;  //EMERLEVEL 事故级别
    /**
     * A single String, so several members would share one text value in whatever form callers
     * choose.
     */
    @AField(fieldName = "MEMGROUP")
    private String memgroup;    //MEMGROUP  组员
    /**
     * Full timestamp pattern, so the deadline keeps its time down to the second when stored as
     * text.
     */
    @AField(fieldName = "COMMITMENT_DEADLINE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date commitment_deadline;//	承诺截止时间
    /**
     * Same pattern as the deadline; the two dates are not compared or ordered anywhere in this
     * class.
     */
    @AField(fieldName = "PLAN_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date plan_date;//工单计划时间
    /**
     * A separate order number beside the key worderId; the two are set and stored independently.
     */
    @AField(fieldName = "RECEIPT_NO")
    private String receipt_no;  //工单编号
    @AField(fieldName = "CONTACT_NAME")
    private String contact_name;//	客户联手人
    /**
     * Main contact number; reserve_contact_phone below holds a second one, and neither is checked
     * for format.
     */
    @AField(fieldName = "CONTACT_PHONE")
    private String contact_phone;//		客户联手人联系电话
    @AField(fieldName = "SEND_REMARK")
    private String send_remark;//	派单备注
    @AField(fieldName = "COMMITMENT_LEVEL")
    private String commitment_level;//		复修承诺等级
    /**
     * When the event happened, kept apart from plan_date and commitment_deadline.
     */
    @AField(fieldName = "HAPPENED_TIME", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date happened_time;// 事发时间
    @AField(fieldName = "HAPPENED_ADDRESS")
    private String happened_address;//事发地址
    /**
     * Number of the matching hotline order, held apart from receipt_no and worderId.
     */
    @AField(fieldName = "HOTLINE_ID")
    private String hotline_id;// 热线工单编号
    /**
     * Has the same column name as a field in RepairReplyInfo, but each class keeps its own value.
     */
    @AField(fieldName = "REAL_SERVICE_CATALOG")
    private String real_service_catalog;// 真实服务目录
    @AField(fieldName = "SERVICE_VALUE")
    private String service_value;//服务目录值
    /**
     * One String for the photos; how several photos share it is left to callers.
     */
    @AField(fieldName = "PHOTOS")
    private String photos;//照片
    @AField(fieldName = "RESERVE_CONTACT_PHONE")
    private String reserve_contact_phone;// 第二手机号


    public String getSend_remark() {
        return send_remark;
    }

    public void setSend_remark(String send_remark) {
        this.send_remark = send_remark;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getCommitment_level() {
        return commitment_level;
    }

    public void setCommitment_level(String commitment_level) {
        this.commitment_level = commitment_level;
    }

    /**
     * Returns the held Date object itself, so a caller that changes it changes this order too.
     */
    public Date getCommitment_deadline() {
        return commitment_deadline;
    }

    public void setCommitment_deadline(Date commitment_deadline) {
        // Keeps a reference to the caller's Date rather than a copy.
        this.commitment_deadline = commitment_deadline;
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public void setReceipt_no(String receipt_no) {
        this.receipt_no = receipt_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Accepts null even though the TITLE column is declared non-null.
        this.title = title;
    }

    /**
     * @return 工单id
     */
    public String getWorderId() {
        return worderId;
    }

    /**
     * @param worderId 工单id
     */
    public void setWorderId(String worderId) {
        // Setting a new id changes which row this object stands for, since worderId is the key.
        this.worderId = worderId;
    }

    /**
     * @return 故障分类
     */
    public String getCom_type() {
        return com_type;
    }

    /**
     * @param com_type 故障分类
     */
    public void setCom_type(String com_type) {
        this.com_type = com_type;
    }

    /**
     * @return 客户联系电话
     */
    public String getContact_phone() {
        return contact_phone;
    }

    /**
     * @param contact_phone 客户联系电话
     */
    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    /**
     * @return 故障地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address 故障地址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return 故障人
     */
    public String getPerson() {
        return person;
    }

    /**
     * @param person 故障人
     */
    public void setPerson(String person) {
        this.person = person;
    }

    /**
     * @return 故障源
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source 故障源
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return 客户投诉
     */
    public String getComplaints() {
        return complaints;
    }

    /**
     * @param complaints 客户投诉
     */
    public void setComplaints(String complaints) {
        this.complaints = complaints;
    }

    /**
     * @return 处理意见
     */
    public String getDealsuggession() {
        return dealsuggession;
    }

    /**
     * @param dealsuggession 处理意见
     */
    public void setDealsuggession(String dealsuggession) {
        this.dealsuggession = dealsuggession;
    }

    /**
     * @return 故障地址坐标
     */
    public String getCoordinate() {
        return coordinate;
    }

    /**
     * @param coordinate 故障地址坐标
     */
    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * @return 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @return 指派人
     */
    public String getAssigner() {
        return assigner;
    }

    /**
     * @param assigner 指派人
     */
    public void setAssigner(String assigner) {
        this.assigner = assigner;
    }

    /**
     * @return 作业班组
     */
    public String getBzname() {
        return bzname;
    }

    /**
     * @param bzname 作业班组
     */
    public void setBzname(String bzname) {
        this.bzname = bzname;
    }

    /**
     * @return 组员
     */
    public String getMemgroup() {
        return memgroup;
    }

    /**
     * @param memgroup 组员
     */
    public void setMemgroup(String memgroup) {
        this.memgroup = memgroup;
    }

    /**
     * @return 养护级别
     */
    public String getSubunit() {
        return subunit;
    }

    /**
     * @param subunit 养护级别
     */
    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }

    /**
     * @return 事故级别
     */
    public String getEmerlevel() {
        return emerlevel;
    }

    /**
     * @param emerlevel 事故级别
     */
    public void setEmerlevel(String emerlevel) {
        this.emerlevel = emerlevel;
    }

    /**
     * @return 父工单
     */
    public String getWorderid_rel() {
        return worderid_rel;
    }

    /**
     * @param worderid_rel 父工单
     */
    public void setWorderid_rel(String worderid_rel) {
        // Only stores the parent id; the parent order is not loaded or checked.
        this.worderid_rel = worderid_rel;
    }

    public Date getPlan_date() {
        return plan_date;
    }

    public void setPlan_date(Date plan_date) {
        this.plan_date = plan_date;
    }

    public Date getHappened_time() {
        return happened_time;
    }

    public void setHappened_time(Date happened_time) {
        this.happened_time = happened_time;
    }

    public String getHappened_address() {
        return happened_address;
    }

    public void setHappened_address(String happened_address) {
        this.happened_address = happened_address;
    }

    public String getHotline_id() {
        return hotline_id;
    }

    public void setHotline_id(String hotline_id) {
        this.hotline_id = hotline_id;
    }

    public String getReal_service_catalog() {
        return real_service_catalog;
    }

    public void setReal_service_catalog(String real_service_catalog) {
        this.real_service_catalog = real_service_catalog;
    }

    public String getService_value() {
        return service_value;
    }

    public void setService_value(String service_value) {
        this.service_value = service_value;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        // Stores the text as given, with no splitting or checks.
        this.photos = photos;
    }

    public String getReserve_contact_phone() {
        return reserve_contact_phone;
    }

    public void setReserve_contact_phone(String reserve_contact_phone) {
        // Stored apart from contact_phone; setting one leaves the other unchanged.
        this.reserve_contact_phone = reserve_contact_phone;
    }
}
