/*
 * Declares paged message listing and marking messages read, with pageSize defaulting to
 * SettingConfig.dataCount.
 */
package com.jalleto.android.frame.gw.core.message

import com.jalleto.android.frame.phone.base.config.SettingConfig
import com.jalleto.android.frame.phone.base.system.request.PageInfo

interface MessageRequest {
    fun queryList(status: ReadStatus, page: Int, pageSize: Int = SettingConfig.dataCount): PageInfo<MessageInfo>
    fun readOne(message: MessageInfo)
    fun readAll()
}
