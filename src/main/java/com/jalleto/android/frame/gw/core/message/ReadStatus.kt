/*
 * Read-state filter values. ALL carries an empty code, while UNREAD and READ carry 0 and 1.
 */
package com.jalleto.android.frame.gw.core.message

/**
 * 消息阅读状态，code为服务端readStatus取值
 */
enum class ReadStatus(val code: String) {
    ALL(""),
    UNREAD("0"),
    READ("1")
}
