/*
 * A disposable map action that starts a combined length-and-area measurement on the map helper's
 * measure helper when it is created. Points can be moved and deleted, and MeasureRender draws
 * them. Destroying the action stops measuring and detaches its listener, and clear wipes the drawn
 * measurement. Status and result callbacks are received but not acted on.
 */
package com.jalleto.android.frame.phone.base.map.measure

import com.esri.arcgisruntime.geometry.Point
import com.jalleto.android.core.esri.MeasureHelper
import com.jalleto.android.core.esri.measure.OnMeasureResultListener
import com.jalleto.android.frame.phone.base.map.MapDisposableAction

/**
 * 测量
 */
class MeasureAction : MapDisposableAction(), OnMeasureResultListener {

    override fun onCreate() {
        super.onCreate()
        mapHelper.measureHelper.let {
            // 允许移动
            it.canMove = true
            // 允许删除
            it.canDelete = true
            it.setOnMeasureResultListener(this)
            // 绘图并设置样式
            it.startMeasure(MeasureHelper.TYPE_LENGTH_AREA, MeasureRender())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 退出即结束编辑
        mapHelper.measureHelper.stopMeasure()
        // Stops the helper's measurement before the listener is removed, so the helper no longer
        // holds a reference to this destroyed action.
        mapHelper.measureHelper.setOnMeasureResultListener(null)
    }

    override fun clear() {
        super.clear()
        mapHelper.measureHelper.clear()
    }

    /**
     * Left empty, so measurement status changes have no effect on this action.
     */
    override fun measureStatus(isMeasuring: Boolean, isFinished: Boolean) {

    }

    override fun measureResult(
        length: DoubleArray,
        area: DoubleArray,
        perimeter: DoubleArray,
        vertices: Array<DoubleArray>,
        points: Array<Point>
    ) {
    }

}
