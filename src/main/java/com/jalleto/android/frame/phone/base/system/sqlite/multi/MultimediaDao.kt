/*
 * Declares storage operations for multimedia records, with bulk removal and lookup by a FOR_ID
 * value.
 */
package com.jalleto.android.frame.phone.base.system.sqlite.multi

import com.jalleto.android.gw.base.system.entity.Multimedia

interface MultimediaDao {
    /**
     * 插入
     */
    fun replace(info: MultimediaInfo)

    /**
     * Takes Multimedia entities, not MultimediaInfo.
     */
    fun replaceList(infoList: List<Multimedia>)

    /**
     * 删除
     */
    fun delete(info: MultimediaInfo)

    fun deleteByForId(forId: String)

    fun queryByForId(forId: String): List<MultimediaInfo>
}
