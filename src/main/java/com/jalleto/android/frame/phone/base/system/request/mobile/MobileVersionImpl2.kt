/*
 * Sends form data and file attachments to the "frServe" server. The delete, create, update,
 * createOrUpdate, query and execute methods share one flow: initBuilder sets the database type and
 * optional database name on a MobileNetwork.Builder, each list item adds one builder, and the
 * whole batch goes to ms/operationBuild in a single connect call. A network exception or an
 * unsuccessful result becomes a RuntimeException. uploadFormOpe instead turns row maps into JSON
 * records through getUploadFormParamJson and getFieldName, encrypts them and posts them to the
 * same URL. uploadFileOnly posts unsaved attachments as multipart to ms/uploadFile and writes the
 * names the server returns back into the MultimediaInfo objects passed in.
 */
package com.jalleto.android.frame.phone.base.system.request.mobile

import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.EncryptUtils
import com.jalleto.android.core.network.bean.HttpFileEntity
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.map.utils.JacksonUtils
import com.jalleto.android.lib.jalleto.network.DatabaseType
import com.jalleto.android.lib.jalleto.network.GMobileResult
import com.jalleto.android.lib.jalleto.network.MobileNetwork
import com.jalleto.android.lib.jalleto.network.builder.MobileBuilderMaker
import java.nio.charset.Charset
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * 描述：移动服务接口实现类_版本2
 */
internal class MobileVersionImpl2 : BaseRequest(), MobileVersion {
    companion object {
        const val URL_OPERATION = "ms/operationBuild"
        const val URL_UPLOAD_FILE = "ms/uploadFile"

        /**
         * Keys of each record JSON built by getUploadFormParamJson: the operation code, the row
         * map, the id field list, the date field list and the table name.
         */
        private const val BUILDER_TYPE = "type"
        private const val DATA = "data"
        private const val ID_S = "ids" // id字段列表

        private const val DATE_S = "dates" // 需要转换为时间戳的日期字段
        private const val TABLE_NAME = "tablename"
    }

    /**
     * Sends each attachment without a savedName as a "file" part, with its metadata in the "info"
     * JSON array, then updates the matching input objects in place from the server's reply;
     * nothing is returned.
     */
    override fun uploadFileOnly(multimediaList: List<MultimediaInfo>) {
        val httpFileEntityList: MutableList<HttpFileEntity> = ArrayList()
        val gattach = JSONArray()

        val reMultimediaList: MutableList<MultimediaInfo> = ArrayList()

        // 过滤已经保存过了的，防止重复上传
        for (mm in multimediaList) {
            val file = mm.getFile()
            val uri = mm.getUri()
            // A non-empty savedName marks an item that was uploaded before, so only items without
            // one are sent.
            if (TextUtils.isEmpty(mm.savedName)) {
                if (file == null || !file.exists()) {
                    if (uri == null) {
                        // 无文件，直接跳过
                        continue
                    }
                }
                // An existing local file takes precedence; otherwise the uri is sent, which the
                // check above has already ensured is non-null.
                if (file != null && file.exists()) {
                    httpFileEntityList.add(
                        HttpFileEntity(
                            "file", file
                        )
                    )
                } else {
                    httpFileEntityList.add(
                        HttpFileEntity(
                            "file", uri!!
                        )
                    )
                }
                //gattach
                val gattachItem = JSONObject()
                // Metadata for this file, one element of the "info" array; the server's reply is
                // matched back to the input by attachId.
                gattachItem.put("attachId", mm.attachId)
                gattachItem.put("forTable", mm.forTable)
                gattachItem.put("forId", mm.forId)
                gattachItem.put("forNode", mm.forNode)
                gattachItem.put("path", mm.path)
                gattachItem.put("userId", mm.userId)
                gattachItem.put("type", mm.type)
                // Formatted with the same "yyyy-MM-dd HH:mm:ss" pattern that is used to parse the
                // time in the reply.
                gattachItem.put(
                    "time",
                    DateUtils.getStringByFormat(mm.time, "yyyy-MM-dd HH:mm:ss")
                )
                gattach.put(gattachItem)
            } else {
                reMultimediaList.add(mm)
            }
        }
        // With nothing to upload, no request is made and no MultimediaInfo is changed.
        if (httpFileEntityList.isEmpty()) {
            return
        }
        if (gattach.length() == 0) {
            return
        }
        //文件上传
        val textEntityList: MutableList<HttpTextEntity> = ArrayList()
        textEntityList.add(HttpTextEntity("info", gattach.toString()))
        val httpResult = post(
            getServer("frServe").getUrl(
                URL_UPLOAD_FILE
            ),
            textEntityList,
            httpFileEntityList
        )
        // A failed upload throws with the server message; a null message becomes the text "null"
        // through the string concatenation.
        if (!httpResult.isSuccess) {
            throw RuntimeException(httpResult.message + "")
        }
        // The reply must be a JSON array, otherwise this cast throws ClassCastException.
        val jackResult = httpResult.jackResult as ArrayNode
        var jsonNode: JsonNode
        var savedName: String?
        var multimediaInfo: MultimediaInfo?
        for (i in 0 until jackResult.size()) {
            jsonNode = jackResult[i]
            // Elements that are not JSON objects are skipped.
            if (jsonNode is ObjectNode) {
                savedName = JacksonUtils.jsonNode2String(
                    jsonNode["attachId"]
                )
                // A missing attachId is turned into a non-null string so it can be passed to
                // getMultimedia.
                if (savedName == null) {
                    savedName = ""
                }
                // 上传成功
                multimediaInfo = getMultimedia(savedName, multimediaList)
                // The lookup covers the whole input list, including items skipped as already
                // saved; reply entries without a matching attachId are ignored.
                if (multimediaInfo != null) {
                    multimediaInfo.type = JacksonUtils.jsonNode2String(
                        jsonNode["type"]
                    )
                    multimediaInfo.savedName = JacksonUtils.jsonNode2String(
                        jsonNode["savedName"]
                    )
                    multimediaInfo.savedPreviewName = JacksonUtils.jsonNode2String(
                        jsonNode["savedPreviewName"]
                    )
                    multimediaInfo.path = JacksonUtils.jsonNode2String(
                        jsonNode["path"]
                    )
                    multimediaInfo.time =
                        DateUtils.getDateByFormat(
                            JacksonUtils.jsonNode2String(
                                jsonNode["time"]
                            ), "yyyy-MM-dd HH:mm:ss"
                        )
                    // When the server returns no savedName, a UUID is stored instead, so the check
                    // at the top of this method will not upload the item again.
                    if (TextUtils.isEmpty(multimediaInfo.savedName)) {
                        multimediaInfo.savedName = AppUtils.getUUid()
                    }
                }
            }
        }
    }

