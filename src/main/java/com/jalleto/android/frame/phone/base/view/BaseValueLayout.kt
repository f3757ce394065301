/*
 * Base class for form rows that pair a label with a value, adding required, unit, hint and
 * hintShow state whose setters each call refreshView. The constructor reads those four from the
 * BaseValueLayout styled attributes in the order unit, hint, hintShow, required, so refreshView
 * runs once per attribute while the view is being built. Subclasses supply value access and label
 * width through the abstract members. initUnit and initOption are helpers they call with their own
 * child views. aliasSideAlignment gives a group of rows one shared label width.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.jalleto.android.frame.phone.base.R

/**
 * 多数界面中出现的view样式(左标签+右内容)的扩展基类
 */
abstract class BaseValueLayout : BaseLayout {

    /**
     * 是否必填
     */
    var required: Boolean = false
        set(value) {
            field = value
            refreshView()
        }
    /**
     * 单位
     */
    var unit: String? = null
        set(value) {
            field = value
            refreshView()
        }
    /**
     * 提示信息
     */
    var hint: String? = null
        set(value) {
            field = value
            refreshView()
        }
    /**
     * 是否显示默认提示信息
     */
    var hintShow: Boolean = false
        set(value) {
            field = value
            refreshView()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * hintShow falls back to true when the attribute is absent, although the property's own
     * initial value is false.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.BaseValueLayout)
        unit = attrsArray.getString(R.styleable.BaseValueLayout_unit)
        hint = attrsArray.getString(R.styleable.BaseValueLayout_hint)
        hintShow = attrsArray.getBoolean(R.styleable.BaseValueLayout_hintShow, true)
        required = attrsArray.getBoolean(R.styleable.BaseValueLayout_required, false)
        // The TypedArray is recycled only after all four reads, because it cannot be read once
        // recycled.
        attrsArray.recycle()
    }

    /**
     * 获取值
     */
    abstract fun getValue(): CharSequence?

    /**
     * 设置值
     */
    abstract fun setValue(value: CharSequence?)

    /**
     * 追加值
     */
    abstract fun appendValue(value: CharSequence?)

    /**
     * 设置单位
     */
    abstract fun setUnit(unit: CharSequence?)

    /**
     * 获取别名的宽度
     */
    abstract fun getAliasWidth(): Int

    /**
     * 设置别名的宽度
     */
    abstract fun setAliasWidth(width: Int)

    /**
     * 初始化单位的显示
     */
    fun initUnit(view: TextView) {
        // A null or empty unit hides the unit view entirely, so it takes no space in the row.
        if (TextUtils.isEmpty(unit)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = unit
        }
    }

    /**
     * 初始化选项子项展示
     *
     * @param layoutValue 盛放选项子项的容器视图
     * @param options 选项数据源
     */
    protected fun initOption(layoutValue: LinearLayout, options: List<CharSequence>): List<View> {
        // Packs the options into rows of clickable views with greedy wrapping, separated by thin
        // divider views, and returns the option views in input order with each tagged by its
        // option text. It relies on layoutValue.width. Before layout that width is 0, so every
        // option after the first starts a new row. An option wider than the container still gets a
        // row of its own, because a row only wraps when it already holds at least one option.
        val viewList: MutableList<View> = ArrayList()
        // border is both the height of the horizontal dividers between rows and the width of the
        // vertical dividers between options.
        val border = (1 * context.resources.getDimension(R.dimen.dip_4)).toInt()
        val params1 = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, border)
        val params2 = ViewGroup.LayoutParams(border, ViewGroup.LayoutParams.MATCH_PARENT)

        val tempOptions: MutableList<View> = ArrayList()
        val tempOptionsWidth: MutableList<Int> = ArrayList()
        val totalWidth = layoutValue.width
        var optionWidthTotal = 0
        for (index in options.indices) {
            val option = options.get(index)
            val optionWidth = getTextWidth(option)
            // Example with totalWidth 300, border 4 and widths 100, 90, 120: the third option
            // makes the total 310, so 100 and 90 are laid out as one row first.
            if (optionWidthTotal + optionWidth > totalWidth && tempOptions.size != 0) {
                val layoutRow = LinearLayout(context)
                layoutRow.gravity = Gravity.CENTER_VERTICAL
                // No divider goes above the first wrapped row, because at that point every created
                // view is still in tempOptions.
                if (viewList.size != tempOptions.size) {
                    layoutValue.addView(View(context), params1)
                }
                layoutValue.addView(layoutRow)
                // 拉伸的长度
                val tempStretchWidth = (totalWidth - optionWidthTotal - (tempOptions.size - 1) * border - 1) / tempOptions.size
                var layoutWidth = 0
                for (index2 in tempOptions.indices) {
                    val realOptionWidth = tempOptionsWidth.get(index2) + tempStretchWidth
                    val view = tempOptions.get(index2)
                    if (index2 == tempOptions.size - 1) {
                        // The last option takes whatever width is left, 300-156 = 144 in the
                        // example, so the row fills the container exactly despite rounding.
                        layoutRow.addView(view, LinearLayout.LayoutParams(totalWidth - layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT))
                    } else {
                        layoutRow.addView(view, LinearLayout.LayoutParams(realOptionWidth, LinearLayout.LayoutParams.WRAP_CONTENT))
                        layoutRow.addView(View(context), params2)
                        layoutWidth += border
                    }
                    layoutWidth += realOptionWidth
                }
                tempOptions.clear()
                tempOptionsWidth.clear()
                optionWidthTotal = 0
            }
            optionWidthTotal += optionWidth
            val view = createOptionView(option)
            view.tag = option
            viewList.add(view)
            tempOptions.add(view)
            tempOptionsWidth.add(optionWidth)
        }
        // 最后一行选项加入
        if (tempOptions.size != 0) {
            layoutValue.addView(View(context), params1)
            val layoutRow = LinearLayout(context)
            layoutValue.addView(layoutRow)
            for (index in tempOptions.indices) {
                val view = tempOptions.get(index)
                val optionWidth = tempOptionsWidth.get(index)
                layoutRow.addView(view, LinearLayout.LayoutParams(optionWidth, LinearLayout.LayoutParams.WRAP_CONTENT))
                if (index != tempOptions.size - 1) {
                    layoutRow.addView(View(context), params2)
                }
            }
        }
        return viewList
    }

    /**
     * 获取文本内容显示的宽度
     */
    private fun getTextWidth(content: CharSequence): Int {
        // Measures the tight glyph bounds at the sp_20 text size, then adds dip_16 as room around
        // the text. A new Paint is built on every call.
        val paint = Paint()
        paint.textSize = context.resources.getDimension(R.dimen.sp_20)
        paint.isAntiAlias = true
        val rect = Rect()
        paint.getTextBounds(content.toString(), 0, content.length, rect)
        return (rect.width() + context.resources.getDimension(R.dimen.dip_16)).toInt()
    }

    /**
     * 创建选项子项view
     */
    private fun createOptionView(content: CharSequence): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_base_view_option_select, null)
        val tvSelect = view.findViewById<TextView>(R.id.tvSelect)
        tvSelect.text = content
        return view
    }
}

/**
 * 将各view标签侧的宽度统一为其中的最大宽度
 */
fun aliasSideAlignment(vararg layouts: BaseValueLayout) {
    // Example: label widths 80 and 120 make both rows 120 wide.
    var maxWidthTextView = 0
    for (view in layouts) {
        maxWidthTextView = Math.max(view.getAliasWidth(), maxWidthTextView)
    }
    // A maximum of 0 (for example, when none of the labels has been laid out yet) leaves every
    // width untouched.
    if (maxWidthTextView == 0) {
        return
    }
    for (view in layouts) {
        view.setAliasWidth(maxWidthTextView)
    }
}
