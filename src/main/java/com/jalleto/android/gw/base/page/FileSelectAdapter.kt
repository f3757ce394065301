/*
 * Shows a list of FileSelectInfo entries as three row kinds: a go-back row, a folder row, and a
 * file row with icon, date, size and a selected mark. getItemViewType picks the kind from the
 * entry's flags and onCreateViewHolder inflates the matching binding. No selection state is kept
 * here: each bind asks the isSelect callback, and every row click is handed to selectOrCancelItem,
 * leaving the caller to decide what a click on each kind means and to refresh the list.
 */
package com.jalleto.android.gw.base.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.databinding.AdpaterBasePageFileSelectItemBackBinding
import com.jalleto.android.gw.base.databinding.AdpaterBasePageFileSelectItemFileBinding
import com.jalleto.android.gw.base.databinding.AdpaterBasePageFileSelectItemFolderBinding
import java.text.DecimalFormat

/**
 * showList is read directly on every call, so after it is replaced or changed the caller must
 * notify the adapter for rows to redraw.
 */
class FileSelectAdapter(
    var context: Context,
    var showList: List<FileSelectInfo>,
    var isSelect: (info: FileSelectInfo) -> Boolean,
    var selectOrCancelItem: (info: FileSelectInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        const val TYPE_BACK = 0   //返回类型
        const val TYPE_FILE = 1   //文件类型
        const val TYPE_FOLDER = 2 //文件夹类型
    }

    private val sizeFormat = DecimalFormat("0.#")  //格式化文件大小

    override fun getItemViewType(position: Int): Int {
        val data = showList[position]
        // isGoBack is checked first, so an entry flagged both go-back and folder shows as a back
        // row.
        return when {
            data.isGoBack -> TYPE_BACK
            data.isFolder -> TYPE_FOLDER
            else -> TYPE_FILE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than back or file gets a folder row.
        return when (viewType) {
            TYPE_BACK -> {
                BackHolder(AdpaterBasePageFileSelectItemBackBinding.inflate(LayoutInflater.from(context), parent, false))
            }
            TYPE_FILE -> {
                FileHolder(AdpaterBasePageFileSelectItemFileBinding.inflate(LayoutInflater.from(context), parent, false))
            }
            else -> {
                FolderHolder(AdpaterBasePageFileSelectItemFolderBinding.inflate(LayoutInflater.from(context), parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = showList[position]
        when (holder) {
            is FileHolder -> {
                // Read on each bind, so a row's mark only reflects a selection change after the
                // adapter is notified.
                holder.binding.imgSelect.isSelected = isSelect(data)
                holder.binding.tvShow1.text = data.name
                holder.binding.tvShow2.text = DateUtils.getStringByFormat(data.time, "yy/MM/dd HH:mm")
                holder.binding.tvShow2.append(" ${getFileSizeStr(data.size)}")
                // The first matching flag wins, in the order word, excel, pdf, image, video,
                // audio; an entry with none of them gets the unknown icon.
                holder.binding.imgShow.setImageResource(when {
                    data.isWord -> R.mipmap.ic_base_page_file_type_file_doc
                    data.isExcel -> R.mipmap.ic_base_page_file_type_file_flash_excel
                    data.isPdf -> R.mipmap.ic_base_page_file_type_file_pdf
                    data.isImage -> R.mipmap.ic_base_page_file_type_file_pic
                    data.isVideo -> R.mipmap.ic_base_page_file_type_file_video
                    data.isAudio -> R.mipmap.ic_base_page_file_type_file_audio
                    else -> R.mipmap.ic_base_page_file_type_file_unkonwn
                })
                // The divider is hidden only under the last row.
                holder.binding.viewLine.visibility = if (position != showList.size - 1) View.VISIBLE else View.GONE
                //点击空白处，显示/取消选中选中
                holder.binding.layout.setOnClickListener { selectOrCancelItem(data) }
            }
            is FolderHolder -> {
                holder.binding.tvShow1.text = data.name
                holder.binding.imgShow.setImageResource(R.mipmap.ic_base_page_file_type_folder)
                holder.binding.viewLine.visibility = if (position != showList.size - 1) View.VISIBLE else View.GONE
                //点击空白处，显示/取消选中选中
                holder.binding.layout.setOnClickListener { selectOrCancelItem(data) }
            }
            is BackHolder -> {
                holder.binding.tvShow1.text = data.name
                holder.binding.viewLine.visibility = if (position != showList.size - 1) View.VISIBLE else View.GONE
                //点击空白处，显示/取消选中选中
                holder.binding.layout.setOnClickListener { selectOrCancelItem(data) }
            }
        }
    }

    override fun getItemCount(): Int {
        return showList.size
    }


    /**
     * 文件或的可读大小
     */
    private fun getFileSizeStr(size: Long): String {
        // Works like the size text on the selection screen, e.g. 2,097,152 bytes → 2048 after the
        // Long division → 2.0 → "2M", since the "0.#" pattern drops a zero decimal.
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> "${sizeFormat.format(size / 1024.00)}K"
            size < 1024 * 1024 * 1024 -> "${sizeFormat.format(size / 1024 / 1024.00)}M"
            // Sizes of 1024 G and more are shown in raw bytes.
            size < 1024L * 1024 * 1024 * 1024 -> "${sizeFormat.format(size / 1024 / 1024 / 1024.00)}G"
            else -> "${size}B"
        }
    }


    /**
     * 文件类型列表Holder
     */
    class FileHolder(var binding: AdpaterBasePageFileSelectItemFileBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * 文件夹类型列表Holder
     */
    class FolderHolder(var binding: AdpaterBasePageFileSelectItemFolderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * 返回类型列表Holder
     */
    class BackHolder(var binding: AdpaterBasePageFileSelectItemBackBinding) : RecyclerView.ViewHolder(binding.root)
}
