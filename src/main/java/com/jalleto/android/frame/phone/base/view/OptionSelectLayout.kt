/*
 * Renders a labelled single-choice group of option views and delegates the selection state to a
 * ViewManager4Selector. A value set before the views exist is converted with getOptionAlias and
 * parked in tmpSelectValue. initOptionViews builds the views, either at once if the container is
 * measured or from a one-shot global layout listener, then selects the parked value and clears it.
 * getValue and getRawValue map the selected view's tag through getOptionCode, and clicks are
 * ignored while the control is not editable.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.base.ViewManager4Selector

/**
 * 单选选项组合控件
 */
class OptionSelectLayout : BaseSelectLayout, View.OnClickListener {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.view_base_view_option_select,
                null,
                false
            )
        )
    }

    var viewManager4Selector = ViewManager4Selector()
    override fun getAliasWidth(): Int {
        return findViewById<TextView>(R.id.tvAlias).width
    }

    override fun setAliasWidth(width: Int) {
        val layout = findViewById<TextView>(R.id.tvAlias).layoutParams as LinearLayout.LayoutParams
        layout.width = width
        findViewById<TextView>(R.id.tvAlias).layoutParams = layout
    }

    /**选项控件布局是否已创建(用于在控件初始化完成之前，提前设置选择数据)*/
    var isInit: Boolean = false
    /**待选择值(用于在控件初始化完成之前，提前设置选择数据)*/
    var tmpSelectValue: CharSequence? = null
    fun setOnSelectChangedListener(mOnSelectChangedListener: OnSelectChangedListener?) {
        this.selectChangedListener = mOnSelectChangedListener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvAlias).text = alias
        initOptionViews()
    }

    override fun setValue(value: CharSequence?) {
        // A null value leaves the current selection unchanged.
        if (null == value) {
            return
        }
        val aliasVal = getOptionAlias(value)
        // Before the container has a width, or before any view is registered, the alias is parked
        // for initOptionViews; a later call overwrites it.
        if (findViewById<LinearLayout>(R.id.layoutValue).width == 0 || viewManager4Selector.getViewList().isEmpty()) {
            tmpSelectValue = aliasVal
            return
        }
        viewManager4Selector.selectViewByTag(aliasVal)
    }

    /**
     * 获取当前选择的值
     */
    override fun getValue(): CharSequence {
        val selectView = viewManager4Selector.getSelectView()
        // With no selection, a required control throws the hint or a prompt formatted with the
        // alias; otherwise the empty string is returned.
        if (selectView == null && required) {
            if (TextUtils.isEmpty(hint)) {
                throw Exception(
                    context.resources.getString(
                        R.string.base_view_hint_input_text,
                        alias
                    )
                )
            } else {
                throw Exception(hint)
            }
        }
        return if (selectView == null) "" else getOptionCode(selectView.tag as CharSequence)
    }

    /**
     * Same mapping as getValue but without the required check, so it returns an empty string
     * instead of throwing.
     */
    fun getRawValue(): CharSequence {
        val selectView = viewManager4Selector.getSelectView()
        return if (selectView == null) "" else getOptionCode(selectView.tag as CharSequence)
    }

    override fun appendValue(value: CharSequence?) {
    }

    private var selectChangedListener: OnSelectChangedListener? = null
    private var editable = true
    fun setEditable(isEdit: Boolean) {
        this.editable = isEdit
    }

    override fun onClick(v: View?) {
        // While not editable, clicks neither change the selection nor notify the listener.
        if (!editable) {
            return
        }
        viewManager4Selector.selectOrCancelByTag(v?.tag as CharSequence)
        // The listener is called only when a view is still selected after the click, so a click
        // that leaves nothing selected is not reported.
        if (selectChangedListener != null) {
            val selectView = viewManager4Selector.getSelectView()
            if (selectView != null) {
                selectChangedListener?.selectValue(getOptionCode(selectView.tag as CharSequence))
            }
        }
    }

    //region Option选项的设配器相关
    private var pendingLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun setUnit(unit: CharSequence?) {
        this@OptionSelectLayout.unit = unit?.toString()
        initOptionViews()
    }

    /**
     * 创建 选项的控件内容
     */
    override fun initOptionViews() {
        val optionList = getOptions()
        findViewById<LinearLayout>(R.id.layoutValue).removeAllViews()
        // Only when nothing is pending is the tag of the currently selected view kept, so the
        // rebuild restores that selection.
        if (TextUtils.isEmpty(tmpSelectValue)) {
            tmpSelectValue = viewManager4Selector.getSelectView()?.tag as CharSequence?
        }
        viewManager4Selector.removeAllViews()
        // A listener left from an earlier call still captures that call's option list; removing it
        // stops it from building stale views once isInit is reset below.
        pendingLayoutListener?.let { findViewById<LinearLayout>(R.id.layoutValue).viewTreeObserver.removeOnGlobalLayoutListener(it) }
        pendingLayoutListener = null
        // With no options the container stays empty, and the saved value waits for a later
        // rebuild.
        if (optionList.isEmpty()) {
            return
        }
        isInit = false
        val thisLayout = this
        val layoutValue = findViewById<LinearLayout>(R.id.layoutValue)
        // A zero measured width and height mean layout has not run yet, so the build waits for a
        // global layout pass with a non-zero size.
        if (layoutValue.measuredWidth == 0 && layoutValue.measuredHeight == 0) {
            // 布局尚未测量，等测量完成后再创建选项
            val listener = object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (layoutValue.measuredWidth > 0 || layoutValue.measuredHeight > 0) {
                        // The listener is removed at once so later layout passes do not rebuild,
                        // and the isInit check keeps the same build from running twice.
                        layoutValue.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!isInit) {
                            isInit = true
                            viewManager4Selector.addView(
                                *thisLayout.initOption(
                                    layoutValue.findViewById(R.id.layoutValue),
                                    optionList
                                ).toTypedArray()
                            )
                            viewManager4Selector.getViewList().forEach {
                                it.setOnClickListener(thisLayout)
                            }
                            // The parked tag is selected and then cleared, so it applies only to
                            // this build.
                            if (!TextUtils.isEmpty(tmpSelectValue)) {
                                viewManager4Selector.selectViewByTag(tmpSelectValue)
                                tmpSelectValue = null
                            }
                        }
                    }
                }
            }
            pendingLayoutListener = listener
            layoutValue.viewTreeObserver.addOnGlobalLayoutListener(listener)
        } else {
            if (!isInit) {
                isInit = true
                viewManager4Selector.addView(
                    *thisLayout.initOption(
                        layoutValue.findViewById(R.id.layoutValue),
                        optionList
                    ).toTypedArray()
                )
                viewManager4Selector.getViewList().forEach {
                    it.setOnClickListener(thisLayout)
                }
                if (!TextUtils.isEmpty(tmpSelectValue)) {
                    viewManager4Selector.selectViewByTag(tmpSelectValue)
                    tmpSelectValue = null
                }
            }
        }
    }
    //endregion
}
