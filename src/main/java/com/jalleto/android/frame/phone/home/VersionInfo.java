/*
 * Maps one row of the version table to fields through the sqlite annotations. Each @AField gives
 * the column name and, where set, the column length or storage form. Getters and setters let rows
 * be read into objects and built for writing.
 */
package com.jalleto.android.frame.phone.home;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.util.Date;

/**
 * 版本信息（T_VERSION_MANAGE）：TYPE 1为APP安装包，2为管网数据包
 */
@ATable(tableName = "T_VERSION_MANAGE")
public class VersionInfo {

    /**
     * ID is the primary key, up to 64 characters, so at most one row per id.
     */
    @AField(fieldName = "ID", id = true, length = 64)
    private String id;
    /**
     * Plain int column; per the class comment, 1 and 2 tell app packages apart from network data
     * packages.
     */
    @AField(fieldName = "TYPE")
    private int type;
    /**
     * The version is kept as text, so ordering or comparison is up to callers.
     */
    @AField(fieldName = "VERSION", length = 64)
    private String version;
    /** 下载地址 */
    @AField(fieldName = "PATH", length = 1000)
    private String path;
    /** 上传时间 */
    @AField(fieldName = "YPLOAD_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date yploadDate;
    @AField(fieldName = "REMARK", length = 4000)
    private String remark;

    /**
     * No-argument constructor, so an empty object can be made and filled through the setters.
     */
    public VersionInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getYploadDate() {
        return yploadDate;
    }

    public void setYploadDate(Date yploadDate) {
        this.yploadDate = yploadDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
