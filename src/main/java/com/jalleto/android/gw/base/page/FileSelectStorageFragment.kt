/*
 * Browses external storage in a RecyclerView, showing either a root list of entries or the
 * contents of one folder. open() rebuilds the shared showList that FileSelectAdapter displays, and
 * current records the open folder, with null meaning the root list. Taps route back here: the
 * go-back entry calls goBack, folders open, and files are toggled in the hosting
 * FileSelectActivity's selection. FileSelectCommonFragment reuses this browsing but replaces the
 * root list with a set of common folders.
 */
package com.jalleto.android.gw.base.page

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalleto.android.lib.base.BaseFragment
import java.io.File

/**
 * 手机存储浏览：进入文件夹、返回上级、选中文件
 */
open class FileSelectStorageFragment : BaseFragment() {

    private val showList = ArrayList<FileSelectInfo>()
    private var adapter: FileSelectAdapter? = null
    private var current: File? = null

    protected val root: File
        get() = Environment.getExternalStorageDirectory()

    /** 根列表：存储根目录下的内容 */
    protected open fun rootList(): List<File> = root.listFiles()?.toList() ?: emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        val activity = activity as? FileSelectActivity
        // An item counts as selected when its path is in the activity's selection; with any other
        // host activity nothing is selected and file taps do nothing.
        adapter = FileSelectAdapter(inflater.context, showList,
            { activity?.selectFileList?.contains(it.path) == true },
            { info ->
                when {
                    info.isGoBack -> goBack()
                    info.isFolder -> open(File(info.path))
                    else -> {
                        activity?.selectOrCancelFile(info)
                        // Redraw so the toggled selection mark shows.
                        adapter?.notifyDataSetChanged()
                    }
                }
            })
        recyclerView.adapter = adapter
        open(null)
        return recyclerView
    }

    private fun open(folder: File?) {
        current = folder
        showList.clear()
        // The ".." entry appears only inside a folder; tapping it goes through goBack, not through
        // its path.
        if (folder != null) showList.add(FileSelectInfo(folder.parent ?: folder.path, true, ".."))
        val files = if (folder == null) rootList() else folder.listFiles()?.toList() ?: emptyList()
        // Folders sort before files, then by case-insensitive name: folder Z, file a.txt and
        // folder b list as b, Z, a.txt.
        files.filter { !it.isHidden }.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
            .forEach { showList.add(FileSelectInfo(it.path)) }
        adapter?.notifyDataSetChanged()
    }

    fun canGoBack(): Boolean = current != null

    fun goBack() {
        val folder = current ?: return
        // Leaving a top-level entry of rootList returns to the root list instead of its real
        // parent, so the common-folder view never climbs above its folders.
        open(if (rootList().contains(folder)) null else folder.parentFile)
    }
}

/**
 * 常用文件：下载、钉钉、微信、QQ 的文件夹
 */
class FileSelectCommonFragment : FileSelectStorageFragment() {
    override fun rootList(): List<File> {
        val types = (activity as? FileSelectActivity)?.selectTypeList ?: FileSelectType.values().toList()
        // Only those folders that exist as directories under the storage root are listed.
        return types.map { File(root, it.folder) }.filter { it.isDirectory }
    }
}
