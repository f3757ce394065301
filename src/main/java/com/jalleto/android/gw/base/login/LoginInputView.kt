/*
 * Login input row that picks its layout from loginTheme and sets itself up as a username or
 * password field from the type attribute. Init reads both attributes, inflates and attaches the
 * layout, then sets the icon, label, hint and input type by type and theme. setPasswordShow can
 * add an eye toggle that switches the field between masked and plain text, with the state kept in
 * isShowPassword. value reads and writes the field's text.
 */
package com.jalleto.android.gw.base.login

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.databinding.ViewBaseLoginInputBinding
import com.jalleto.android.gw.base.databinding.ViewBaseLoginSimpleDarkInputBinding
import com.jalleto.android.gw.base.databinding.ViewBaseLoginSimpleDarkTwinInputBinding

/**
 * desc     : 登录界面的输入栏，用于输入账号和密码
 *
 */
class LoginInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding: ViewBaseLoginInputBinding
    private val loginTheme: ThemeType
    /**
     * Read from the type attribute, defaulting to TYPE_USERNAME; a value other than the two
     * constants skips the per-type setup and keeps the layout defaults.
     */
    private val type: Int
    /**
     * Eye toggle state; it starts false, so the first tap reveals the text.
     */
    private var isShowPassword = false

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginInputView)
        val loginTheme = typedArray.getString(R.styleable.LoginInputView_loginTheme)
        // A missing attribute is looked up as an empty code, which leads to the default layout
        // unless it matches a dark theme.
        this.loginTheme = ThemeType.getTypeByCode(loginTheme ?: "")
        type = typedArray.getInt(R.styleable.LoginInputView_type, TYPE_USERNAME)
        typedArray.recycle()

        // Themed layouts are bound through the base binding, so each must provide etShow, imgShow,
        // tvShow and imgEye.
        binding = when (this.loginTheme) {
            ThemeType.SIMPLE_DARK -> {
                val bindingDt = ViewBaseLoginSimpleDarkInputBinding.inflate(LayoutInflater.from(context))
                ViewBaseLoginInputBinding.bind(bindingDt.root)
            }

            ThemeType.SIMPLE_DARK_TWIN -> {
                val bindingDt = ViewBaseLoginSimpleDarkTwinInputBinding.inflate(LayoutInflater.from(context))
                ViewBaseLoginInputBinding.bind(bindingDt.root)
            }

            else -> {
                ViewBaseLoginInputBinding.inflate(LayoutInflater.from(context))
            }
        }

        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        when (type) {
            TYPE_USERNAME -> {
                // Only SIMPLE_DARK_TWIN gets the white icon; SIMPLE_DARK keeps the default one.
                binding.imgShow.setImageResource(
                    if (this.loginTheme == ThemeType.SIMPLE_DARK_TWIN) R.mipmap.ic_base_login_input_username_white
                    else R.mipmap.ic_base_login_input_username
                )
                binding.tvShow.setText(R.string.base_login_input_hide_username)
                // SIMPLE_DARK uses the alternate hint; every other theme reuses the label string
                // as the hint.
                binding.etShow.hint = when (this.loginTheme) {
                    ThemeType.SIMPLE_DARK -> {
                        context.getString(R.string.base_login_input_hide_username2)
                    }

                    else -> {
                        context.getString(R.string.base_login_input_hide_username)
                    }
                }
            }

            TYPE_PASSWORD -> {
                binding.imgShow.setImageResource(
                    if (this.loginTheme == ThemeType.SIMPLE_DARK_TWIN) R.mipmap.ic_base_login_input_password_white
                    else R.mipmap.ic_base_login_input_password
                )
                binding.tvShow.setText(R.string.base_login_input_hide_password)
                // Password fields start masked whatever setPasswordShow later does.
                binding.etShow.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.etShow.hint = when (this.loginTheme) {
                    ThemeType.SIMPLE_DARK -> {
                        context.getString(R.string.base_login_input_hide_password2)
                    }

                    else -> {
                        context.getString(R.string.base_login_input_hide_password)
                    }
                }
            }
        }
    }

    /**
     * @param isPasswordShow 是否显示密码
     */
    fun setPasswordShow(isPasswordShow: Boolean) {
        // Has no effect on username fields.
        if (type != TYPE_PASSWORD) return
        if (!isPasswordShow) {
            // Turning the option off masks the text again and hides the eye.
            binding.etShow.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.imgEye.visibility = View.GONE
            return
        }
        // 显示密码选项
        binding.imgEye.visibility = VISIBLE
        // Each tap flips isShowPassword and sets both the icon and the input type. Both dark
        // themes use white eye icons, and until the first tap the eye keeps the image from its
        // layout.
        binding.imgEye.setOnClickListener {
            isShowPassword = !isShowPassword
            if (isShowPassword) {
                binding.imgEye.setImageResource(
                    if (loginTheme == ThemeType.SIMPLE_DARK || loginTheme == ThemeType.SIMPLE_DARK_TWIN)
                        R.mipmap.ic_base_login_input_password_show_white
                    else R.mipmap.ic_base_login_input_password_show
                )
                // Plain text class without the password variation, so the characters are visible.
                binding.etShow.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                binding.imgEye.setImageResource(
                    if (loginTheme == ThemeType.SIMPLE_DARK || loginTheme == ThemeType.SIMPLE_DARK_TWIN)
                        R.mipmap.ic_base_login_input_password_hide_white
                    else R.mipmap.ic_base_login_input_password_hide
                )
                binding.etShow.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
    }

    /**
     * 设置/获取输入框的值
     */
    var value: CharSequence
        get() = binding.etShow.text
        set(value) {
            // Writes straight to the EditText, so it works for either type and leaves masking
            // unchanged.
            binding.etShow.setText(value)
        }

    /**
     * These values must match what the type XML attribute supplies, since init compares the read
     * integer against them.
     */
    companion object {
        const val TYPE_USERNAME = 0
        const val TYPE_PASSWORD = 1
    }

}
