/*
 * Opens the layer management popup for the map view, anchored left-below the triggering menu item,
 * after the base execute runs.
 */
package com.jalleto.android.frame.phone.base.map.layer

import android.os.Bundle

import com.jalleto.android.frame.phone.base.map.MapExecuteAction

/**
 * 图层管理
 */
class LayerControlAction : MapExecuteAction() {

    override fun execute(showToast: Boolean, methodParams: Any?, intentParams: Bundle?) {
        super.execute(showToast, methodParams, intentParams)
        LayerControlPopup(mContext, gMapView).showLeftDown(triggerView)
    }

}
