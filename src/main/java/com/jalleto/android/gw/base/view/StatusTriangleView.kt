/*
 * Draws a filled right triangle over the upper-right half of the view, with optional white text
 * along its diagonal; changing color or text redraws it.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 右上角三角形状态标记
 */
class StatusTriangleView : View {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    /** 三角形颜色 */
    var color: Int = Color.RED
        set(value) {
            field = value
            invalidate()
        }

    /** 三角形上的文字 */
    var text: String? = null
        set(value) {
            field = value
            invalidate()
        }

    fun setTriangleColor(color: Int) {
        this.color = color
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The path is reused and rebuilt on each draw from the current size, running from top-left
        // to top-right to bottom-right.
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        paint.color = color
        canvas.drawPath(path, paint)
        text?.let {
            paint.color = Color.WHITE
            // Text size follows the height: a 100px-tall view gets 20px text, drawn rotated 45°
            // about the point at 65% width and 35% height, with the baseline lowered by a third of
            // the size to centre it there.
            paint.textSize = height / 5f
            paint.textAlign = Paint.Align.CENTER
            canvas.save()
            canvas.rotate(45f, width * 0.65f, height * 0.35f)
            canvas.drawText(it, width * 0.65f, height * 0.35f + paint.textSize / 3, paint)
            canvas.restore()
        }
    }
}
