/*
 * Wraps an inflated layout holding one button, applies the XML text, background and text-colour
 * attributes to that button, and forwards the click listener and text to it.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.databinding.ViewBaseButtonBinding

class ButtonView : RelativeLayout {
    private val binding: ViewBaseButtonBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewBaseButtonBinding.inflate(LayoutInflater.from(context))
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val array = context.obtainStyledAttributes(attrs, R.styleable.ButtonView)
        val text = array.getString(R.styleable.ButtonView_text)
        // -1 marks an attribute that the layout did not set, so the button's own default stays.
        val background = array.getResourceId(R.styleable.ButtonView_android_background, -1)
        val textColor = array.getResourceId(R.styleable.ButtonView_android_textColor, -1)
        array.recycle()

        binding.btnShow.text = text
        if (background != -1) {
            binding.btnShow.setBackgroundResource(background)
        }
        if (textColor != -1) {
            // textColor 为资源 id，需解析为颜色值
            binding.btnShow.setTextColor(ContextCompat.getColor(context, textColor))
        }
    }

    /**
     * The listener is attached to the inner button, not to this layout, so taps are handled by the
     * button.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.btnShow.setOnClickListener(l)
    }

    fun setText(text: CharSequence?) {
        binding.btnShow.text = text
    }
}
