/*
 * One entry of the file picker list, with the name, folder flag, modification time and size read
 * once at construction. The MIME type comes from the lowercase extension; an unknown extension
 * gives an empty type, so every type check is false.
 */
package com.jalleto.android.gw.base.page

import android.webkit.MimeTypeMap
import java.io.File

/**
 * 文件选择列表项：文件、文件夹或返回上级
 *
 * @property path 路径
 * @property isGoBack 是否为返回上级项
 */
class FileSelectInfo(val path: String, val isGoBack: Boolean = false, name: String? = null) {
    private val file = File(path)
    val name: String = name ?: file.name
    val isFolder: Boolean = file.isDirectory
    val time: Long = file.lastModified()
    val size: Long = file.length()
    private val mimeType: String = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: ""
    val isWord get() = mimeType.contains("word")
    /**
     * ".sheet" matches spreadsheet MIME types that end in that suffix, such as xlsx.
     */
    val isExcel get() = mimeType.contains("excel") || mimeType.contains(".sheet")
    val isPdf get() = mimeType.contains("pdf")
    val isImage get() = mimeType.startsWith("image")
    val isVideo get() = mimeType.startsWith("video")
    val isAudio get() = mimeType.startsWith("audio")
}
