/*
 * Shows a standard horizontal ProgressBar turned on its side. Size and measure specs are passed to
 * the parent with width and height swapped, so the bar's length runs along the view's height.
 * onDraw then rotates the canvas 90 degrees and shifts it by the width, so the fill grows from top
 * to bottom.
 */
package com.jalleto.android.frame.phone.base.component

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 竖直进度条（流程节点之间的连线），进度自上而下填充
 */
class VerticalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        // The parent measured with swapped specs, so its measured height becomes this view's width
        // and its measured width becomes this view's height.
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(90f)
        canvas.translate(0f, -width.toFloat())
        super.onDraw(canvas)
    }
}
