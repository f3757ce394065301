package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalleto.android.frame.phone.base.R

/**
 * @desc:    文本标题布局
 */
class TitleLayout : BaseLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated with no parent, so the XML root params are replaced by full width and the row's own height.
        val view = LayoutInflater.from(context).inflate(R.layout.view_base_view_title, null, false)
        addView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun initView() {
        // Only the alias text is filled here; this layout has no value field.
        findViewById<TextView>(R.id.tvAlias).text = alias
    }

}
