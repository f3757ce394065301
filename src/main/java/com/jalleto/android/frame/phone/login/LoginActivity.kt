/*
 * A BaseLoginActivity that supplies its background and logo images and opens MapActivity once
 * login completes; it loads no extra data.
 */
package com.jalleto.android.frame.phone.login

import android.content.Intent
import com.jalleto.android.frame.phone.R
import com.jalleto.android.frame.phone.base.login.BaseLoginActivity
import com.jalleto.android.frame.phone.map.MapActivity

@Deprecated(message = "其他项目代码，未使用")
class LoginActivity:BaseLoginActivity() {
    override fun gotoMainActivity() {
        // mContext comes from the base activity and is used to build the intent.
        startActivity(Intent(mContext, MapActivity::class.java))
    }

    override val backgroundResId: Int get() {
        return R.mipmap.ic_login_bg
    }

    override val logoResId: Int get() {
        return R.mipmap.ic_login_logo
    }

    override fun initData() {}
}
