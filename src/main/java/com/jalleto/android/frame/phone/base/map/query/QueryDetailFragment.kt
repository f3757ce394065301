/*
 * Shows the fields of one QueryFeatureInfo in a RecyclerView and hides the map activity's bottom
 * layout while the view exists. Each onShow clears the shared list, then loads the feature's field
 * list off the main thread. The result goes to a single QueryDetailAdapter, which is created on
 * the first fill and reused after that. A load is dropped when its feature is no longer the
 * featureInfo in place, compared by identity.
 */
package com.jalleto.android.frame.phone.base.map.query

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.BaseOnMapFragment
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo
import com.jalleto.android.lib.esri.query.bean.QueryFieldInfo

class QueryDetailFragment : BaseOnMapFragment() {

    companion object {

        private const val TAG = "QueryDetailFragment"
    }

    private var featureInfo: QueryFeatureInfo? = null
    /**
     * The same list instance is handed to the adapter, so changes made here reach the rows once
     * the adapter is notified.
     */
    private val showList = ArrayList<QueryFieldInfo>()
    private var adapter: QueryDetailAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_base_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)

        (activity as? BaseMapActivity ?: return).setBottomLayoutVisible(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (activity as? BaseMapActivity ?: return).setBottomLayoutVisible(true)
    }

    override fun isCanMoveMap(): Boolean {
        return false
    }

    override fun onShow(data: Bundle?, obj: Any?, isFirst: Boolean) {
        super.onShow(data, obj, isFirst)

        showList.clear()
        adapter?.notifyDataSetChanged()

        // With no object, the adapter is filled with the empty list; a non-null object of another
        // type only leaves the list cleared.
        if (obj == null) {
            fillAdapter()
            return
        }

        if (obj is QueryFeatureInfo) {
            featureInfo = obj

            refreshData(obj)
        }
    }

    private fun refreshData(info: QueryFeatureInfo) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, List<QueryFieldInfo>>() {
            override fun doInBackground(vararg params: Void?): List<QueryFieldInfo>? {
                return info.fieldList
            }
        }, {
            // Results for a feature that was replaced while loading, or that arrive after the view
            // is gone, are discarded.
            if (info === featureInfo && view != null) {
                showList.clear()
                showList.addAll(it)

                fillAdapter()
            }
        }, {
            LogUtils.d(TAG, it.message, it)

            // Retry while the view exists and this feature is still the one shown
            if (!isRemoving && view != null && info === featureInfo) {
                refreshData(info)
            }
        })
    }

    private fun fillAdapter() {
        // The first fill creates the adapter and attaches it to the view; later fills only pass
        // the current feature and redraw.
        if (adapter == null) {
            adapter = QueryDetailAdapter(mContext, showList, featureInfo)

            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        } else {
            adapter!!.info = featureInfo

            adapter!!.notifyDataSetChanged()
        }
    }
}
