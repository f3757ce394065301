/*
 * Serializable row type for the T_METER_MIX table, with eighteen string fields that each carry an
 * AField column name. The values include account, address, phone, book, meter and area details. It
 * holds and returns data only: every accessor reads or assigns a field directly, so conversion,
 * validation and null handling are left to the code that uses it. Most Java field names copy their
 * column in lower snake case, which gives accessors such as getP_code.
 */
package com.jalleto.android.frame.phone.base.map.burst;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

/**
 * ATable gives the table name, while each AField gives the column for one field; the Java field
 * name plays no part in that mapping.
 */
@ATable(tableName = "T_METER_MIX")
public class RelatedPerson implements Serializable {
    /**
     * FEATID is the same column name used in Pipes and BurstSourceVavle.
     */
    @AField(fieldName = "FEATID")
    private String featid;
    /**
     用户ID

     */
    @AField(fieldName = "ACCOUNTID")
    private String accountId;
    @AField(fieldName = "ACCOUNTNAME")
    private String accountName;
    @AField(fieldName = "ADDRESS")
    private String address;
    @AField(fieldName = "TELEPHONE")
    private String telephone;

    /**
     * From here on, field names keep the column's underscores in lower case. Renaming one changes
     * only the Java accessor names, because the column still comes from the annotation string.
     */
    @AField(fieldName = "P_CODE")
    private String p_code;
    @AField(fieldName = "BOOK_NUM")
    private String book_num;
    @AField(fieldName = "BOOK_NAME")
    private String book_name;
    @AField(fieldName = "CONTACT")
    private String contact;
    @AField(fieldName = "CUSTOMER_LEVEL")
    private String customer_level;
    @AField(fieldName = "MANUFACTURER")
    private String manufacturer;
    /**
     * Held as a String like every other field; no numeric conversion happens in this class.
     */
    @AField(fieldName = "PIPE_D")
    private String pipe_d;

    @AField(fieldName = "USE_QUALITY")
    private String use_quality;
    /**
     * IN_DATE and CHANGE_DATE are raw strings here; there is no date parsing or format check.
     */
    @AField(fieldName = "IN_DATE")
    private String in_date;
    @AField(fieldName = "CHANGE_DATE")
    private String change_date;
    @AField(fieldName = "ASSET_STATUS")
    private String asset_status;
    @AField(fieldName = "YSXZ_NAME")
    private String ysxz_name;

    /**
     * Area id and area name are separate columns, and nothing here checks that they agree with
     * each other.
     */
    @AField(fieldName = "AREA_ID")
    private String area_id;
    @AField(fieldName = "AREA_NAME")
    private String area_name;

    /**
     * The accessors below assign and return fields as they are, without copying or null checks, so
     * an empty or null column value reaches callers unchanged.
     */
    public String getFeatid() {
        return featid;
    }

    public void setFeatid(String featid) {
        this.featid = featid;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getP_code() {
        return p_code;
    }

    public void setP_code(String p_code) {
        this.p_code = p_code;
    }

    public String getBook_num() {
        return book_num;
    }

    public void setBook_num(String book_num) {
        this.book_num = book_num;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCustomer_level() {
        return customer_level;
    }

    public void setCustomer_level(String customer_level) {
        this.customer_level = customer_level;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPipe_d() {
        return pipe_d;
    }

    public void setPipe_d(String pipe_d) {
        this.pipe_d = pipe_d;
    }

    public String getUse_quality() {
        return use_quality;
    }

    public void setUse_quality(String use_quality) {
        this.use_quality = use_quality;
    }

    public String getIn_date() {
        return in_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public String getChange_date() {
        return change_date;
    }

    public void setChange_date(String change_date) {
        this.change_date = change_date;
    }

    public String getAsset_status() {
        return asset_status;
    }

    public void setAsset_status(String asset_status) {
        this.asset_status = asset_status;
    }

    public String getYsxz_name() {
        return ysxz_name;
    }

    public void setYsxz_name(String ysxz_name) {
        this.ysxz_name = ysxz_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
