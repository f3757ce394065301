/*
 * Opens FileSelectActivity through IExecuteManager and turns its result into a list of File
 * objects. The three overloads chain together: the shortest one defaults the title type to COMMON,
 * and the middle one passes maxSize -1. Only the last overload builds the Intent, passing
 * defaultType and maxSize as extras, and reads the "data" string-list extra from the result.
 */
package com.jalleto.android.gw.base.system

import android.app.Activity
import android.content.Intent

import com.jalleto.android.gw.base.page.FileSelectActivity
import com.jalleto.android.gw.base.page.TitleType
import com.jalleto.android.lib.base.IExecuteManager

import java.io.File

/**
 * @ClassName PageUtils
 * @Description 系统页面调用
 */
object PageUtils {

    /**
     * 跳转到文件选择页面
     */
    fun openFileSelect(
        exe: IExecuteManager,
        callback: (List<File>) -> Unit,
        cancel: (() -> Unit)? = null
    ) {
        openFileSelect(exe, TitleType.COMMON, callback, cancel)
    }

    /**
     * 跳转到文件选择页面
     */
    fun openFileSelect(
        exe: IExecuteManager,
        defaultType: TitleType,
        callback: (List<File>) -> Unit,
        cancel: (() -> Unit)? = null
    ) {
        openFileSelect(exe, defaultType, -1, callback, cancel)
    }

    /**
     * 跳转到文件选择页面
     * @param maxSize 最大可选数量
     */
    fun openFileSelect(
        exe: IExecuteManager,
        defaultType: TitleType,
        maxSize: Int,
        callback: (List<File>) -> Unit,
        cancel: (() -> Unit)? = null
    ) {
        val intent = Intent(exe.getApplicationContext(), FileSelectActivity::class.java)
        // 默认选中的选项
        intent.putExtra("defaultType", defaultType.num)
        // 可选个数
        intent.putExtra("maxSize", maxSize)
        // A RESULT_OK result with an Intent calls callback. Any other result code, or a null
        // Intent, calls cancel if one was given.
        exe.startActivity(intent) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                val dataList = data.getStringArrayListExtra("data")
                // A missing or empty list still counts as a success and reports an empty list, not
                // a cancel.
                if (dataList.isNullOrEmpty()) {
                    callback(emptyList())
                    return@startActivity
                }
                val fileList = ArrayList<File>()
                // Paths whose file no longer exists are dropped, so the list can be shorter than
                // what was picked.
                dataList.forEach {
                    val file = File(it)
                    if (file.exists()) {
                        fileList.add(file)
                    }
                }
                callback(fileList)
            } else {
                cancel?.invoke()
            }
        }
    }

}
