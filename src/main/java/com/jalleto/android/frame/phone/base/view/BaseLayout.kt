/*
 * Abstract RelativeLayout base that defers building its content until a child has been added. Each
 * addView overload marks the layout as populated and calls refreshView, which in turn calls the
 * subclass's initView. Property setters such as alias also call refreshView, so any change made
 * before the first child arrives is only stored. After that point, every property change rebuilds
 * the content through initView.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jalleto.android.frame.phone.base.R

/**
 * 基类控件
 */
abstract class BaseLayout : RelativeLayout {
    /**
     * 别名 - 为了取值方便，可以使用别名
     */
    var alias: String? = null
        set(value) {
            field = value
            refreshView()
        }

    /**
     * Stays false during construction, so setters run from constructors never reach initView;
     * nothing here ever sets it back to false.
     */
    private var isAddViewFinish = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        //获取自定义属性
        val types: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.BaseLayout
        )
        // The alias setter runs refreshView here, but with no children yet the call has no effect.
        alias = types.getString(R.styleable.BaseLayout_alias)
        types.recycle()
    }

    /**
     * Every overload goes through setAddViewFinish(true), so initView runs again after each added
     * child, not only the first.
     */
    override fun addView(child: View?) {
        super.addView(child)
        setAddViewFinish(true)
    }

    override fun addView(child: View?, index: Int) {
        super.addView(child, index)
        setAddViewFinish(true)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        setAddViewFinish(true)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        setAddViewFinish(true)
    }

    override fun addView(child: View?, width: Int, height: Int) {
        super.addView(child, width, height)
        setAddViewFinish(true)
    }

    /**
     * Shared gate for setters in this class and its subclasses; calls made before a child exists
     * are dropped, not queued.
     */
    protected fun refreshView() {
        if (isAddViewFinish) {
            initView()
        }
    }

    private fun setAddViewFinish(isAddViewFinish: Boolean) {
        this.isAddViewFinish = isAddViewFinish
        if (isAddViewFinish) {
            refreshView()
        }
    }

    abstract fun initView()
}
