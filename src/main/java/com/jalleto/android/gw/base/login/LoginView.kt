/*
 * Builds a login form whose layout depends on a theme, reading the theme, logo, remember-password
 * and password-visibility settings from XML attributes on creation. setLoginTheme swaps the
 * inflated layout and then reapplies the stored logo, visibility and remember settings to the new
 * binding, so those fields must be set before it runs. The remember-password choice is kept in a
 * cache under one key, read when the option is shown and written on each toggle.
 */
package com.jalleto.android.gw.base.login

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.databinding.ViewBaseLoginBinding
import com.jalleto.android.gw.base.databinding.ViewBaseLoginSimpleDarkBinding
import com.jalleto.android.gw.base.databinding.ViewBaseLoginSimpleDarkTwinBinding
import com.jalleto.android.gw.base.system.data.DataCacheUtils

/**
 * 登录视图
 */
class LoginView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Shared by setCanRemember, isRememberPassword and clickRememberPassword so all three use the
     * same stored flag.
     */
    companion object {
        /** 记住密码的缓存 key */
        const val SP_KEY_LOGIN_REMEMBER_PASSWORD = "login_remember_password"
    }

    /**
     * Replaced on every theme switch; setup helpers always act on the current layout.
     */
    private lateinit var binding: ViewBaseLoginBinding
    /**
     * A value of -1 means no logo is set, and setLogoRes then leaves the image untouched.
     */
    private var logoRes: Int = 0
    private var canRemember: Boolean = false
    private var passwordShow: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginView)
        val loginTheme = array.getString(R.styleable.LoginView_loginTheme)
        // Unrecognised codes resolve to NORMAL.
        val theme = ThemeType.getTypeByCode(loginTheme ?: "")
        // The -1 default lets setLogoRes skip the image when no logo attribute is given.
        logoRes = array.getResourceId(R.styleable.LoginView_logo, -1)
        canRemember = array.getBoolean(R.styleable.LoginView_canRemember, false)
        passwordShow = array.getBoolean(R.styleable.LoginView_passwordShow, false)
        array.recycle()
        // Runs last because it applies the fields read above to the new layout.
        setLoginTheme(theme)
    }

    /**
     * 设置主题 三种可选
     */
    fun setLoginTheme(loginTheme: ThemeType) {
        // Removes the previous layout so only one root is attached after a theme switch.
        if (this::binding.isInitialized) removeView(binding.root)
        binding = when (loginTheme) {
            ThemeType.SIMPLE_DARK -> {
                // 布局内容与默认布局一致，直接绑定
                val binding = ViewBaseLoginSimpleDarkBinding.inflate(LayoutInflater.from(context))
                // The themed layout is bound through the default binding, so it must use the same
                // view IDs.
                ViewBaseLoginBinding.bind(binding.root)
            }
            ThemeType.SIMPLE_DARK_TWIN -> {
                val binding = ViewBaseLoginSimpleDarkTwinBinding.inflate(LayoutInflater.from(context))
                ViewBaseLoginBinding.bind(binding.root)
            }
            else -> ViewBaseLoginBinding.inflate(LayoutInflater.from(context))
        }
        this.addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // 设置logo
        setLogoRes()
        // 是否显示密码
        setPasswordShow()
        // 是否记住密码
        setCanRemember()
    }

    /**
     * 设置logo
     */
    fun setLogoRes(logoRes: Int? = null) {
        // A null argument keeps the stored value, which lets setLoginTheme reapply it after a
        // theme switch.
        logoRes?.let { this.logoRes = it }
        if (this.logoRes != -1)
            binding.imgLogo.setImageResource(this.logoRes)
    }

    /**
     * 设置密码是否显示
     */
    fun setPasswordShow(passwordShow: Boolean? = null) {
        passwordShow?.let { this.passwordShow = it }
        binding.inputPassword.setPasswordShow(this.passwordShow)
    }

    /**
     * 设置是否记住密码
     */
    fun setCanRemember(canRemember: Boolean? = null) {
        canRemember?.let { this.canRemember = it }
        // When disabled, the row is hidden and its click listener is cleared below.
        binding.layoutRememberPassword.visibility = if (this.canRemember) View.VISIBLE else View.GONE
        if (this.canRemember) {
            // Shows the saved choice, defaulting to unselected.
            val isRememberPwd = DataCacheUtils.sqliteCache.readBoolean(SP_KEY_LOGIN_REMEMBER_PASSWORD, false)
            binding.layoutRememberPassword.isSelected = isRememberPwd
            binding.layoutRememberPassword.setOnClickListener { clickRememberPassword() }
        } else {
            binding.layoutRememberPassword.setOnClickListener(null)
        }
    }

    /**
     * 设置用户名
     */
    fun setUsername(username: CharSequence) {
        binding.inputUsername.value = username
    }

    /**
     * 设置密码
     */
    fun setPassword(password: CharSequence) {
        binding.inputPassword.value = password
    }

    /**
     * 是否记住密码
     */
    fun isRememberPassword(): Boolean {
        // Reads the cache rather than the view, so the result does not depend on canRemember or
        // the current layout.
        return DataCacheUtils.sqliteCache.readBoolean(SP_KEY_LOGIN_REMEMBER_PASSWORD, false)
    }

    /**
     * 登录按钮监听
     */
    fun setOnLoginClickListener(clickListener: (username: CharSequence, password: CharSequence) -> Unit) {
        // Values are read at click time, not when the listener is set. The listener goes on the
        // current binding only, so call this after any setLoginTheme.
        binding.buttonLogin.setOnClickListener { clickListener(binding.inputUsername.value, binding.inputPassword.value) }
    }

    /**
     * 切换是否记住密码
     */
    private fun clickRememberPassword() {
        // The selection is toggled first, and the new state is then saved.
        binding.layoutRememberPassword.isSelected = !binding.layoutRememberPassword.isSelected
        DataCacheUtils.sqliteCache.writeBoolean(SP_KEY_LOGIN_REMEMBER_PASSWORD, binding.layoutRememberPassword.isSelected)
    }

}
