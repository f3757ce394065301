/*
 * Implements the mobile interface by turning each item into a network sub-builder from
 * BuilderMaker, adding them all to one MobileNetwork.Builder, and sending the batch to a path
 * resolved by server.getUrl. Every write and query method reports a connection error as a
 * RuntimeException with a localized message, and a rejected result as a RuntimeException with the
 * server's message. uploadFileOnly first sends the pending files, stores the returned server names
 * in each entry's savedName, and then sends the whole list through createOrUpdateForm. The two
 * generic-upload methods throw on every call.
 */
package com.jalleto.android.frame.phone.base.system.request.mobile

import android.net.Uri
import android.text.TextUtils
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.network.exception.CoreNetworkException
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.lib.jalleto.network.DatabaseType
import com.jalleto.android.lib.jalleto.network.GMobileResult
import com.jalleto.android.lib.old.jalleto.network.FileMobileNetwork
import com.jalleto.android.lib.old.jalleto.network.MobileNetwork
import com.jalleto.android.lib.old.jalleto.network.builder.INetworkBuilder
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker
import java.io.File
import java.io.IOException

/**
 * Description:
 * 1、移动端接口V1.0的实现类
 */
class MobileVersionImpl1 : BaseRequest(), MobileVersion {

    /**
     * These are relative paths; each method passes one to server.getUrl to get the full address.
     */
    companion object {
        /** 上传文件的接口 */
        const val URL_UPLOAD_FILE = "mobile/uploadFile"

        /** multi的写注接口 */
        const val URL_OPERATION = "mobile/operationBuild"

        /** multi的查询接口 */
        const val URL_QUERY = "mobile/queryBuild"

        /** multi的执行写注接口 */
        const val URL_EXECUTE = "mobile/executeBuild"
    }

    /** 上传文件对象（包括file文件与uri格式） */
    @Throws(CoreNetworkException::class, IOException::class)
    override fun uploadFileOnly(multimediaList: List<MultimediaInfo>) {
        // Only entries with no savedName are uploaded: from the file when it exists on disk,
        // otherwise from the uri when there is one.
        val fileList: MutableList<File> = ArrayList()
        val uriList: MutableList<Uri> = ArrayList()
        for (multimedia in multimediaList) {
            val file = multimedia.getFile()
            val uri = multimedia.getUri()
            // 已有服务端名称或文件不存在的跳过
            if (!TextUtils.isEmpty(multimedia.savedName)
                || ((file == null || !file.exists()) && uri == null)) {
                // An entry with a savedName is skipped even if its file still exists. An entry
                // with neither an existing file nor a uri is also skipped.
                continue
            }
            // The file takes precedence. An entry whose file exists and which also has a uri goes
            // only into fileList, so it is never sent twice.
            if (file != null && file.exists()) {
                fileList.add(file)
            } else if (uri != null) {
                uriList.add(uri)
            }
        }
        // When nothing is pending, the method returns before any network call. In that case
        // createOrUpdateForm is not called either, so the records are not sent.
        if (fileList.isEmpty() && uriList.isEmpty()) {
            return
        }

        //创建建造者
        val build = FileMobileNetwork.Builder()
        //添加上传文件
        build.addFileList(fileList)

        // Both lists go to the same builder even when one is empty, so files and uris travel in
        // one request.
        build.addUriList(uriList)

        //连接网络并获取结果
        val resultMap =
            build.build().connect(server.getUrl(URL_UPLOAD_FILE))

        //根据结果对该集合文件更新数据库信息
        for (serviceFileName in resultMap.keys) {
            // The result maps server name to local name. Matching is by name, so every entry with
            // that name gets the same server name. Example: {"s1.jpg" → "a.jpg"} sets savedName to
            // "s1.jpg" on each entry named "a.jpg".
            val localFileName = resultMap[serviceFileName]
            for (multimedia in multimediaList) {
                if (multimedia.name == localFileName) {
                    // Entries absent from the result keep their old savedName. Afterwards the full
                    // list, including skipped entries, is sent through createOrUpdateForm, and any
                    // exception from it propagates to the caller.
                    multimedia.savedName = serviceFileName
                }
            }
        }

        //回传至服务端
        createOrUpdateForm(
            type = DatabaseType.POSTGRE_SQL,
            list = multimediaList,
        )
    }

