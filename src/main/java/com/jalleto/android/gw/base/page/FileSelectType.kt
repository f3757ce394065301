/*
 * Common-file sources: a display name and a folder path relative to the external storage root.
 */
package com.jalleto.android.gw.base.page

/**
 * 常用文件来源：名称及其在存储根目录下的文件夹
 */
enum class FileSelectType(val alias: String, val folder: String) {
    ALL("下载", "Download"),
    DING_TALK("钉钉", "DingTalk"),
    WE_CHAT("微信", "Android/data/com.tencent.mm/MicroMsg/Download"),
    QQ("QQ", "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv")
}
