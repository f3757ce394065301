/*
 * Maps a GMAP_DICT dictionary row through AField annotations, keyed by DICT_ID. Entries can nest
 * through PARENT_ID, with TYPE_LEVEL and IS_LEAF stored alongside, and DICT_TYPE groups them.
 * Unlike most beans here, it has setters and a full constructor, so entries can be built and
 * edited in code as well as loaded from the table.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 数据字典
 */
@ATable(tableName = "GMAP_DICT")
public class GMapDict {
    @AField(fieldName = "DICT_ID", id = true)
    private String dictId;
    @AField(fieldName = "DICT_NAME")
    private String dictName;
    @AField(fieldName = "DICT_CODE")
    private String dictCode;
    @AField(fieldName = "DICT_ALIAS")
    private String dictAlias;
    @AField(fieldName = "TYPE_LEVEL")
    private int typeLevel;
    @AField(fieldName = "DISPLAY_ORDER")
    private int displayOrder;
    /**
     * Kept as a raw int with no boolean helper, so callers must compare the value themselves.
     */
    @AField(fieldName = "IS_LEAF")
    private int isLeaf;
    @AField(fieldName = "PARENT_ID")
    private String parentId;
    @AField(fieldName = "SEQ_NO")
    private int seqNo;
    @AField(fieldName = "DICT_TYPE")
    private String dictType;
    @AField(fieldName = "DESCRIPTION")
    private String description;

    /**
     * Leaves every String field null and every int field 0 until the setters or the table mapping
     * fill them.
     */
    public GMapDict() {
    }

    /**
     * Arguments follow the field order above. Several neighbours share the type String or int, so
     * swapping two of them, such as dictName and dictCode, still compiles and silently stores the
     * wrong values.
     */
    public GMapDict(String dictId, String dictName, String dictCode, String dictAlias, int typeLevel, int displayOrder, int isLeaf, String parentId, int seqNo, String dictType, String description) {
        this.dictId = dictId;
        this.dictName = dictName;
        this.dictCode = dictCode;
        this.dictAlias = dictAlias;
        this.typeLevel = typeLevel;
        this.displayOrder = displayOrder;
        this.isLeaf = isLeaf;
        this.parentId = parentId;
        this.seqNo = seqNo;
        this.dictType = dictType;
        this.description = description;
    }

    public String getDictId() {
        return dictId;
    }

    public String getDictName() {
        return dictName;
    }

    public String getDictCode() {
        return dictCode;
    }

    public String getDictAlias() {
        return dictAlias;
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public String getParentId() {
        return parentId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getDictType() {
        return dictType;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Each setter only changes this object; none writes anything back to the table.
     */
    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public void setDictAlias(String dictAlias) {
        this.dictAlias = dictAlias;
    }

    public void setTypeLevel(int typeLevel) {
        this.typeLevel = typeLevel;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
