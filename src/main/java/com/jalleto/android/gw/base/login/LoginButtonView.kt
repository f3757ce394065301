/*
 * Login button that inflates one of three layouts based on the loginTheme attribute and adds it as
 * its only child. Click listeners are forwarded to the inner button.
 */
package com.jalleto.android.gw.base.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.databinding.ViewBaseLoginButtonBinding
import com.jalleto.android.gw.base.databinding.ViewBaseLoginSimpleDarkButtonBinding
import com.jalleto.android.gw.base.databinding.ViewBaseLoginSimpleDarkTwinButtonBinding

class LoginButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var binding: ViewBaseLoginButtonBinding

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginButtonView)
        val loginTheme = typedArray.getString(R.styleable.LoginButtonView_loginTheme)
        // A missing attribute is looked up as an empty code; any theme other than the two dark
        // ones uses the default layout.
        val themeType = ThemeType.getTypeByCode(loginTheme ?: "")
        // The attributes are read and released before inflating, so nothing else touches the
        // TypedArray.
        typedArray.recycle()
        binding = when (themeType) {
            ThemeType.SIMPLE_DARK -> {
                val bindingDt = ViewBaseLoginSimpleDarkButtonBinding.inflate(LayoutInflater.from(context))
                // Themed layouts are rebound through the base binding, so each must contain the
                // views that binding requires, including btnShow.
                ViewBaseLoginButtonBinding.bind(bindingDt.root)
            }

            ThemeType.SIMPLE_DARK_TWIN -> {
                val bindingDt = ViewBaseLoginSimpleDarkTwinButtonBinding.inflate(LayoutInflater.from(context))
                ViewBaseLoginButtonBinding.bind(bindingDt.root)
            }

            else -> {
                // Inflated without a parent; it is attached by the addView call below.
                ViewBaseLoginButtonBinding.inflate(LayoutInflater.from(context))
            }
        }

        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * 设置BTN的点击事件
     */
    override fun setOnClickListener(l: OnClickListener?) {
        // The listener goes only to the inner button, never to this layout itself, so taps outside
        // btnShow do nothing.
        binding.btnShow.setOnClickListener(l)
    }

}
