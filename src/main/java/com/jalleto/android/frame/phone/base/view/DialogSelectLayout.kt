/*
 * Single-choice field: tapping the value or the arrow opens a select dialog on executeManager's
 * activity, targeting the value text view. Afterwards, the listener receives the code of whatever
 * alias that view then shows. setValue shows a code's alias via getOptionAlias. getValue converts
 * the shown alias back through getOptionCode, and a required field with empty text throws.
 * executeManager must be set before clicks can open the dialog.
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
 * 选项样式专业View
 */
class DialogSelectLayout : BaseSelectLayout, View.OnClickListener {

    /**
     * Without a manager, a click logs an error and returns.
     */
    var executeManager: IExecuteManager? = null
    private var selectChangedListener: OnSelectChangedListener? = null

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
        // The listener's code is read back from tvValue's current text rather than taken from the
        // callback arguments.
        DialogUtils.showTextSelectDialog(executeManager!!.getActivity() as Activity, getOptions(), findViewById<TextView>(R.id.tvValue)) { _, _ ->
            if (selectChangedListener != null) {
                val valueString = findViewById<TextView>(R.id.tvValue).text
                selectChangedListener!!.selectValue(getOptionCode(valueString))
            }

        }
    }

    /**
     * Only null clears the text. An empty string is still passed through getOptionAlias.
     */
    override fun setValue(value: CharSequence?) {
        if (value == null) {
            findViewById<TextView>(R.id.tvValue).text = null
        } else {
            findViewById<TextView>(R.id.tvValue).text = getOptionAlias(value)
        }
    }

    override fun appendValue(value: CharSequence?) {
        // 不实现
    }

    /**
     * Required with empty text throws an Exception carrying the hint, or the alias-based input
     * message when there is no hint. Otherwise, even empty text is passed to getOptionCode.
     */
    override fun getValue(): CharSequence {
        val tempValue = findViewById<TextView>(R.id.tvValue).text
        if (TextUtils.isEmpty(tempValue) && required) {
            if (TextUtils.isEmpty(hint)) {
                throw Exception(context.resources.getString(R.string.base_view_hint_input_text, alias))
            } else {
                throw Exception(hint)
            }
        }
        return getOptionCode(tempValue)
    }

    override fun setUnit(unit: CharSequence?) {
        // Updates the stored unit and refreshes the unit view right away. A null argument hides
        // it.
        this.unit = unit?.toString()
        initUnit(findViewById<TextView>(R.id.tvUnit))
    }

    override fun initOptionViews() {
        // 不实现
    }

    /**
     * 设置选项变化的监听事件
     */
    fun setOnSelectChangedListener(selectChangedListener: OnSelectChangedListener?) {
        this.selectChangedListener = selectChangedListener
    }

    companion object {
        private const val TAG = "DialogSelectLayout"
    }
}

/**
 * 初始化选项选择器的IExecuteManager
 */
fun initExecuteManager(executeManager: IExecuteManager, vararg layouts: DialogSelectLayout) {
    // Overload of the multi-select helper for single-select layouts: each layout gets the same
    // manager.
    layouts.forEach { selectLayout->
        selectLayout.executeManager = executeManager
    }
}
