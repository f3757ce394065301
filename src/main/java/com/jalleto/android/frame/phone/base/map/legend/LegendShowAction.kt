/*
 * Opens the legend popup below-left of the action's trigger view each time the action executes,
 * after the base execute has run.
 */
package com.jalleto.android.frame.phone.base.map.legend

import android.os.Bundle

import com.jalleto.android.frame.phone.base.map.MapExecuteAction

/**
 * 图例显示
 */
class LegendShowAction : MapExecuteAction() {

    override fun execute(isOn: Boolean, tag: Any?, extras: Bundle?) {
        super.execute(isOn, tag, extras)
        LegendShowPopup(mContext).showLeftDown(triggerView)
    }
}
