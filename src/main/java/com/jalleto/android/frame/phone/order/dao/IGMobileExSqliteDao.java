package com.jalleto.android.frame.phone.order.dao;

import com.jalleto.android.lib.esri.bean.GMapDict;
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao;

import java.util.List;

/**
 * @ClassName: IGMobileExSqliteDao
 */

public interface IGMobileExSqliteDao extends IGMobileSqliteDao {

    /**
     * 获取父级字典ID
     *
     * @param sType        字典类型
     * @param sMappingCode 字典编码
     * @return String
     */
    String getParentId(String sType, String sMappingCode);

    /**
     * 获取子级字典列表
     *
     * @param code     字典类型
     * @param parentid 父级字典ID
     * @return List<GMapDict>
     */
    List<GMapDict> getChildMappingCodeList(String code, String parentid);

}
