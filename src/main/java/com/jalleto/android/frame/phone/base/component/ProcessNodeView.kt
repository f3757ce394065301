/*
 * Vertical node view for a process step that shows a progress bar, a selectable image and a time
 * text, set from XML attributes at creation and through setters later. Children declared inside it
 * in XML are moved during measuring into the second child of the inflated root, so custom content
 * ends up within the node's line area.
 */
package com.jalleto.android.frame.phone.base.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.ViewBaseProgressNodeBinding

/**
 * 自定义流程节点显示控件
 */
class ProcessNodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val binding: ViewBaseProgressNodeBinding

  init {
    orientation = VERTICAL
    binding = ViewBaseProgressNodeBinding.inflate(LayoutInflater.from(context), this, false)
    addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProcessNodeView)
    val mSelect = mTypedArray.getBoolean(R.styleable.ProcessNodeView_isImageSelect, false)
    // Initial progress comes from the android:process attribute slot read as an int, defaulting to
    // 0.
    val mProgress = mTypedArray.getInt(R.styleable.ProcessNodeView_android_process, 0)
    mTypedArray.recycle()
    binding.progressbar.progress = mProgress
    binding.imgSelect.isSelected = mSelect
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    //当设置了自定义内容后自动添加到最下面
    if (childCount > 1) {
      // Index 0 is the inflated root, so every later child is custom content; the views and their
      // params are collected first because removing during the loop would shift indices.
      val viewList = ArrayList<View>()
      val paramsList = ArrayList<ViewGroup.LayoutParams?>()
      for (i in 1 until childCount) {
        val childAt = getChildAt(i)
        if (childAt != null) {
          viewList.add(childAt)
          paramsList.add(childAt.layoutParams)
        }
      }
      //移除所有view
      for (view in viewList) {
        removeView(view)
      }
      //将view重新添加回来
      if (getChildAt(0) is ViewGroup) {
        val parentView = getChildAt(0) as ViewGroup
        if (parentView.childCount > 1 && parentView.getChildAt(1) is ViewGroup) {
          val lineView = parentView.getChildAt(1) as ViewGroup
          for (i in viewList.indices) {
            lineView.addView(viewList[i], lineView.childCount, paramsList[i])
          }
        }
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  /**
   * 设置进度值
   */
  fun setProgress(progress: Int) {
    binding.progressbar.progress = progress
  }

  /**
   * 设置是否选择
   */
  fun setSelect(isSelect: Boolean) {
    binding.imgSelect.isSelected = isSelect
  }

  /**
   * 设置显示时间
   */
  fun setTimeText(content: String) {
    binding.tvTime.text = content
  }
}
