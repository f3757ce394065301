/*
 * Abstract input widget base that reads an input type and an alignment from XML attributes and
 * applies them to a TextView. Changing either property calls refreshView, which the BaseLayout
 * base forwards to initView only after children have been added. initInputType and
 * initInputGravity do not run on their own; they apply the current values to whatever TextView is
 * passed in.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.content.res.TypedArray
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.jalleto.android.frame.phone.base.R

/**
 * 输入框基类
 */
abstract class BaseInputLayout : BaseValueLayout {

    /**
     * 输入类型 -InputType
     */
    var inputType: Int = INPUT_TYPE_TEXT
        set(value) {
            // The field is assigned before refreshView so that a rebuilt view sees the new value.
            field = value
            refreshView()
        }

    /**
     * 对齐方向 -Gravity
     */
    var inputGravity: Int = GRAVITY_START
        set(value) {
            field = value
            refreshView()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The setters also run here, but refreshView does nothing yet because no children have
        // been added during construction.
        val types: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BaseInputLayout)
        inputType = types.getInt(R.styleable.BaseInputLayout_inputType, INPUT_TYPE_TEXT)
        inputGravity = types.getInt(R.styleable.BaseInputLayout_gravity, GRAVITY_START)
        types.recycle()
    }

    /**
     * 初始化输入类型
     */
    fun initInputType(view: TextView) {
        // INPUT_TYPE_TEXT and any unrecognized value leave the TextView's input type untouched.
        // Letter mode sets a key listener instead of an input type, which limits input to ASCII
        // letters and underscore.
        when (inputType) {
            INPUT_TYPE_LETTER -> view.keyListener =
                DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_")
            INPUT_TYPE_NUMBER -> view.inputType = InputType.TYPE_CLASS_NUMBER
            INPUT_TYPE_REAL -> view.inputType =
                (InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER)
            INPUT_TYPE_PASSWORD -> view.inputType =
                (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
        }
    }

    /**
     * 初始化对齐方式
     */
    fun initInputGravity(view: TextView) {
        // Only GRAVITY_END changes the view; GRAVITY_START leaves the TextView's existing gravity
        // as it is.
        when (inputGravity) {
            GRAVITY_END -> view.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        }
    }

    companion object {
        const val INPUT_TYPE_TEXT: Int = 0
        const val INPUT_TYPE_LETTER: Int = 1
        const val INPUT_TYPE_NUMBER: Int = 2
        const val INPUT_TYPE_REAL: Int = 3
        /**
         * Attribute values from 4 through 9 match no branch in initInputType and so behave like
         * plain text.
         */
        const val INPUT_TYPE_PASSWORD: Int = 10

        const val GRAVITY_START: Int = 0
        const val GRAVITY_END: Int = 1
    }
}
