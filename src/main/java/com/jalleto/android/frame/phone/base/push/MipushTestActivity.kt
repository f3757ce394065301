/*
 * Opens from a push notification click, shows its layout, finishes at once and has the application
 * open the login screen; message bodies delivered to onMessage are only logged.
 */
package com.jalleto.android.frame.phone.base.push

import android.content.Intent
import android.os.Bundle
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.base.R
import com.umeng.message.UmengNotifyClickActivity

/**
 * 测试集成把此Activity放在项目中
 */
class MipushTestActivity : UmengNotifyClickActivity() {
    companion object {
        private val TAG = MipushTestActivity::class.java.name;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mipush)
        // 直接finish，不显示界面，随后跳转到登录界面
        finish()
        // finish() only schedules the activity's destruction, so these lines still run and the
        // login screen is opened from the application object.
        val application = getApplication() as AppApplication;
        application.goLoginActivity();
    }

    /**
     * 消息点击事件
     */
    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        LogUtils.i(TAG, body)
    }
}