    /**
     * Deletes every item of list in one batch request, with builders added in list order. Any
     * exception from connect is replaced by the localized network error message, so the original
     * cause is not kept. An unsuccessful result throws with its message.
     */
    override fun deleteForm(
        type: DatabaseType,
        list: List<Any>,
        database: String?
    ) {
        // 构建多个操作
        val networkBuilder = MobileNetwork.Builder()
        initBuilder(type, database, networkBuilder)
        for (item in list) {
            networkBuilder.addMobileBuilder(
                MobileBuilderMaker.createDeleteBuilder(item)
            )
        }
        var result: GMobileResult? = null
        result = try {
            networkBuilder.build().connect(
                getServer("frServe").getUrl(URL_OPERATION)
            )
        } catch (e: Exception) {
            throw RuntimeException(
                AppData.getContext().getString(R.string.base_request_server_net_error)
            )
        }
        if (!result.isSuccess) {
            throw RuntimeException(result.message + "")
        }
    }

    /**
     * Same batch flow and error handling as deleteForm, but each item becomes an insert builder.
     */
    override fun createForm(
        type: DatabaseType,
        list: List<Any>,
        database: String?
    ) {
        // 构建多个操作
        val networkBuilder = MobileNetwork.Builder()
        initBuilder(type, database, networkBuilder)
        for (item in list) {
            networkBuilder.addMobileBuilder(
                MobileBuilderMaker.createInsertBuilder(item)
            )
        }
        var result: GMobileResult? = null
        result = try {
            networkBuilder.build().connect(
                getServer("frServe").getUrl(URL_OPERATION)
            )
        } catch (e: Exception) {
            throw RuntimeException(
                AppData.getContext().getString(R.string.base_request_server_net_error)
            )
        }
        if (!result.isSuccess) {
            throw RuntimeException(result.message + "")
        }
    }

    /**
     * Same batch flow and error handling as deleteForm, but each item becomes an update builder.
     */
    override fun updateForm(
        type: DatabaseType,
        list: List<Any>,
        database: String?
    ) {
        // 构建多个操作
        val networkBuilder = MobileNetwork.Builder()
        initBuilder(type, database, networkBuilder)
        for (item in list) {
            networkBuilder.addMobileBuilder(
                MobileBuilderMaker.createUpdateBuilder(item)
            )
        }
        var result: GMobileResult? = null
        result = try {
            networkBuilder.build().connect(
                getServer("frServe").getUrl(URL_OPERATION)
            )
        } catch (e: Exception) {
            throw RuntimeException(
                AppData.getContext().getString(R.string.base_request_server_net_error)
            )
        }
        if (!result.isSuccess) {
            throw RuntimeException(result.message + "")
        }
    }

