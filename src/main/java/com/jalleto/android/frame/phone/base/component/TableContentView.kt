/*
 * Shows a collapsible table: a title with an arrow that toggles the content, a header row of
 * column labels, and a list of data rows under it. The column names, their widths and the starting
 * expanded state come from XML attributes, which are parsed once into columnList. setData copies
 * the rows into showList, which the adapter holds by reference, so later calls only need a
 * refresh. The listener can be set before or after setData, because the adapter reads
 * valueClickCallback each time a cell is clicked.
 */
package com.jalleto.android.frame.phone.base.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.ViewBaseTableContentBinding
import com.jalleto.android.frame.phone.base.databinding.ViewBaseTableContentLabelItemBinding
import com.jalleto.android.frame.phone.base.databinding.ViewBaseTableContentRecycleItemBinding

/**
 * 表格数据展示组件
 */
class TableContentView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewBaseTableContentBinding
    private val columnList = ArrayList<ColumnInfo>()
    private val showList = ArrayList<ITableInfo>()

    //适配
    private var adapter: Adapter? = null

    //值点击回调
    private var valueClickCallback: ((info: ITableInfo, index: Int, value: Any?) -> Unit)? = null

    /*****初始化******/
    init {
        binding = ViewBaseTableContentBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val array = context.obtainStyledAttributes(attrs, R.styleable.TableContentView)
        //标题
        val label = array.getString(R.styleable.TableContentView_label)
        //是否展开
        val isExpand = array.getBoolean(R.styleable.TableContentView_isExpand, true)
        //列名数组
        val columnArr = array.getString(R.styleable.TableContentView_columnArr) ?: ""
        //列权重数组
        val weightArr = array.getString(R.styleable.TableContentView_weightArr) ?: ""
        array.recycle()

        //标题
        binding.tvTitle.text = label
        // Both strings are split on commas. A missing attribute becomes "", which splits into one
        // empty item, so the table still gets a single column with an empty label.
        val weightStringList = weightArr.split(",")
        val labelStringList = columnArr.split(",")
        for (i in labelStringList.indices) {
            //前n-1个字段需要设置权重，最后一个字段权重保持为1.0f
            val weight =
                if (i < weightStringList.size - 1) ConvertUtils.objectToFloat(weightStringList[i], 1.0f) else 1.0f
            columnList.add(
                ColumnInfo(
                    labelStringList[i],
                    weight
                )
            )
        }
        initTableLabel()
        // Vertical scrolling is turned off for the list, so the rows do not handle vertical scroll
        // gestures themselves.
        binding.recyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        //展开初始化
        if (isExpand) {
            binding.layoutContent.visibility = View.VISIBLE
            binding.imgTitleArrow.setImageResource(R.mipmap.ic_base_field_arrow_up)
        } else {
            binding.layoutContent.visibility = View.GONE
            binding.imgTitleArrow.setImageResource(R.mipmap.ic_base_field_arrow_down)
        }

        // Each tap on the arrow flips the content between VISIBLE and GONE and swaps the icon to
        // match. Any state other than VISIBLE counts as collapsed.
        binding.imgTitleArrow.setOnClickListener {
            if (binding.layoutContent.visibility == View.VISIBLE) {
                binding.layoutContent.visibility = View.GONE
                binding.imgTitleArrow.setImageResource(R.mipmap.ic_base_field_arrow_down)
            } else {
                binding.layoutContent.visibility = View.VISIBLE
                binding.imgTitleArrow.setImageResource(R.mipmap.ic_base_field_arrow_up)
            }
        }
    }

    /**
     * 调用控件设值的方法
     */
    fun setData(dataList: List<ITableInfo>) {
        // The list is cleared and refilled in place instead of replaced. The adapter keeps a
        // reference to this same instance, so notifyDataSetChanged sees the new rows.
        this.showList.clear()
        this.showList.addAll(dataList)
        this.fillAdapter()
    }

    /**
     * 属性值点击监听
     */
    fun setOnValueClickListener(callback: (info: ITableInfo, index: Int, value: Any?) -> Unit) {
        this@TableContentView.valueClickCallback = callback
    }

    /**
     * 初始化标题
     */
    @SuppressLint("InflateParams")
    private fun initTableLabel() {
        if (columnList.isEmpty()) return

        // The old header cells are removed first, so calling this again does not add a duplicate
        // set.
        binding.layoutTitle.removeAllViews()
        for (index in columnList.indices) {
            val columnInfo = columnList[index]

            val itemBinding = ViewBaseTableContentLabelItemBinding.inflate(
                LayoutInflater.from(context)
            )
            itemBinding.tvShow.text = columnInfo.label
            itemBinding.imgShow.visibility = View.GONE
            // Each cell shows its divider except the last one, so no divider appears at the right
            // edge.
            itemBinding.viewShow.visibility =
                if (index != columnList.size - 1) View.VISIBLE else View.GONE

            binding.layoutTitle.addView(
                itemBinding.root,
                LayoutParams(0, LayoutParams.MATCH_PARENT, columnInfo.weight)
            )
        }
    }

    /**
     * 填充适配
     */
    private fun fillAdapter() {
        // The adapter is created on the first setData call. Later calls only refresh it.
        if (adapter == null) {
            adapter =
                Adapter(context, showList, columnList) { info: ITableInfo, index: Int, value: Any? ->
                    valueClickCallback?.invoke(info, index, value)
                }
            binding.recyclerView.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 属性适配器
     * @property context Context 上下文
     * @property showList 数据源列表
     * @property columnList 列信息列表
     * @property valueClickCallback 值点击回调
     */
    class Adapter(
        var context: Context, var showList: List<ITableInfo>, var columnList: List<ColumnInfo>,
        var valueClickCallback: (info: ITableInfo, index: Int, value: Any?) -> Unit
    ) :
        RecyclerView.Adapter<Adapter.Holder>() {

        /**
         * The holder keeps the row binding, so the cells built earlier stay with a recycled row.
         */
        class Holder(var binding: ViewBaseTableContentRecycleItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ViewBaseTableContentRecycleItemBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return Holder(binding)
        }

        @SuppressLint("InflateParams", "SetTextI18n")
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val tableInfo = showList[position]

            val layoutContent = holder.binding.layoutContent
            // A recycled row keeps its cells. They are rebuilt only when the row is new (no cells)
            // or the number of cells no longer matches the columns.
            if (layoutContent.childCount != columnList.size || layoutContent.childCount == 0) {
                layoutContent.removeAllViews()
                for (index in columnList.indices) {
                    val columnInfo = columnList[index]

                    val itemBinding = ViewBaseTableContentLabelItemBinding.inflate(
                        LayoutInflater.from(context)
                    )
                    itemBinding.viewShow.visibility =
                        if (index != columnList.size - 1) View.VISIBLE else View.GONE

                    layoutContent.addView(
                        itemBinding.root, LayoutParams(0, LayoutParams.MATCH_PARENT, columnInfo.weight)
                    )
                }
            }

            //填值
            for (i in 0 until layoutContent.childCount) {
                val itemView = layoutContent[i]
                val value = tableInfo.getValue(i)
                val tvShow = itemView.findViewById<TextView>(R.id.tvShow)
                val imgShow = itemView.findViewById<ImageView>(R.id.imgShow)
                // A Geometry value shows only the image, and a String shows only its text.
                // Anything else, including null, shows an empty text and hides the image, so a
                // reused cell does not keep old content.
                when (value) {
                    is Geometry -> {
                        imgShow.visibility = View.VISIBLE
                        tvShow.visibility = View.GONE
                    }
                    is String -> {
                        imgShow.visibility = View.GONE
                        tvShow.visibility = View.VISIBLE
                        tvShow.text = value.toString()
                    }
                    else -> {
                        tvShow.text = ""
                        imgShow.visibility = View.GONE
                        tvShow.visibility = View.VISIBLE
                    }
                }

                // The click listener is set again on every bind. This way a reused cell reports
                // the row, column and value it shows now.
                itemView.setOnClickListener {
                    valueClickCallback(tableInfo, i, value)
                }
            }
        }

        override fun getItemCount(): Int {
            // The row count is read from the shared showList each time, so it follows setData.
            return showList.size
        }
    }
}
