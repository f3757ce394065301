package com.jalleto.android.frame.phone.base.system.request.mobile

import com.jalleto.android.core.network.exception.CoreNetworkException
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.lib.jalleto.network.DatabaseType
import com.jalleto.android.lib.jalleto.network.GMobileResult
import org.json.JSONException
import java.io.IOException

/**
 * Description:
 * 1、对接移动端的接口
 *
 */
interface MobileVersion {

    /** 上传文件对象（包括file文件与uri格式） */
    @Throws(CoreNetworkException::class, IOException::class, JSONException::class)
    fun uploadFileOnly(multimediaList: List<MultimediaInfo>)

    /** 删除 */
    fun deleteForm(type: DatabaseType, list: List<Any>, database: String? = null)

    /** 创建 */
    fun createForm(type: DatabaseType, list: List<Any>, database: String? = null)

    /** 根据数据库数据刷新数据 */
    fun updateForm(type: DatabaseType, list: List<Any>, database: String? = null)

    /** 根据数据库有没有该条数据，刷新或创建数据 */
    fun createOrUpdateForm(type: DatabaseType, list: List<Any>, database: String? = null)

    /** 查询方法 */
    fun queryForm(
        type: DatabaseType,
        list: List<QueryParams>,
        database: String? = null
    ): GMobileResult

    /** 执行写注操作（增删改建表等） */
    fun executeForm(
        type: DatabaseType,
        list: List<ExecuteParams>,
        database: String? = null,
    )

    /** 按操作类型上传表单数据 */
    @Throws(JSONException::class)
    fun uploadFormOpe(
        type: DatabaseType,
        opeType: OpeType,
        tableName: String,
        dataList: List<Map<String, Any?>>,
        idList: List<String> = emptyList(),
        dateList: List<String> = emptyList(),
        isNeedHump: Boolean = true
    )

    /** 根据关键字组获取对应关键字组的更新时间字段 */
    fun getDateListByFieldList(fieldList: List<Field>): List<String>
}
