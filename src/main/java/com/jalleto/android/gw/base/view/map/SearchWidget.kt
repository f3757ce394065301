/*
 * A search bar widget; UiManager places its EditText across the top of the map instead of in the
 * button column. The keyboard search action, or setSearchContent with isSearch true, records the
 * keyword in search history and starts an asynchronous search. The map then fetches the first
 * result's geometry and centres on it. No result and any failure are shown as toasts posted to the
 * UI thread.
 */
package com.jalleto.android.gw.base.view.map

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.jalleto.android.core.base.util.ToastUtils

/**
 * 地图搜索栏：按关键字搜索，地图定位到第一个结果
 */
class SearchWidget(name: String, title: String) : UiWidget(name, title) {

    private var editText: EditText? = null

    override fun createView(context: Context): View? = EditText(context).apply {
        // Keeps the field so setSearchContent can write into it; before createView runs, that
        // write is skipped.
        editText = this
        hint = title
        setSingleLine(true)
        setBackgroundColor(Color.WHITE)
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Any editor action starts a search and is reported as handled, whatever its action id.
        setOnEditorActionListener { _, _, _ ->
            search(text.toString())
            true
        }
    }

    /** 设置搜索内容，isSearch 为 true 时立即搜索 */
    fun setSearchContent(content: String?, isSearch: Boolean) {
        editText?.setText(content)
        if (isSearch && !content.isNullOrEmpty()) search(content)
    }

    private fun search(keyword: String) {
        val mapView = mapView ?: return
        // Empty keywords are ignored and are not added to the history.
        if (keyword.isEmpty()) return
        mapView.search.addCacheHisData(keyword)
        val error: (Exception) -> Unit = { e -> mapView.post { ToastUtils.showShortToast(mapView.context, e.message) } }
        mapView.search.searchAsync(keyword, 1, emptyList(), { result ->
            val data = result.dataList.firstOrNull()
            if (data == null) mapView.post { ToastUtils.showShortToast(mapView.context, "无搜索结果") }
            else data.getGeometryAsync({ geometry -> mapView.post { mapView.tools.centerAt(geometry) } }, error)
        }, error)
    }
}
