package com.jalleto.android.frame.phone.base.map.layer

import android.os.Bundle

import com.jalleto.android.frame.phone.base.map.MapExecuteAction

/**
 * 图层模式管理
 */
class LayerModeControlAction : MapExecuteAction() {

    override fun execute(showToast: Boolean, methodParams: Any?, intentParams: Bundle?) {
        super.execute(showToast, methodParams, intentParams)
        // A new popup is built on every run, so it reads the current mode each time.
        LayerModePopup(mContext, gMapView).showLeftDown(triggerView)
    }

}
