/*
 * Binds a mixed list of search results and search history to one row layout and chooses which
 * parts to show from each item's runtime type. SearchInfo rows show the detail block with
 * HTML-rendered title and content. MapSearchHistory rows show a single text line instead. In both
 * cases a tap passes the item to OnItemClickListener, which the owner uses to react to the choice.
 */
package com.jalleto.android.frame.phone.base.map.search

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.esri.query.bean.SearchInfo

/**
 * 地图搜索
 */
class MapSearchListAdapter(var context: Context, private var showList: List<Any>, var itemClickListener: OnItemClickListener) : RecyclerView.Adapter<MapSearchListAdapter.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun clickItem(item: Any)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_base_map_search_data, null, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return showList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The branch is picked by the item's class, and a smart cast gives typed access to its
        // fields.
        when (val data: Any = showList[position]) {
            is SearchInfo -> {
                // The detail block and the single-line text swap visibility, so a recycled row
                // never shows both.
                holder.itemView.findViewById<LinearLayout>(R.id.layoutDetail).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvShow).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.imgShow).setImageResource(R.mipmap.ic_base_map_search_search)
                val info = data
                // TextUtils.isEmpty treats null as empty, so the first line is then just the
                // title; otherwise it is "category-title", e.g. "道路" and "中山路" give "道路-中山路".
                // Html.fromHtml renders any markup in these fields.
                if (TextUtils.isEmpty(info.category)) {
                    holder.itemView.findViewById<TextView>(R.id.tvShow1).text = Html.fromHtml(info.title)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvShow1).text = Html.fromHtml(info.category + "-" + info.title)
                }
                holder.itemView.findViewById<TextView>(R.id.tvShow2).text = Html.fromHtml(info.content)
            }
            is MapSearchHistory -> {
                holder.itemView.findViewById<LinearLayout>(R.id.layoutDetail).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvShow).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgShow).setImageResource(R.mipmap.ic_base_map_search_history)
                holder.itemView.findViewById<TextView>(R.id.tvShow).text = data.content
            }
        }
        // The click reports the item at the position captured when the row was bound.
        holder.itemView.findViewById<LinearLayout>(R.id.layoutContent).setOnClickListener { itemClickListener.clickItem(showList[position]) }
    }
}
