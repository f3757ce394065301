/*
 * Shows a commit-style row: the constructor adds the inflated commit layout as a wrap-content
 * child. initView then writes alias into that child's tvAlias, so it depends on the child having
 * been added first.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalleto.android.frame.phone.base.R

/**
 * "提交"样式专业View
 */
class CommitLayout : BaseLayout {

    override fun initView() {
        val tvAlias = findViewById<TextView>(R.id.tvAlias)
        tvAlias.text = alias
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_base_view_commit, null, false), RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
    }
}
