/*
 * Binds a list of query fields to rows that show each field's display name and its value in the
 * current feature. The value is looked up off the main thread through info.getAttrAlias, using the
 * field's column name and dictionary type. It is then shown on the main thread only if the row
 * still holds that same field. Purely numeric results are trimmed to at most three decimal places.
 */
package com.jalleto.android.frame.phone.base.map.query

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo
import com.jalleto.android.lib.esri.query.bean.QueryFieldInfo

import java.text.DecimalFormat

class QueryDetailAdapter(
    private var context: Context, private var showList: List<QueryFieldInfo>,
    var info: QueryFeatureInfo?
) : RecyclerView.Adapter<QueryDetailAdapter.Holder>() {

    companion object {

        private const val TAG = "QueryDetailAdapter"
    }

    /**
     * The pattern 0.### drops trailing zeros, so 3.14159 shows as 3.142 and 2.0 as 2.
     */
    private val df = DecimalFormat("0.###")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_base_map_query_detail, parent, false)
        )
    }

    override fun getItemCount() = showList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = showList[position]

        // queryAndShowValue later compares this field with the one it was started for, using
        // identity (!==).
        holder.info = info

        holder.itemView.findViewById<TextView>(R.id.tvShow1).text = info.displayName

        // A recycled view may still hold an earlier value, so the value text is cleared before the
        // lookup, and stays empty when there is no feature.
        if (this.info == null) {
            holder.itemView.findViewById<TextView>(R.id.tvShow2).text = ""
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvShow2).text = ""
            queryAndShowValue(holder, info)
        }
    }

    private fun queryAndShowValue(holder: Holder, info: QueryFieldInfo) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Array<String>>() {
            override fun doInBackground(vararg params: Void): Array<String>? {
                // The holder may have been rebound to another field meanwhile
                if (holder.info !== info) {
                    return null
                }

                val result = arrayOf("")

                // The adapter's info is read when the task runs, not at bind time, so a feature
                // assigned through the public property after binding is the one queried.
                result[0] = this@QueryDetailAdapter.info!!.getAttrAlias(
                    info.columnName, info.dictType
                )

                return result
            }
        }, {
            // A null result means the row was rebound before the lookup ran; the second check
            // covers a rebind while the result was on its way back.
            if (it == null || holder.info !== info) {
                return@doInThread
            }

            val value = if (isFloat(it[0])) {
                df.format(ConvertUtils.objectToDouble(it[0]))
            } else {
                it[0]
            }

            holder.itemView.findViewById<TextView>(R.id.tvShow2).text = value
        }, {
            holder.itemView.findViewById<TextView>(R.id.tvShow2).text = ""

            LogUtils.d(TAG, it.message, it)

            // Retry the lookup after a failure
            queryAndShowValue(holder, info)
        })
    }

    private fun isFloat(str: String): Boolean {
        // Only unsigned digits with an optional fraction match, so "12.50" is shown as 12.5, while
        // "-3.2", "1e5" or "" are shown exactly as returned.
        return Regex("^\\d+(\\.\\d+)?$").matches(str)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {

        var info: QueryFieldInfo? = null
    }
}