    /**
     * Same batch flow and error handling as deleteForm, but each item becomes a create-or-update
     * builder.
     */
    override fun createOrUpdateForm(
        type: DatabaseType,
        list: List<Any>,
        database: String?
    ) {
        // 构建多个操作
        val networkBuilder = MobileNetwork.Builder()
        initBuilder(type, database, networkBuilder)
        for (item in list) {
            networkBuilder.addMobileBuilder(
                MobileBuilderMaker.createCreateOrUpdateBuilder(item)
            )
        }
        var result: GMobileResult? = null
        result = try {
            networkBuilder.build().connect(
                getServer("frServe").getUrl(URL_OPERATION)
            )
        } catch (e: Exception) {
            throw RuntimeException(
                AppData.getContext().getString(R.string.base_request_server_net_error)
            )
        }
        if (!result.isSuccess) {
            throw RuntimeException(result.message + "")
        }
    }

    /**
     * Runs each QueryParams as one SQL query in a single batch and returns the whole result for
     * the caller to read the query outputs; failures throw as in deleteForm.
     */
    override fun queryForm(
        type: DatabaseType,
        list: List<QueryParams>,
        database: String?
    ): GMobileResult {
        // 构建多个操作
        val networkBuilder = MobileNetwork.Builder()
        initBuilder(type, database, networkBuilder)
        for (
        queryParams in list
        ) {
            val clazz = queryParams.result
            val sql = queryParams.sql
            // The stored parameter strings are spread as varargs, in the order they were given to
            // QueryParams.
            val params = queryParams.getParams().toTypedArray()
            networkBuilder.addMobileBuilder(
                MobileBuilderMaker.createQuerySQLBuilder(clazz, sql, *params)
            )
        }
        var result: GMobileResult? = null
        result = try {
            networkBuilder.build().connect(
                getServer("frServe").getUrl(URL_OPERATION)
            )
        } catch (e: Exception) {
            throw RuntimeException(
                AppData.getContext().getString(R.string.base_request_server_net_error)
            )
        }
        if (!result.isSuccess) {
            throw RuntimeException(result.message + "")
        }
        return result
    }

    /**
     * Runs each ExecuteParams statement in one batch; nothing is returned, and failures throw as
     * in deleteForm.
     */
    override fun executeForm(
        type: DatabaseType,
        list: List<ExecuteParams>,
        database: String?
    ) {
        // 构建多个操作
        val networkBuilder = MobileNetwork.Builder()
        initBuilder(type, database, networkBuilder)
        for (
        executeParams in list
        ) {
            val sql = executeParams.sql
            val params = executeParams.getParams().toTypedArray()
            networkBuilder.addMobileBuilder(
                MobileBuilderMaker.createExecuteSQLBuilder(sql, *params)
            )
        }
        var result: GMobileResult? = null
        result = try {
            networkBuilder.build().connect(
                getServer("frServe").getUrl(URL_OPERATION)
            )
        } catch (e: Exception) {
            throw RuntimeException(
                AppData.getContext().getString(R.string.base_request_server_net_error)
            )
        }
        if (!result.isSuccess) {
            throw RuntimeException(result.message + "")
        }
    }

    /**
     * Collects the names of fields whose type string contains "datetime", "date" or "time". For
     * example, "timestamp" matches through "time" and "varchar" does not. The match is
     * case-sensitive, so "DATE" is not picked.
     */
    override fun getDateListByFieldList(fieldList: List<Field>): List<String> {
        val dateList: MutableList<String> = ArrayList()
        for (field in fieldList) {
            val type = field.type
            if (type.contains("datetime") || type.contains("date") || type.contains("time")) {
                dateList.add(field.name)
            }
        }
        return dateList
    }

    /**
     * @param type      数据库类型
     * @param opeType   操作类型
     * @param tableName 表名
     * @param dataList  数据列表
     * @param idList    id字段列表
     * @param dateList  需要转换为时间戳的日期字段列表
     */
    override fun uploadFormOpe(
        type: DatabaseType,
        opeType: OpeType,
        tableName: String,
        dataList: List<Map<String, Any?>>,
        idList: List<String>,
        dateList: List<String>,
        isNeedHump: Boolean
    ) {
        // Turns each row map into one record JSON and puts all records into a single array, so the
        // whole batch goes out in one post.
        val dataArray = JSONArray()
        for (dataMap in dataList) {
            val dataJson =
                getUploadFormParamJson(opeType, tableName, dataMap, idList, dateList, isNeedHump)
            dataArray.put(dataJson)
        }
        val textEntityList: MutableList<HttpTextEntity> = ArrayList()
        // A fresh UUID for each call is the password for the data. The UUID itself is
        // PBE-encrypted into hex with a fixed password and sent as the "key" field.
        val uuid = AppUtils.getUUid()
        val uuidStr = EncryptUtils.encryptPBE2HexString(uuid.toByteArray(), "YOUR_PBE_PASSWORD".toCharArray())
        textEntityList.add(HttpTextEntity("key", uuidStr))
        textEntityList.add(HttpTextEntity("type", type.getName()))
        // The record array is encoded as UTF-8 bytes and encrypted with the UUID's characters as
        // the password.
        val dataStr = EncryptUtils.encryptPBE2HexString(
            dataArray.toString().toByteArray(Charset.forName("utf-8")), uuid.toCharArray()
        )
        textEntityList.add(HttpTextEntity("data", dataStr))
        // Posted to the same operation URL as the batch methods, as text fields only.
        post(
            getServer("frServe").getUrl(
                URL_OPERATION
            ),
            textEntityList
        )
    }

