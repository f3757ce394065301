/*
 * The same labelled value row as TextLayout, inflated from view_base_view_text2 instead. It reuses
 * the TextLayout styleable for the hasNew attribute. initView applies alias, unit, input type and
 * gravity from BaseInputLayout. The value is read and written directly on tvValue. It has no
 * setTextColor and no location setter that swaps the icon.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalleto.android.frame.phone.base.R

/**
 * 输入文字布局
 */
class TextLayout2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseInputLayout(context, attrs, defStyleAttr) {

    //是否有新标识
    var hasNew = false
        set(value) {
            field = value
            // Needs the inflated layout, so the hasNew setter only works after addView in init.
            findViewById<ImageView>(R.id.imgNew).visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_base_view_text2, null, false)
        addView(rootView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        // Attributes come from the TextLayout styleable, so the same hasNew attribute configures
        // both classes.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextLayout)
        hasNew = typedArray.getBoolean(R.styleable.TextLayout_hasNew, false)
        // The TypedArray is recycled once the attribute is read.
        typedArray.recycle()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvAlias).text = alias
        initUnit(findViewById(R.id.tvUnit))
        initInputType(findViewById(R.id.tvValue))
        initInputGravity(findViewById(R.id.tvValue))
    }

    override fun getAliasWidth(): Int {
        return findViewById<TextView>(R.id.tvAlias).width
    }

    override fun setAliasWidth(width: Int) {
        val tvAlias = findViewById<TextView>(R.id.tvAlias)
        // The cast requires tvAlias to have a LinearLayout parent in this layout as well.
        val layoutParam = tvAlias.layoutParams as LinearLayout.LayoutParams
        layoutParam.width = width
        tvAlias.layoutParams = layoutParam
    }

    override fun setValue(value: CharSequence?) {
        // Null shows empty text.
        findViewById<TextView>(R.id.tvValue).text = value
    }

    override fun getValue(): CharSequence {
        // Returns the shown text with no required or empty check.
        return findViewById<TextView>(R.id.tvValue).text
    }

    override fun appendValue(value: CharSequence?) {
        // Adds to the current text instead of replacing it.
        findViewById<TextView>(R.id.tvValue).append(value)
    }

    /**
     * 设置值点击事件
     *
     * @param clickListener 点击事件
     */
    fun setOnValueClickListener(clickListener: OnClickListener?) {
        findViewById<TextView>(R.id.tvValue).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.imgSelect).setOnClickListener(clickListener)
        // imgSelect and viewSelect are shown only while a listener is set; null hides both.
        findViewById<ImageView>(R.id.imgSelect).visibility = if (clickListener == null) View.GONE else View.VISIBLE
        findViewById<View>(R.id.viewSelect).visibility = if (clickListener == null) View.GONE else View.VISIBLE
    }

    /**
     * 设置电话点击事件
     *
     * @param clickListener 点击事件
     */
    fun setOnPhoneClick(clickListener: OnClickListener?) {
        findViewById<ImageView>(R.id.imgPhone).setOnClickListener(clickListener)
        // Null hides the phone icon and removes its handler.
        findViewById<ImageView>(R.id.imgPhone).visibility = if (clickListener == null) View.GONE else View.VISIBLE
    }

    /**
     * 设置定位点击事件
     *
     * @param clickListener 点击事件
     */
    fun setOnLocationClick(clickListener: OnClickListener?) {
        findViewById<ImageView>(R.id.imgLocation).setOnClickListener(clickListener)
        // Null hides the location icon; the icon image itself is never changed here.
        findViewById<ImageView>(R.id.imgLocation).visibility = if (clickListener == null) View.GONE else View.VISIBLE
    }

    override fun setUnit(unit: CharSequence?) {
        // Stores the unit, then applies it to tvUnit again at once.
        super.unit = unit?.toString()
        initUnit(findViewById(R.id.tvUnit))
    }
}
