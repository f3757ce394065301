/*
 * Multi-choice field whose value text view holds the chosen option aliases joined by commas.
 * Tapping the value or the arrow opens a multi-select dialog on executeManager's activity, and the
 * chosen options are reported to the listener as option codes. setValue and setValues turn codes
 * into aliases via getOptionAlias. getValue and getValues split the displayed text at commas and
 * map each alias back through getOptionCode. executeManager must be set, for example with
 * initExecuteManager, before a click can open the dialog.
 */
package com.jalleto.android.frame.phone.base.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 多选选项样式专业View
 */
class DialogMultiSelectLayout : BaseSelectLayout, View.OnClickListener {

    /**
     * While this is null, clicks only log an error and no dialog opens.
     */
    var executeManager: IExecuteManager? = null
    private var selectChangedListener: OnMultiSelectChangedListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_base_view_dialog_select, null, false))
    }

    override fun getAliasWidth(): Int {
        return findViewById<TextView>(R.id.tvAlias).width
    }

    override fun setAliasWidth(width: Int) {
        val layoutParams = findViewById<TextView>(R.id.tvAlias).layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width
        findViewById<TextView>(R.id.tvAlias).layoutParams = layoutParams
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvAlias).text = alias
        initUnit(findViewById<TextView>(R.id.tvUnit))
        // The default select hint is used only when no hint was given and hintShow is true.
        // Otherwise the given hint, possibly null, is shown.
        if (TextUtils.isEmpty(hint) && hintShow) {
            findViewById<TextView>(R.id.tvValue).hint = context.resources.getString(R.string.base_view_hint_select)
        } else {
            findViewById<TextView>(R.id.tvValue).hint = hint
        }
        findViewById<TextView>(R.id.tvValue).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSelect).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (executeManager == null) {
            LogUtils.e(TAG, context.getString(R.string.base_view_no_execute_manager))
            return
        }
        // The activity from executeManager is cast to Activity. The fourth callback argument, the
        // chosen options, is mapped through getOptionCode before being handed to the listener.
        // With no listener, the callback does nothing.
        DialogUtils.showTextMultiSelectDialog(executeManager!!.getActivity() as Activity, getOptions(), findViewById<TextView>(R.id.tvValue)) { _, _, _, optionList ->
            if (selectChangedListener != null) {
                val valueList: MutableList<CharSequence> = ArrayList()
                for (option in optionList) {
                    valueList.add(getOptionCode(option))
                }
                selectChangedListener!!.selectValue(valueList)
            }
        }
    }

    /**
     * A null or empty value clears the text. Otherwise "1,3" is split into ["1","3"] and each part
     * is shown as its alias.
     */
    override fun setValue(value: CharSequence?) {
        if (TextUtils.isEmpty(value)) {
            findViewById<TextView>(R.id.tvValue).text = null
        } else {
            setValues(value!!.split(","))
        }
    }

    override fun appendValue(value: CharSequence?) {
        // 不实现
    }

    /**
     * Joins the codes from getValues with commas, so ["1","3"] becomes "1,3". It throws whatever
     * getValues throws.
     */
    override fun getValue(): CharSequence {
        var multiValue = ""
        for ((index, value) in getValues().withIndex()) {
            if (index == 0) {
                multiValue = "$value"
            } else {
                multiValue += ",$value"
            }
        }
        return multiValue
    }

    /**
     * An empty list leaves the current text unchanged. Otherwise the text is replaced by the first
     * alias, and the rest are appended after commas.
     */
    fun setValues(values: List<CharSequence>) {
        for ((index, value) in values.withIndex()) {
            if (index == 0) {
                findViewById<TextView>(R.id.tvValue).text = getOptionAlias(value)
            } else {
                findViewById<TextView>(R.id.tvValue).append(",")
                findViewById<TextView>(R.id.tvValue).append(getOptionAlias(value))
            }
        }
    }

    /**
     * Empty text on a required field throws an Exception carrying the hint, or, if there is none,
     * the formatted input message with the alias. On an optional field, empty text splits into one
     * empty string, so the list holds one entry: getOptionCode("").
     */
    fun getValues(): List<CharSequence> {
        val tempValue = findViewById<TextView>(R.id.tvValue).text
        if (TextUtils.isEmpty(tempValue) && required) {
            if (TextUtils.isEmpty(hint)) {
                throw Exception(context.resources.getString(R.string.base_view_hint_input_text, alias))
            } else {
                throw Exception(hint)
            }
        }
        val values: MutableList<CharSequence> = ArrayList()
        for (value in tempValue.split(",")) {
            values.add(getOptionCode(value))
        }
        return values
    }

    override fun setUnit(unit: CharSequence?) {
        // Stores the text form and immediately re-applies it to the unit view, so no separate
        // initView call is needed.
        this.unit = unit?.toString()
        initUnit(findViewById<TextView>(R.id.tvUnit))
    }

    override fun initOptionViews() {
        // 不实现
    }

    /**
     * 设置选项变化的监听事件
     */
    fun setOnMultiSelectChangedListener(selectChangedListener: OnMultiSelectChangedListener?) {
        this.selectChangedListener = selectChangedListener
    }

    companion object {
        private const val TAG = "DialogSelectLayout"
    }
}

/**
 * 为DialogMultiSelectLayout批量设置IExecuteManager对象
 */
fun initExecuteManager(executeManager: IExecuteManager, vararg layouts: DialogMultiSelectLayout) {
    for (view in layouts) {
        view.executeManager = executeManager
    }
}
