/*
 * A button that centres and zooms the map to the map's full envelope when pressed. start is
 * overridden and never calls UiManager, so the widget is never marked as started.
 */
package com.jalleto.android.gw.base.view.map

import android.content.Context
import android.view.View
import android.widget.Button

/**
 * 全图浏览：地图缩放到全图范围
 */
class BrowseFullScreenWidget(name: String, title: String) : UiWidget(name, title) {

    override fun createView(context: Context): View? = Button(context).apply {
        text = title
        setOnClickListener { start() }
    }

    override fun start() {
        val mapView = mapView ?: return
        val envelope = mapView.map.getFullEnvelope() ?: return
        mapView.tools.centerAndZoomAt(envelope)
    }
}
