package com.jalleto.android.frame.phone.base.system.sqlite.multi

/**
 * 文件信息
 */
class FileInfo(var name: String?, var path: String?, var size: Long, var type: String?)
