/*
 * Compound LinearLayout that inflates an image-picker row and sets its label, required marker,
 * divider line and both images from XML attributes. It switches between an add image and a shown
 * image with a delete button. Callers register one callback for clicks and call setSelect after
 * choosing or clearing an image, because clicks only report to the callback and never change the
 * visible state.
 */
package com.jalleto.android.frame.phone.base.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.ViewBaseImageSelectBinding

/**
 * 图片选择框控件
 */
class ImageSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val binding: ViewBaseImageSelectBinding

  init {
    // Inflated with attachToRoot false and then added explicitly, so the binding root becomes this
    // layout's only child.
    binding = ViewBaseImageSelectBinding.inflate(LayoutInflater.from(context), this, false)
    addView(binding.root)
    val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageSelectView)
    val mLineShow = mTypedArray.getBoolean(R.styleable.ImageSelectView_lineShow, true)
    val mLabel = mTypedArray.getString(R.styleable.ImageSelectView_label)
    // -1 marks an absent attribute; an image is set only when a real id was given, otherwise the
    // layout's own image stays.
    val mNoResource = mTypedArray.getResourceId(R.styleable.ImageSelectView_noResource, -1)
    val mHasResource = mTypedArray.getResourceId(R.styleable.ImageSelectView_hasResource, -1)
    val mRequired = mTypedArray.getBoolean(R.styleable.ImageSelectView_required, false)
    mTypedArray.recycle()

    binding.tvRequired.visibility = if (mRequired) VISIBLE else GONE
    binding.viewLine.visibility = if (mLineShow) VISIBLE else GONE
    binding.tvLabel.text = mLabel
    if (mHasResource != -1) {
      binding.imgShow.setImageResource(mHasResource)
    }
    if (mNoResource != -1) {
      binding.imgAdd.setImageResource(mNoResource)
    }
  }

  /**
   * 设置监听事件
   * @param callback 点击回调 true-添加，false-删除
   */
  fun setOnClickListener(callback: (isAdd: Boolean) -> Unit) {
    // Delete reports false, while tapping either the add image or the image already shown reports
    // true, so replacing a chosen image goes through the add path.
    binding.imgDelete.setOnClickListener {
      callback(false)
    }
    binding.imgAdd.setOnClickListener {
      callback(true)
    }
    binding.imgShow.setOnClickListener {
      callback(true)
    }
  }

  /**
   * 设置选择状态
   */
  fun setSelect(select: Boolean) {
    if (select) {
      binding.imgAdd.visibility = View.GONE
      binding.imgShow.visibility = View.VISIBLE
      binding.imgDelete.visibility = View.VISIBLE
    } else {
      binding.imgAdd.visibility = View.VISIBLE
      binding.imgShow.visibility = View.GONE
      binding.imgDelete.visibility = View.GONE
    }
  }
}
