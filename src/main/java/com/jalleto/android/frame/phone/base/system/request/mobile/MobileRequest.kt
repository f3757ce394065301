/*
 * Declares the mobile service contract for multimedia records and form rows: deleting, uploading
 * and querying files by forId, and create, update, delete, execute and query operations on an
 * optional database. setType selects the database type used by later calls, and getVersion reports
 * the service version that the implementation uses to pick a backend.
 */
package com.jalleto.android.frame.phone.base.system.request.mobile

import com.jalleto.android.core.network.exception.CoreNetworkException
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.lib.jalleto.network.DatabaseType
import com.jalleto.android.lib.jalleto.network.GMobileResult
import org.json.JSONException
import java.io.IOException

/**
 * 说明：移动服务表操作，根据app版本操作1/2
 */
interface MobileRequest {

    /**
     * 设置数据库类型
     */
    fun setType(type: DatabaseType)

    /**
     * 获取版本号
     */
    fun getVersion(): Int

    /**
     * 删除多媒体文件
     */
    fun deleteFile(forId: String)
    fun deleteFile(multimedia: MultimediaInfo)
    fun uploadFile(multimedia: MultimediaInfo)
    @Throws(CoreNetworkException::class, IOException::class, JSONException::class)
    fun uploadFile(multimediaList: List<MultimediaInfo>)
    fun queryFile(forId: String): List<MultimediaInfo>
    /**
     * A null forNode means no node filter, so records for every node are returned.
     */
    fun queryFileOnly(forId: String, forNode: String? = null): List<MultimediaInfo>

    /**
     * 业务操作：增、删、改、查
     */
    fun deleteForm(list: List<Any?>, database: String? = null)
    fun createForm(list: List<Any?>, database: String? = null)
    fun updateForm(list: List<Any?>, database: String? = null)
    fun createOrUpdateForm(list: List<Any?>, database: String? = null)
    fun executeForm(list: List<ExecuteParams>, database: String? = null)
    fun queryForm(list: List<QueryParams>, database: String? = null): GMobileResult
    /**
     * idList and dateList default to empty and isNeedHump to true; all of them are passed straight
     * to the version backend.
     */
    @Throws(JSONException::class)
    fun uploadFormOpe(opeType: OpeType, tableName: String, dataList: List<Map<String, Any?>>, idList: List<String> = listOf(), dateList: List<String> = listOf(), isNeedHump: Boolean = true)

    fun getDateListByFieldList(fieldList: List<Field>): MutableList<String>

}
