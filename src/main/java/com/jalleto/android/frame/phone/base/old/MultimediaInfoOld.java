/*
 * A serializable record that the ATable/AField annotations map onto table T_MULTIMEDIA, one row
 * per attached file. SYSID is the primary key and is declared non-null, as is CREATE_TIME.
 * ISUPLOAD defaults to 0, and the creation time is stored as a string in the pattern "yyyy-MM-dd
 * HH:mm:ss". It links each file to an object through the id_table, featid, tableName and objType
 * fields. Apart from the two constructors, all members are plain getters and setters.
 */
package com.jalleto.android.frame.phone.base.old;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * Title: 多媒体信息<br>
 */

@ATable(tableName = "T_MULTIMEDIA")
public class MultimediaInfoOld implements Serializable {

    //是否已上传文件到服务器
    // 0表示未上传，1表示已上传
    @AField(fieldName = "ISUPLOAD", defaultValue = "0")
    private int isupload = 0;
    //主键
    @AField(fieldName = "SYSID", id = true, length = 32, canBeNull = false)
    private String sysId;
    //ID_TABLE
    @AField(fieldName = "ID_TABLE", length = 32)
    private String id_table;
    /**
     * Column FEATID, the same name that QueryFeatureUtils reads from a feature's attribute map for
     * the "图形对象ID" alias.
     */
    @AField(fieldName = "FEATID", length = 32)
    private String featid;
    //表名
    @AField(fieldName = "TABLENAME", length = 32)
    private String tableName;
    //对象类型
    @AField(fieldName = "OBJTYPE", length = 32)
    private String objType;
    //附件名称
    @AField(fieldName = "ATTACH_NAME", length = 300)
    private String attach_name;
    //附件类型
    @AField(fieldName = "FILE_TYPE", length = 128)
    private String file_type;
    //路径
    @AField(fieldName = "PATH", length = 300)
    private String path;
    //日期
    @AField(dataType = DataType.DATE_STRING, fieldName = "CREATE_TIME", form = "yyyy-MM-dd HH:mm:ss", canBeNull = false)
    private Date create_time;
    //文件名称
    @AField(fieldName = "NAME", length = 60)
    private String name;

    /**
     * Leaves every reference field null and isupload at 0, so sysId and create_time still have to
     * be set before the non-null columns can be filled.
     */
    public MultimediaInfoOld() {
    }

    /**
     * Does not set id_table and leaves isupload at 0, so a record built here starts out as not
     * uploaded and has no ID_TABLE value.
     */
    public MultimediaInfoOld(String sysId, String featid, String tableName, String objType, String attach_name, String file_type, String path,
                             Date create_time, String name) {
        this.sysId = sysId;
        this.featid = featid;
        this.tableName = tableName;
        this.objType = objType;
        this.attach_name = attach_name;
        this.file_type = file_type;
        this.path = path;
        this.create_time = create_time;
        this.name = name;
    }

    public int getIsupload() {
        return isupload;
    }

    /**
     * Stores any int without checking it; only 0 and 1 carry the meanings given on the field.
     */
    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }

    public String getFeatid() {
        return featid;
    }

    public void setFeatid(String featid) {
        this.featid = featid;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    /**
     * Neither constructor fills this field, so it stays null until setId_table is called.
     */
    public String getId_table() {
        return id_table;
    }

    public void setId_table(String id_table) {
        this.id_table = id_table;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getAttach_name() {
        return attach_name;
    }

    public void setAttach_name(String attach_name) {
        this.attach_name = attach_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Kept as a Date here and converted to and from the string pattern given in the annotation
     * when stored.
     */
    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
