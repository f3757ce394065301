/*
 * Segmented tab selector that builds one equally wide item per Option, with left, middle or right
 * backgrounds by position. Each item's tag holds its Option, which the getters and clickItem read
 * back, and the selection lives in the items' isSelected flags. The callback fires on user clicks
 * and, if it is already registered, when setOptions selects the first item, so register it before
 * setOptions to get that first notice.
 */
package com.jalleto.android.frame.phone.base.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.ViewBaseTabSelectBinding
import com.jalleto.android.frame.phone.base.databinding.ViewBaseTabSelectItemBinding
import com.jalleto.android.gw.base.system.entity.Option

/**
 * Tab类型的选择器
 */
class TabSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val binding: ViewBaseTabSelectBinding
  private var callback: ((option: Option) -> Unit)? = null

  init {
    binding = ViewBaseTabSelectBinding.inflate(LayoutInflater.from(context), this, false)
    addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
  }

  /**
   * 设置数据源
   */
  fun setOptions(options: List<Option>) {
    binding.layoutShow.removeAllViews()
    for (i in options.indices) {
      val item = options[i]
      // Position 0 is matched first, so a single option gets the left background and is selected;
      // with two options the second one gets the right background.
      val itemView = when (i) {
        0 -> {
          val itemView = getItemView(item.name, R.drawable.selector_base_tab_left)
          itemView.isSelected = true
          callback?.invoke(item)
          itemView
        }
        options.size - 1 -> getItemView(item.name, R.drawable.selector_base_tab_right)
        else -> getItemView(item.name, R.drawable.selector_base_tab_middle)
      }
      itemView.tag = item
      itemView.setOnClickListener {
        clickItem(itemView)
      }
      // Width 0 with weight 1 splits the row equally among the items.
      binding.layoutShow.addView(itemView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }
  }

  /**
   * 选择点击监听
   */
  fun setOnSelectClickCallback(callback: (option: Option) -> Unit) {
    this.callback = callback
  }

  /**
   * 获取当前选择的值
   */
  fun getSelectOption(): Option? {
    binding.layoutShow.children.forEach {
      if (it.isSelected) {
        return it.tag as Option
      }
    }
    return null
  }

  /**
   * 根据当前option的value值设置选择的值
   */
  fun setSelectByOptionValue(value: String) {
    binding.layoutShow.children.forEach {
      // Marks every item whose Option value matches and clears the rest without invoking the
      // callback; when nothing matches, no item stays selected.
      it.isSelected = (it.tag as Option).value == value
    }
  }

  private fun clickItem(it: View) {
    // Tapping the item that is already selected does nothing, so the callback fires only when the
    // selection changes.
    if (it.isSelected) return
    binding.layoutShow.children.forEach { itemView ->
      if (it == itemView) {
        itemView.isSelected = true
        callback?.invoke(itemView.tag as Option)
      } else {
        itemView.isSelected = false
      }
    }
  }

  private fun getItemView(alias: String?, background: Int): View {
    val itemViewBinding = ViewBaseTabSelectItemBinding.inflate(LayoutInflater.from(context), null, false)
    itemViewBinding.tvShow.text = alias
    itemViewBinding.tvShow.setBackgroundResource(background)
    return itemViewBinding.root
  }
}
