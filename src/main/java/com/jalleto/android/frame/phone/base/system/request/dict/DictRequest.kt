/*
 * Declares three backend lookups: the whole data dictionary, a table's fields filtered by a show
 * type, and a table's dictionary entries.
 */
package com.jalleto.android.frame.phone.base.system.request.dict

import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.map.query.Field

interface DictRequest{

    /**
     * 获取数据字典
     */
    fun  queryDict():List<DictInfo>

    fun queryTableConfig(tableName:String,type:FieldShowType):List<Field>

    fun queryTableDictConfig(tableName:String):List<DictInfo>
}
