/*
 * Builds a form row with a label, a value text, an optional unit and a right arrow, on top of the
 * input behaviour inherited from BaseInputLayout. The constructor inflates the row layout first
 * and only then reads the hasNew attribute, so that every later findViewById lookup finds the
 * inflated children. initView fills the label, unit and value settings from the inherited alias
 * and unit state. The setters and click hooks then change single children in place, and the value
 * click hook also decides whether the arrow is shown.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalleto.android.frame.phone.base.R

/**
 * @desc:    文本框布局带右剪头
 */
class TextLayout3 : BaseInputLayout {
    /**
     * Backing flag for getHasNew and setHasNew; it stays false unless the hasNew XML attribute or
     * a setter call turns it on.
     */
    private var hasNew = false

    /** 是否为新要素的新增字段 */
    fun getHasNew() : Boolean{
        return hasNew
    }
    /** 是否为新要素的新增字段，同时控制新增标识的显示 */
    fun setHasNew(value : Boolean){
        hasNew = value
        // This needs the inflated layout, because before the constructor adds the row view there
        // is no imgNew for the lookup to find.
        findViewById<ImageView>(R.id.imgNew).visibility = if (hasNew) View.VISIBLE else View.GONE
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated with no parent, so the root params in the XML are dropped; the view fills this
        // layout's width through the explicit params below, at the height of its own row.
        val view = LayoutInflater.from(context).inflate(R.layout.view_base_view_text3, null, false)
        addView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextLayout)
        // A missing attribute reads as false, which hides the new-field marker.
        setHasNew(typedArray.getBoolean(R.styleable.TextLayout_hasNew, false))
        typedArray.recycle()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvAlias).text = alias
        val tvUnit = findViewById<TextView>(R.id.tvUnit)
        initUnit(tvUnit)
        val tvValue = findViewById<TextView>(R.id.tvValue)
        initInputType(tvValue)
        val tvInputLabelValue = findViewById<TextView>(R.id.tvValue)
        initInputGravity(tvInputLabelValue)
    }

    override fun getAliasWidth(): Int {
        // This is the measured width, so it reads 0 until the row has been laid out.
        return findViewById<TextView>(R.id.tvAlias).width
    }

    override fun setAliasWidth(width: Int) {
        val layoutParams = findViewById<TextView>(R.id.tvAlias).layoutParams
        (layoutParams as LinearLayout.LayoutParams).width = width
        // Assigning the params back makes the label lay out again at the new width.
        findViewById<TextView>(R.id.tvAlias).layoutParams = layoutParams
    }

    override fun setValue(value: CharSequence?) {
        findViewById<TextView>(R.id.tvValue).text = value
    }

    override fun getValue(): CharSequence? {
        return findViewById<TextView>(R.id.tvValue).text
    }

    override fun appendValue(value: CharSequence?) {
        findViewById<TextView>(R.id.tvValue).append(value)
    }

    fun setOnValueClickListener(clickListener: OnClickListener?) {
        findViewById<TextView>(R.id.tvValue).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.imgSelect).setOnClickListener(clickListener)
        // A null listener removes the click and also hides the arrow and its companion view, so
        // the row no longer looks selectable.
        findViewById<ImageView>(R.id.imgSelect).visibility = if (clickListener == null) View.GONE else View.VISIBLE
        findViewById<View>(R.id.viewSelect).visibility = if (clickListener == null) View.GONE else View.VISIBLE
    }

    /**
     * 添加电话点击监听
     */
    fun setOnPhoneClick(clickListener: OnClickListener?) {
        findViewById<ImageView>(R.id.imgPhone).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.imgPhone).visibility = if (clickListener == null) View.GONE else View.VISIBLE
    }

    /**
     * 添加定位监听
     */
    fun setOnLocationClick(clickListener: OnClickListener?) {
        findViewById<ImageView>(R.id.imgLocation).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.imgLocation).visibility = if (clickListener == null) View.GONE else View.VISIBLE
    }

    override fun setUnit(unit: CharSequence?) {
        // The unit is stored before initUnit runs again, so the unit view is rebuilt from the new
        // value.
        this.unit = unit?.toString()
        initUnit(findViewById(R.id.tvUnit))
    }
}
