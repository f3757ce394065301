package com.jalleto.android.frame.phone.base.system.sqlite.multi

import android.content.Context
import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * 本地多媒体存储(multimedia.db)：按业务表、业务id、节点查询，供上传控件显示
 */
class MultimediaStorageImpl(context: Context) : BaseSqliteDao(OpenHelper(context)) {

    fun getByListByForId(forTable: String, forId: String?): List<Multimedia> {
        return executeQuery(MultimediaInfo::class.java,
                "select * from t_multimedia where FOR_TABLE = ? and FOR_ID = ? order by TIME desc", arrayOf(forTable, forId ?: ""))
    }

    fun getByListByForTableAndByForNode(forTable: String, forNode: String, forId: String?): List<Multimedia> {
        return executeQuery(MultimediaInfo::class.java,
                "select * from t_multimedia where FOR_TABLE = ? and FOR_NODE = ? and FOR_ID = ? order by TIME desc",
                arrayOf(forTable, forNode, forId ?: ""))
    }

    fun getByListByForForIdNodeKey(forId: String, forNode: String): List<Multimedia> {
        return executeQuery(MultimediaInfo::class.java,
                "select * from t_multimedia where FOR_ID = ? and FOR_NODE = ? order by TIME desc", arrayOf(forId, forNode))
    }

    fun delete(info: MultimediaInfo) {
        executeDeleteBuilder(BuilderMaker.createDeleteBuilder(info))
    }
}