    /** 删除 */
    override fun deleteForm(type: DatabaseType, list: List<Any>, database: String?) {
        //创建建造者
        val build = MobileNetwork.Builder()
        //遍历添加数据
        for (`object` in list) {
            // Each object becomes a delete sub-builder, and the cast throws ClassCastException if
            // the result is not an INetworkBuilder. An empty list still sends a request with no
            // sub-builders.
            build.addMobileBuilder(
                BuilderMaker.getInstance().createDeleteBuilder(`object`) as INetworkBuilder
            )
        }
        //连接网络获取结果
        val result: GMobileResult?
        try {
            // Any exception from building or connecting is replaced by the localized network-error
            // message, and the original cause is not kept.
            result = build.build().connect(server.getUrl("ms/operationBuild"))
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_request_server_net_error))
        }
        // result is always assigned once the try block completes. A server-side failure throws
        // with the server's message, and a null message becomes the text "null".
        if (result!!.isSuccess) return
        throw RuntimeException("${result?.message}") //请求失败,//事务异常处理
    }

    /** 创建 */
    override fun createForm(type: DatabaseType, list: List<Any>, database: String?) {
        //创建建造者
        val build = MobileNetwork.Builder()
        //遍历添加数据
        for (`object` in list) {
            // Same flow as deleteForm, but each object becomes an insert sub-builder sent to
            // URL_OPERATION.
            build.addMobileBuilder(
                BuilderMaker.getInstance().createInsertBuilder(`object`) as INetworkBuilder
            )
        }
        //连接网络获取结果
        val result: GMobileResult?
        try {
            result = build.build().connect(server.getUrl(URL_OPERATION))
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_request_server_net_error))
        }
        if (result!!.isSuccess) return
        throw RuntimeException("${result?.message}") //请求失败,//事务异常处理
    }

    /** 根据数据库数据刷新数据 */
    override fun updateForm(type: DatabaseType, list: List<Any>, database: String?) {
        //创建建造者
        val build = MobileNetwork.Builder()
        //遍历添加数据
        for (`object` in list) {
            // Each object becomes an update sub-builder sent to URL_OPERATION.
            build.addMobileBuilder(
                BuilderMaker.getInstance().createUpdateBuilder(`object`) as INetworkBuilder
            )
        }
        //连接网络获取结果
        val result: GMobileResult?
        try {
            result = build.build().connect(server.getUrl(URL_OPERATION))
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_request_server_net_error))
        }
        if (result!!.isSuccess) return
        throw RuntimeException("${result?.message}") //请求失败,//事务异常处理
    }

    /** 根据数据库有没有该条数据，刷新或创建数据 */
    override fun createOrUpdateForm(type: DatabaseType, list: List<Any>, database: String?) {
        //创建建造者
        val build = MobileNetwork.Builder()
        //遍历添加数据
        for (`object` in list) {
            // Each object becomes a create-or-update sub-builder. uploadFileOnly relies on this
            // method to send the multimedia records after upload.
            build.addMobileBuilder(
                BuilderMaker.getInstance().createCreateOrUpdateBuilder(`object`) as INetworkBuilder
            )
        }
        //连接网络获取结果
        val result: GMobileResult?
        try {
            result = build.build().connect(server.getUrl(URL_OPERATION))
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_request_server_net_error))
        }
        if (result!!.isSuccess) return
        throw RuntimeException("${result?.message}") //请求失败,//事务异常处理
    }

    /** 查询方法 */
    override fun queryForm(type: DatabaseType, list: List<QueryParams>, database: String?): GMobileResult {
        //创建建造者
        val builder = MobileNetwork.Builder()
        //遍历添加数据
        for (queryParams in list) {
            //添加sql语句
            builder.addMobileBuilder(
                BuilderMaker.getInstance().createQueryBuilder(
                    queryParams.result,
                    queryParams.sql,
                    *queryParams.getParams().toTypedArray()
                ) as INetworkBuilder
            )
        }
        //连接网络获取结果
        val result: GMobileResult?
        try {
            // Each QueryParams in the loop above contributes its result, its sql and its params
            // spread as varargs. Unlike the write methods, this one returns the successful result
            // so callers can read the rows.
            result = builder.build().connect(server.getUrl(URL_QUERY))
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_request_server_net_error))
        }
        if (result!!.isSuccess) return result
        throw RuntimeException("${result?.message}") //请求失败,//事务异常处理
    }

    /** 执行写注操作（增删改建表等） */
    override fun executeForm(type: DatabaseType, list: List<ExecuteParams>, database: String?) {
        //创建建造者
        val build = MobileNetwork.Builder()
        //遍历添加数据
        for (executeParams in list) {
            //添加sql语句
            build.addMobileBuilder(
                BuilderMaker.getInstance().createUpdateBuilder(
                    executeParams.sql,
                    *executeParams.getParams().toTypedArray()
                ) as INetworkBuilder
            )
        }
        //链接网络获取返回结果
        val result: GMobileResult?
        try {
            // Each ExecuteParams becomes an update sub-builder built from its raw sql and spread
            // params. The batch is sent to URL_EXECUTE rather than URL_OPERATION.
            result = build.build().connect(server.getUrl(URL_EXECUTE))
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_request_server_net_error))
        }
        if (result!!.isSuccess) return
        throw RuntimeException("${result?.message}") //请求失败,//事务异常处理
    }

    override fun uploadFormOpe(
        type: DatabaseType,
        opeType: OpeType,
        tableName: String,
        dataList: List<Map<String, Any?>>,
        idList: List<String>,
        dateList: List<String>,
        isNeedHump: Boolean,
    ) {
        // This implementation accepts no map-based table data: any call throws, whatever the
        // arguments.
        throw RuntimeException("1.0-通用上传接口，不支持上传非entity对象的表单")
    }

    /** 根据关键字组获取对应关键字组的更新时间字段 */
    override fun getDateListByFieldList(fieldList: List<Field>): List<String> {
        // This throws the same message on every call, so callers using this implementation cannot
        // obtain a date-field list.
        throw RuntimeException("1.0-通用上传接口，不支持上传非entity对象的表单")
    }
}
