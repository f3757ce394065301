/*
 * Implements MobileRequest by picking a version backend from SettingConfig.serviceVersion and
 * forwarding each request to it along with the stored DatabaseType. Version 1 selects
 * MobileVersionImpl1, and any other value selects MobileVersionImpl2; a new backend object is
 * built on each call. The file methods also keep the local MultimediaDao in step with the server:
 * deletes remove local rows after the remote call, and uploads and queryFile write results back.
 * Single-file upload is the exception, because it posts straight to the frServe media endpoint. To
 * use a type other than SQL_SERVER, call setType first.
 */
package com.jalleto.android.frame.phone.base.system.request.mobile

import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.network.bean.HttpFileEntity
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.core.network.exception.CoreNetworkException
import com.jalleto.android.frame.phone.base.config.SettingConfig
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaDao
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.lib.jalleto.network.DatabaseType
import com.jalleto.android.lib.jalleto.network.GMobileResult
import org.json.JSONException
import java.io.IOException

/**
 * 说明：移动服务表操作，根据app版本操作1/2
 */
class MobileRequestImpl : BaseRequest(), MobileRequest {

    /**
     * Defaults to SQL_SERVER. Backend calls read it at call time, so a setType change affects only
     * later calls.
     */
    private var type: DatabaseType = DatabaseType.SQL_SERVER

    companion object {
        /**
         * Path appended to the frServe server URL for single-file upload.
         */
        const val URL_UPLOAD_MEDIA = "/media/upload"
        const val URL_DOWNLOAD_FILE = "/media/download"
    }

    override fun getVersion(): Int {
        return SettingConfig.serviceVersion
    }

    override fun setType(type: DatabaseType) {
        this.type = type
    }

    /**
     * Deletes the server rows for forId first and the local rows second; if the remote call
     * throws, the local rows are kept.
     */
    override fun deleteFile(forId: String) {
        // 删除服务端数据
        getVersion().let {
            // 1 picks MobileVersionImpl1; 0, 2 or any other value picks MobileVersionImpl2.
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.executeForm(type, arrayListOf(ExecuteParams("delete from t_multimedia where for_id = ?", forId)))
        // 删除本地数据
        getModelObject(MultimediaDao::class.java).deleteByForId(forId)
    }

    override fun deleteFile(multimedia: MultimediaInfo) {
        // 删除服务端数据
        getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.deleteForm(type, arrayListOf(multimedia))
        // 删除本地数据
        getModelObject(MultimediaDao::class.java).delete(multimedia)
    }

    override fun uploadFile(multimedia: MultimediaInfo) {
        // A non-empty savedName marks the file as already uploaded, so the call returns without
        // posting.
        if (!TextUtils.isEmpty(multimedia.savedName)) {
            return
        }
        val multimediaBeans = mutableListOf<HttpFileEntity>()
        val path = multimedia.getFile()
        val uri = multimedia.getUri()
        // Sends the local file when it exists; otherwise the Uri is sent as the infoFile part.
        if (path != null && path.exists()) {
            multimediaBeans.add(HttpFileEntity("infoFile", path))
        } else {
            multimediaBeans.add(HttpFileEntity("infoFile", uri))
        }
        var result = post(getServer("frServe").getUrl(URL_UPLOAD_MEDIA),
                arrayListOf(
                        HttpTextEntity("forId", multimedia.forId),
                        HttpTextEntity("forNode", multimedia.forNode),
                        HttpTextEntity("confirm", multimedia.confirm.toString())
                ), multimediaBeans)
        // A failed response throws RuntimeException with the server message and leaves the local
        // record unchanged.
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        // attachId is read from the Jackson result. A missing or non-text value leaves savedName
        // as it was, so a later call will upload again.
        val obj: String? = (result.getJackResult() as? JsonNode)?.get("attachId")?.textValue()
        if (obj != null) {
            // savedName gets a fresh UUID, the marker checked at the top of this method, and the
            // record is then replaced in the local database.
            multimedia.savedName = AppUtils.getUUid()
            multimedia.attachId = obj
            // 本地数据库存记录记录
            getModelObject(MultimediaDao::class.java).replace(multimedia)
        }
    }

    /**
     * The backend uploads the list first; local replaceList runs only if that call does not throw.
     */
    @Throws(CoreNetworkException::class, IOException::class, JSONException::class)
    override fun uploadFile(multimediaList: List<MultimediaInfo>) {
        // 1.附件上传
        getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.uploadFileOnly(multimediaList)
        // 2.多媒体本地数据入库
        getModelObject(MultimediaDao::class.java).replaceList(multimediaList)
    }

    override fun queryFile(forId: String): List<MultimediaInfo> {
        // Fetches all records for forId, newest first, and maps the "result" set to
        // MultimediaInfo, with getResult's third argument set to true, unlike in queryFileOnly.
        val result = getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.queryForm(type, arrayListOf(QueryParams("result", "select * from t_multimedia where for_id = ? order by time desc", forId)))
                .getResult("result", MultimediaInfo::class.java, true)
        // 更新多媒体本地数据库
        getModelObject(MultimediaDao::class.java).apply {
            // Local rows for forId are deleted before the fresh list is written, so records
            // removed on the server also disappear locally.
            deleteByForId(forId)
            replaceList(result)
        }
        return result
    }

    override fun queryFileOnly(forId: String, forNode: String?): List<MultimediaInfo> {
        // forNode为空则取所有的
        val queryParams = if (forNode != null) {
            QueryParams("result", "select * from t_multimedia where for_id = ? and for_node = ? order by time desc", forId, forNode)
        } else {
            QueryParams("result", "select * from t_multimedia where for_id = ? order by time desc", forId)
        }
        return getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.queryForm(type, arrayListOf(queryParams)).getResult("result", MultimediaInfo::class.java, false)
    }

    /**
     * The cast passes the list to the backend as List<Any> without removing null elements.
     */
    override fun deleteForm(list: List<Any?>, database: String?) {
        getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.deleteForm(type, list as List<Any>, database)
    }

    override fun createForm(list: List<Any?>, database: String?) {
        getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.createForm(type, list as List<Any>, database)
    }

    override fun updateForm(list: List<Any?>, database: String?) {
        getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.updateForm(type, list as List<Any>, database)
    }

    override fun createOrUpdateForm(list: List<Any?>, database: String?) {
        getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.createOrUpdateForm(type, list as List<Any>, database)
    }

    override fun queryForm(list: List<QueryParams>, database: String?): GMobileResult {
        return getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.queryForm(type, list, database)
    }

    override fun executeForm(list: List<ExecuteParams>, database: String?) {
        getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.executeForm(type, list, database)
    }

    /**
     * Delegates to the backend and copies the returned list into a new MutableList.
     */
    override fun getDateListByFieldList(fieldList: List<Field>): MutableList<String> {
        return getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.getDateListByFieldList(fieldList).toMutableList()
    }

    /**
     * Forwards every argument to the backend's uploadFormOpe, with the stored type first.
     */
    @Throws(JSONException::class)
    override fun uploadFormOpe(opeType: OpeType, tableName: String, dataList: List<Map<String, Any?>>, idList: List<String>, dateList: List<String>, isNeedHump: Boolean) {
        getVersion().let {
            when (it) {
                1 -> MobileVersionImpl1()
                else -> MobileVersionImpl2()
            }
        }.uploadFormOpe(type, opeType, tableName, dataList, idList, dateList, isNeedHump)
    }

}