    /**
     * 构建单条数据的上传参数，[dateList]中的日期字段转为时间戳
     *
     * @param opeType   操作类型
     * @param tableName 表名
     * @param dataMap   数据内容
     * @param idList    id字段列表
     * @param dateList  需要转换为时间戳的日期字段列表
     */
    private fun getUploadFormParamJson(
        opeType: OpeType,
        tableName: String,
        dataMap: Map<String, Any?>,
        idList: List<String>,
        dateList: List<String>,
        needHump: Boolean
    ): JSONObject {
        // The record holds tablename, type (the operation code), data (the row with names mapped
        // by getFieldName), and ids and dates (name lists mapped the same way).
        val json = JSONObject()
        json.put(TABLE_NAME, tableName)
        json.put(BUILDER_TYPE, opeType.getCode())
        val jsonObj = JSONObject()
        for ((key, value) in dataMap) {
            // org.json's put with a null value removes the key, so this step leaves a null or
            // blank value with no field.
            if (value == null || TextUtils.isEmpty(value.toString() + "")) {
                jsonObj.put(getFieldName(key, needHump), null)
            }
            // For date fields, numbers pass through unchanged as timestamps. Other values are
            // parsed with "yyyy-MM-dd HH:mm:ss" and stored as epoch milliseconds, and the field is
            // left out when parsing gives null.
            if (dateList.contains(key)) {
                if (value is Number) {
                    jsonObj.put(getFieldName(key, needHump), value)
                } else {
                    val date =
                        DateUtils.getDateByFormat(value?.toString(), "yyyy-MM-dd HH:mm:ss")
                    if (date != null) {
                        jsonObj.put(getFieldName(key, needHump), date.time)
                    }
                }
            } else {
                // Values of fields not in dateList are written as they are.
                jsonObj.put(getFieldName(key, needHump), value)
            }
        }
        json.put(DATA, jsonObj)
        json.put(ID_S, list2JsonArray(idList, needHump))
        json.put(DATE_S, list2JsonArray(dateList, needHump))
        return json
    }

    /**
     * 需要时将驼峰字段名转为小写下划线形式
     */
    private fun getFieldName(name: String, isNeedHump: Boolean): String {
        // When isNeedHump is set, an underscore goes before each capital and the result is
        // lowercased. For example, "userName" becomes "user_Name" and then "user_name", and "URL"
        // gives "_u_r_l". Empty names, or isNeedHump false, return the name unchanged.
        var result = name
        if (isNeedHump) {
            if (!TextUtils.isEmpty(name)) {
                val re = Regex("[A-Z]")
                result = re.replace(name) {
                    "_${it.value}"
                }
                // Lowercasing uses the root locale, independent of the device setting.
                return result.lowercase(Locale.ROOT)
            }
        }
        return result
    }

    /**
     * 将字段名列表转换为JSONArray，参考 [getFieldName]
     */
    private fun list2JsonArray(
        nameList: List<String>,
        isNeedHump: Boolean
    ): JSONArray {
        // Keeps the order of nameList.
        val array = JSONArray()
        for (item in nameList) {
            array.put(getFieldName(item, isNeedHump))
        }
        return array
    }

    private fun initBuilder(
        type: DatabaseType,
        database: String?,
        networkBuilder: MobileNetwork.Builder
    ) {
        // The database name is set only when it is non-empty, but the type is always set.
        if (!TextUtils.isEmpty(database)) {
            networkBuilder.setDatabase(database)
        }
        networkBuilder.setType(type)
    }

    private fun getMultimedia(
        savedName: String,
        multimediaList: List<MultimediaInfo>
    ): MultimediaInfo? {
        // Returns the first item whose attachId equals savedName, so when attachIds repeat only
        // the first is updated.
        for (multimedia in multimediaList) {
            if (savedName == multimedia.attachId) {
                return multimedia
            }
        }
        return null
    }

}
