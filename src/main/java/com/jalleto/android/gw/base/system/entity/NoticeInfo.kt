package com.jalleto.android.gw.base.system.entity

import android.net.Uri
import java.util.Date

/**
 * 通知抽象数据类
 */

abstract class NoticeInfo {

    /**
     * 公告通知标题
     */
    abstract fun getNoticeTitle(): String

    /**
     * 公告通知内容
     */
    open fun getNoticeContent(): String? = null

    /**
     * 公告通知图标
     */
    open fun getNoticeIcon(): Uri? = null

    /**
     * 公告通知时间
     */
    open fun getNoticeTime(): Date? = null

}
