/*
 * Keeps multimedia records in the t_multimedia table of the database opened by OpenHelper. Writes
 * go through create-or-update builders. Unlike the GPS DAO, none of these methods is synchronized.
 */
package com.jalleto.android.frame.phone.base.system.sqlite.multi

import android.content.Context

import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * 多媒体数据库操作实现接口
 */
class MultimediaDaoImpl(context: Context) : BaseSqliteDao(OpenHelper(context)), MultimediaDao {
    override fun replace(info: MultimediaInfo) {
        executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(info))
    }

    override fun replaceList(infoList: List<Multimedia>) {
        // Every entity is written inside one transaction, and an empty list writes nothing.
        executeTransaction {
            for (multimedia in infoList) {
                executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(multimedia))
            }
        }
    }

    override fun delete(info: MultimediaInfo) {
        executeDeleteBuilder(BuilderMaker.createDeleteBuilder(info))
    }

    override fun deleteByForId(forId: String) {
        // Removes every row whose FOR_ID equals the bound argument; if none match, nothing is
        // deleted.
        executeDelete("t_multimedia", "FOR_ID = ?", arrayOf(forId))
    }

    override fun queryByForId(forId: String): List<MultimediaInfo> {
        // Returns all rows for the FOR_ID with no ordering or limit.
        return executeQuery(MultimediaInfo::class.java, "select * from t_multimedia where FOR_ID = ?", arrayOf(forId))
    }
}
