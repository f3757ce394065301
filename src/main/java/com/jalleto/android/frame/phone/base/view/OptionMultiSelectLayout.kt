/*
 * Renders a labelled group of option views in which any number can be selected, and exchanges the
 * selection as a comma-separated string. Values set before the option views exist are parked in
 * tmpSelectValues. initOptionViews builds the views, either at once or from a one-shot global
 * layout listener, and then applies and clears those parked values. Clicks toggle a view and
 * report the selected aliases to the listener, while getValues enforces the required flag.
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

/**
 * 多选选项组合控件，选择值以","分隔
 */
class OptionMultiSelectLayout : BaseSelectLayout, View.OnClickListener {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        // The inflated layout supplies tvAlias and layoutValue, which the other methods look up by
        // id, so it must be added before they run.
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.view_base_view_option_select,
                null
            )
        )
    }

    /**选项List*/
    var viewList = arrayListOf<View>()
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
    var tmpSelectValues = arrayListOf<CharSequence>()

    fun setOnMultiSelectChangedListener(mOnSelectChangedListener: OnMultiSelectChangedListener?) {
        this.selectChangedListener = mOnSelectChangedListener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvAlias).text = alias
        initOptionViews()
    }

    /**
     * An empty or null value clears the selection. Otherwise the text is split on commas without
     * trimming, so "a,b" looks for the tags "a" and "b", while "a, b" looks for "a" and " b".
     */
    override fun setValue(value: CharSequence?) {
        if (TextUtils.isEmpty(value)) {
            setValues(emptyList())
        } else {
            setValues(value!!.split(","))
        }
    }

    override fun getValue(): CharSequence {
        return getValues().joinToString(",")
    }

    override fun appendValue(value: CharSequence?) {
    }

    fun setValues(values: List<CharSequence>) {
        // Before the container has a width, or before any option view exists, the values are
        // stored for initOptionViews to apply, replacing any earlier stored values.
        if (findViewById<LinearLayout>(R.id.layoutValue).width == 0 || viewList.isEmpty()) {
            tmpSelectValues.clear()
            tmpSelectValues.addAll(values)
            return
        }
        viewList.forEach {
            // Every view is set, so options absent from values are deselected.
            it.isSelected = values.contains(it.tag as CharSequence)
        }
    }

    fun getValues(): List<CharSequence> {
        val valueList = getAliasList()
        // An empty selection is only an error when required; the message is the hint, or a prompt
        // formatted with the alias when no hint is set.
        if (valueList.isEmpty() && required) {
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
        return valueList
    }

    /**
     * 获取当前选择的别名值
     */
    private fun getAliasList(): MutableList<CharSequence> {
        val selectValues = arrayListOf<CharSequence>()
        viewList.forEach {
            if (it.isSelected) {
                // Each selected view's tag is passed through getOptionAlias, so the result holds
                // aliases rather than raw tags.
                selectValues.add(getOptionAlias(it.tag as CharSequence))
            }
        }
        return selectValues
    }

    private var selectChangedListener: OnMultiSelectChangedListener? = null
    override fun onClick(v: View) {
        // Toggling happens before the listener call, so the reported list already includes or
        // excludes this view.
        v.isSelected = !v.isSelected
        selectChangedListener?.selectValue(getAliasList())
    }

    //region Option选项的设配器相关
    override fun setUnit(unit: CharSequence?) {
        this@OptionMultiSelectLayout.unit = unit?.toString()
        initOptionViews()
    }

    /**
     * 创建 选项的控件内容
     */
    override fun initOptionViews() {
        val optionList = getOptions()
        findViewById<LinearLayout>(R.id.layoutValue).removeAllViews()
        // Only when nothing is pending are the tags of the currently selected views saved, so a
        // rebuild keeps the selection while values from setValues take priority.
        if (tmpSelectValues.isEmpty()) {
            viewList.forEach {
                if (it.isSelected)
                    tmpSelectValues.add(it.tag as CharSequence)
            }
        }
        viewList.clear()
        // With no options the container stays empty, and any saved selection waits in
        // tmpSelectValues for a later rebuild.
        if (optionList.isEmpty()) {
            return
        }
        // Reset so that the build below, or the one in the listener, runs once for this call.
        isInit = false
        val thisLayout = this
        val layoutValue = findViewById<LinearLayout>(R.id.layoutValue)
        // A zero measured size means layout has not happened yet, so building waits for the first
        // global layout pass with a non-zero size.
        if (layoutValue.measuredWidth == 0 && layoutValue.measuredHeight == 0) {
            // 布局尚未测量，等测量完成后再创建选项
            layoutValue.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (layoutValue.measuredWidth > 0 || layoutValue.measuredHeight > 0) {
                        layoutValue.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!isInit) {
                            isInit = true
                            // The options are fetched again here, so the views reflect the options
                            // at callback time rather than at the time of the call.
                            viewList.addAll(
                                thisLayout.initOption(
                                    layoutValue.findViewById(R.id.layoutValue),
                                    getOptions()
                                )
                            )
                            viewList.forEach {
                                it.setOnClickListener(thisLayout)
                                it.isSelected = tmpSelectValues.contains(it.tag as CharSequence)
                            }
                            tmpSelectValues.clear()
                        }
                    }
                }
            })
        } else {
            if (!isInit) {
                isInit = true
                viewList.addAll(
                    thisLayout.initOption(
                        layoutValue.findViewById(R.id.layoutValue),
                        optionList
                    )
                )
                viewList.forEach {
                    it.setOnClickListener(thisLayout)
                    it.isSelected = tmpSelectValues.contains(it.tag as CharSequence)
                }
                tmpSelectValues.clear()
            }
        }
    }
    //endregion
}
