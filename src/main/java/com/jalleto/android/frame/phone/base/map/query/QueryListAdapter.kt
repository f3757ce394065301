/*
 * A RecyclerView adapter that lists query results, one row per QueryFeatureInfo. Each row shows
 * its 1-based number, a bubble icon and two text lines that are filled in the background. On bind,
 * the text lines are cleared and a background task builds a title plus up to three "name：value"
 * pairs. The main-thread callback writes these only if the holder still holds the same item, with
 * Holder.resultInfo serving as the shared marker for that check. Taps on the bubble or the detail
 * area redraw all rows and report the item and its position to the listener.
 */
package com.jalleto.android.frame.phone.base.map.query

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo
import com.jalleto.android.lib.esri.query.bean.QueryFieldInfo

class QueryListAdapter(private var context: Context, private var showList: List<QueryFeatureInfo>, private var itemClickListener: OnItemClickListener) : RecyclerView.Adapter<QueryListAdapter.Holder>() {
    /**
     * -1 matches no position, so every bubble shows red until a row is selected; it is read only
     * while binding, so changes appear once rows are rebound.
     */
    var selectPosition: Int = -1
    /**
     * Picks the highlight for the selected row: yellow when true, blue when false.
     */
    var burstType: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_base_map_query_list, parent, false))
    }

    override fun getItemCount(): Int {
        return showList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val showInfo = showList[position]
        holder.resultInfo = showInfo
        // Rows are numbered from 1, so position 0 shows "1".
        holder.itemView.findViewById<TextView>(R.id.tvShow).text = (position + 1).toString()
        if (burstType) {
            holder.itemView.findViewById<ImageView>(R.id.imgShow)
                .setImageResource(if (selectPosition == position) R.mipmap.ic_base_map_bubble_yellow else R.mipmap.ic_base_map_bubble_red)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgShow)
                .setImageResource(if (selectPosition == position) R.mipmap.ic_base_map_bubble_blue else R.mipmap.ic_base_map_bubble_red)
        }
        // Cleared before the async query so a recycled view does not show the previous item's text
        // until the new result arrives.
        holder.itemView.findViewById<TextView>(R.id.tvShow1).text = ""
        holder.itemView.findViewById<TextView>(R.id.tvShow2).text = ""
        queryAndShowDetail(holder, showInfo)
        holder.itemView.findViewById<ImageView>(R.id.imgShow).setOnClickListener {
            notifyDataSetChanged()
            itemClickListener.clickItem(showInfo, position, false)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.layoutDetail).setOnClickListener {
            notifyDataSetChanged()
            itemClickListener.clickItem(showInfo, position, true)
        }
    }

    private fun queryAndShowDetail(holder: Holder, info: QueryFeatureInfo) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Array<String>>() {
            override fun doInBackground(vararg params: Void?): Array<String>? {
                // The holder may have been rebound to another item meanwhile
                if (holder.resultInfo != info) return null
                // If reading the title field throws, it is treated as absent, and no column is
                // excluded from the detail text.
                val titleField: QueryFieldInfo? = try {
                    info.titleField
                } catch (e: Exception) {
                    null
                }
                val title = info.title
                // These repeated checks between property reads stop the work early once the holder
                // has been rebound to another item.
                if (holder.resultInfo != info) return null
                val fieldList = info.fieldList
                if (holder.resultInfo != info) return null
                val detail = StringBuilder()
                val showNum = 3
                var hasDetail = 0
                for (fieldInfo in fieldList) {
                    if (titleField != null && fieldInfo.columnName == titleField.columnName) continue
                    // A separator comes before every pair except the first, so three fields give
                    // "A：x，B：y，C：z".
                    if (hasDetail != 0) detail.append("，")
                    detail.append(fieldInfo.displayName).append("：").append(info.getAttrAlias(fieldInfo.columnName, fieldInfo.dictType))
                    hasDetail++
                    if (hasDetail == showNum) break
                }
                return arrayOf(title, detail.toString())
            }
        }, { result ->
            if (result != null && holder.resultInfo == info) {
                holder.itemView.findViewById<TextView>(R.id.tvShow1).text = result[0]
                holder.itemView.findViewById<TextView>(R.id.tvShow2).text = result[1]
            }
        }, { throwable ->
            holder.itemView.findViewById<TextView>(R.id.tvShow1).text = ""
            holder.itemView.findViewById<TextView>(R.id.tvShow2).text = ""
            // After logging, the same query starts again for this holder and item.
            LogUtils.d(TAG, throwable.message, throwable)
            // Retry the query after a failure
            queryAndShowDetail(holder, info)
        })
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set on every bind, then compared by the background task and the result callback to
         * detect rebinding.
         */
        var resultInfo: QueryFeatureInfo? = null
    }

    interface OnItemClickListener {
        /**
         * isShowDetail is false for bubble taps and true for taps on the detail area.
         */
        fun clickItem(info: QueryFeatureInfo, position: Int, isShowDetail: Boolean)
    }

    companion object {
        private val TAG = "QueryListAdapter"
    }
}
