/*
 * Local attachment store. It hands upload controls a converter that turns a picked Uri into a
 * Multimedia record, and it deletes stored records. The three factory methods differ in the
 * converter they build: one tags records with the business id and table, the other two with the id
 * and flow node. A null id becomes an empty string. Deletion goes through a delete builder made
 * from the info.
 */
package com.jalleto.android.frame.phone.base.system.sqlite.multi

import android.content.Context
import android.net.Uri
import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao
import com.jalleto.android.frame.phone.base.system.utils.UriToMultimediaWithNode
import com.jalleto.android.frame.phone.base.system.utils.UriToMultimediaWithTable
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * 本地多媒体存储(multimedia.db)：上传控件新增文件时按业务表、业务id、节点生成附件记录
 */
class MultimediaStorageImpl(context: Context) : BaseSqliteDao(OpenHelper(context)) {

    fun getByListByForId(forTable: String, forId: String?): (Uri) -> Multimedia = UriToMultimediaWithTable(forId ?: "", forTable)

    fun getByListByForTableAndByForNode(forTable: String, forNode: String, forId: String?): (Uri) -> Multimedia =
            UriToMultimediaWithNode(forId ?: "", forNode)

    fun getByListByForForIdNodeKey(forId: String, forNode: String): (Uri) -> Multimedia = UriToMultimediaWithNode(forId, forNode)

    fun delete(info: MultimediaInfo) {
        executeDeleteBuilder(BuilderMaker.createDeleteBuilder(info))
    }
}
