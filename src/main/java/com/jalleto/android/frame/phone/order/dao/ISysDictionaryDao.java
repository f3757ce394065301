package com.jalleto.android.frame.phone.order.dao;

import com.jalleto.android.frame.phone.order.bean.MappingCodeInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * 系统常用字典操作SQLite数据库接口
 *
 */
public interface ISysDictionaryDao {

    /**
     * 获取字段翻译名
     *
     * @param code
     *            字段
     * @param idValue
     *            字段值
     * @return
     * @throws SQLException
     */
    String getMappingAlias(String code, String idValue) throws SQLException;

    /**
     * 获取字典数据
     *
     * @param code
     *            字典码
     * @param parentid
     *            字典码父id
     * @return
     * @throws SQLException
     */
    List<MappingCodeInfo> getChildMappingCodeList(String code, String parentid) throws SQLException;

    /**
     * 获取字典数据
     *
     * @param code
     *            字典码
     * @return
     * @throws SQLException
     */
    List<MappingCodeInfo> getMappingCodeList(String code) throws SQLException;

    /**
     * 获取父级字典ID
     *
     * @param code
     *            字典码
     * @param idValue
     *            字典码ID值
     * @return
     * @throws SQLException
     */
    String getParentId(String code, String idValue) throws SQLException;

}
