/*
 * A single-choice option row: an alias label and a row of option views built from getOptions()
 * into layoutValue, with ViewManager4Selector tracking the selected view. initOptionViews builds
 * the option views either at once or after the first global layout that gives layoutValue a size.
 * A value set before the views exist is parked in tmpSelectValue and selected once they are built.
 * setValue passes its input through getOptionAlias before matching view tags, and getValue passes
 * the selected tag through getOptionCode. Clicks change the selection through the manager and
 * report the new code to the optional OnSelectChangedListener.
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
 * 多值选择布局
 *
 * desc   : 获取数据时判空是根据是否有选中，和 [TextLayout] 不同
 */
class OptionSelectLayout2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseSelectLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Cleared on each initOptionViews call and filled again once the option views are built.
     */
    var viewManager4Selector = ViewManager4Selector()//选择管理

    /**
     * Holds a value in tag form that is waiting for the option views. setValue sets it before
     * layout, or initOptionViews sets it to carry the current selection across a rebuild. It is
     * set to null right after it is selected.
     */
    private var tmpSelectValue: CharSequence? = null//控件尚未初始化时暂存的选中值

    /**
     * Reset to false at the start of each non-empty rebuild. The first build to run sets it to
     * true, so a second pending layout listener cannot add the option views twice.
     */
    var isInit = false//防止重复加载

    /**
     * When false, onClick returns at once, so users cannot change the selection, but setValue
     * still selects from code.
     */
    private var editable = true//可编辑

    override fun appendValue(value: CharSequence?) {}//没有这个功能

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_base_view_option_select2, null, false)
        addView(rootView)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvAlias).text = alias
        initOptionViews()
    }

    override fun onClick(v: View?) {
        if (!editable) return
        // The listener below is called only when selectView is non-null after this call, so a
        // click that leaves nothing selected sends no callback.
        viewManager4Selector.selectOrCancelByTag(v?.tag as CharSequence)
        if (selectChangedListener != null && viewManager4Selector.selectView != null) run {
            selectChangedListener?.selectValue(getOptionCode(viewManager4Selector.selectView!!.tag as CharSequence))
        }
    }

    override fun getAliasWidth(): Int {
        return findViewById<TextView>(R.id.tvAlias).width
    }

    override fun setAliasWidth(width: Int) {
        val tvAlias = findViewById<TextView>(R.id.tvAlias)
        val layoutParam = tvAlias.layoutParams as LinearLayout.LayoutParams
        layoutParam.width = width
        tvAlias.layoutParams = layoutParam
    }

    override fun setValue(value: CharSequence?) {
        // Null is ignored, so it cannot clear an existing selection.
        if (value == null) return
        // The input is converted because option views are matched by tag; getValue converts the
        // tag back with getOptionCode.
        val optionAlias = getOptionAlias(value)
        if (findViewById<LinearLayout>(R.id.layoutValue).width == 0 || viewManager4Selector.viewList.isEmpty()) {//布局尚未测量或选项未初始化时先保存，等初始化后选中
            tmpSelectValue = optionAlias
        } else {
            viewManager4Selector.selectViewByTag(optionAlias)
        }
    }

    override fun getValue(): CharSequence {
        // Emptiness depends only on whether a view is selected. The thrown message is hint, or the
        // formatted prompt with alias when hint is empty.
        if (viewManager4Selector.selectView == null && required) {
            throw Exception(if (TextUtils.isEmpty(hint)) context.resources.getString(R.string.base_view_hint_input_text, alias) else hint.toString())
        }
        return if (viewManager4Selector.selectView == null) "" else getOptionCode(viewManager4Selector.selectView!!.tag as CharSequence)
    }

    /**
     * Gives the same result as getValue without the required check, so it returns "" instead of
     * throwing when nothing is selected.
     */
    fun getRawValue(): CharSequence {
        return if (viewManager4Selector.selectView == null) "" else getOptionCode(viewManager4Selector.selectView!!.tag as CharSequence)
    }

    override fun setUnit(unit: CharSequence?) {
        super.unit = unit?.toString()
        // The rebuild keeps the current selection, because initOptionViews copies its tag into
        // tmpSelectValue before clearing the views.
        initOptionViews()
    }

    override fun initOptionViews() {
        val optionList = getOptions()
        val layout = findViewById<LinearLayout>(R.id.layoutValue)
        // Old views are removed before new ones are built, so repeated calls do not stack option
        // rows.
        layout.removeAllViews()
        // A pending value from setValue wins over the current selection. For example, with tag "A"
        // selected and nothing pending, tmpSelectValue becomes "A" and "A" is selected again after
        // the rebuild.
        if (TextUtils.isEmpty(tmpSelectValue)) {
            tmpSelectValue = viewManager4Selector.selectView?.tag as CharSequence?
        }
        viewManager4Selector.removeAllViews()
        // With no options, tmpSelectValue stays set, so a later non-empty rebuild still applies
        // it.
        if (optionList.isEmpty()) return
        isInit = false
        if (layout.measuredWidth == 0 && layout.measuredHeight == 0) {//尚未测量时等布局完成后再初始化选项
            val vto = layout.viewTreeObserver
            // The listener reads getOptions() again when it fires, so options changed before
            // layout are the ones built.
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (layout.measuredWidth > 0 || layout.measuredHeight > 0) {
                        // Removed on the first pass that gives a size, so the build runs at most
                        // once per listener.
                        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Several listeners can be pending if initOptionViews ran more than once
                        // before layout; only the first to fire builds the views.
                        if (isInit) return
                        isInit = true
                        val layoutValue = layout.findViewById<LinearLayout>(R.id.layoutValue)
                        val viewList = initOption(layoutValue, getOptions())
                        viewManager4Selector.addView(*viewList.toTypedArray())
                        for (view in viewList) {
                            view.setOnClickListener(this@OptionSelectLayout2)
                        }
                        //处理非同步情况
                        if (!TextUtils.isEmpty(tmpSelectValue)) {
                            // Selection is restored only after the new views are added to the
                            // selector.
                            viewManager4Selector.selectViewByTag(tmpSelectValue)
                            tmpSelectValue = null
                        }
                    }
                }
            })
        } else {
            // Same build as in the listener, used when layoutValue already has a size.
            if (isInit) return
            isInit = true
            val layoutValue = layout.findViewById<LinearLayout>(R.id.layoutValue)
            val viewList = initOption(layoutValue, optionList)
            viewManager4Selector.addView(*viewList.toTypedArray())
            for (view in viewList) {
                view.setOnClickListener(this)
            }
            //处理非同步情况
            if (!TextUtils.isEmpty(tmpSelectValue)) {
                viewManager4Selector.selectViewByTag(tmpSelectValue)
                tmpSelectValue = null
            }
        }
    }

    //选择后回调接口
    private var selectChangedListener: OnSelectChangedListener? = null

    //是否可编辑
    fun setEditable(isEdit: Boolean) {
        this.editable = isEdit
    }

    /**
     * 选择改变回调接口
     */
    fun setOnSelectChangedListener(selectChangedListener: OnSelectChangedListener?) {
        // The listener receives the option code from getOptionCode, not the raw view tag.
        this.selectChangedListener = selectChangedListener
    }
}
