/*
 * Media categories that Multimedia derives from MIME types, each with a lowercase code.
 */
package com.jalleto.android.gw.base.system.entity

/**
 * 类型：image、audio、video、word、excel、ppt、pdf、other
 */

enum class MultimediaType(var code: String) {
    IMAGE("image"),
    AUDIO("audio"),
    VIDEO("video"),
    WORD("word"),
    EXCEL("excel"),
    PPT("ppt"),
    PDF("pdf"),
    OTHER("other")
}
