/*
 * Password-reset screen. It pre-fills the username from the "username" intent extra, requests an
 * SMS code through ILoginRequest.sendSmsCode and then submits modifyPassword with the code and the
 * new password. Both requests run in the background through ThreadRunUtils while a progress dialog
 * is shown. The dialog is cancelled in both the result and error callbacks, and outcomes are
 * reported as toasts. A successful change returns RESULT_OK and closes the screen.
 */
package com.jalleto.android.frame.phone.base.login

import android.app.Activity
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.ActivityBaseForgotPassBinding
import com.jalleto.android.frame.phone.base.view.CommitLayout
import com.jalleto.android.frame.phone.base.view.InputSMSLayout
import com.jalleto.android.frame.phone.base.view.InputTextLayout
import com.jalleto.android.frame.phone.base.view.TopLayout
import com.jalleto.android.frame.phone.base.view.TopMenuInfo
import com.jalleto.android.frame.phone.base.view.aliasSideAlignment

/**
 * 忘记密码，密码修改页
 */
class ForgotPasswordActivity : AppActivity() {
    /**
     * Assigned in onCreate; immersionLayoutInit also reads it, so it must be inflated before that
     * runs.
     */
    private lateinit var binding: ActivityBaseForgotPassBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseForgotPassBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.inputUsername.setValue(intent.getStringExtra("username"))
        // Zero width and height mean the field has not been laid out yet, so alignment is deferred
        // until a layout pass gives it a size.
        if (binding.inputUsername.measuredWidth == 0 && binding.inputUsername.measuredHeight == 0) {
            val vto = binding.inputUsername.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (binding.inputUsername.measuredWidth > 0 || binding.inputUsername.measuredHeight > 0) {
                        // The listener is removed on the first sized layout so alignment happens
                        // only once.
                        binding.inputUsername.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        aliasSideAlignment(binding.inputUsername, binding.inputSms, binding.inputAgain, binding.inputNew)
                    }
                }
            })
        } else {
            aliasSideAlignment(binding.inputUsername, binding.inputSms, binding.inputAgain, binding.inputNew)
        }
        binding.inputSms.setOnSendClickListener { clickSendSms() }
        binding.btnCommit.setOnClickListener { clickCommit() }

        binding.topLayout.setLeftMenu(TopMenuInfo(R.drawable.selector_base_top_back) { finish() })
    }

    /**
     * Returning true opts this screen into immersion layout, which is handled by
     * immersionLayoutInit.
     */
    override fun isImmersionLayout(): Boolean {
        return true;
    }

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        // The spacer view takes the bar height; the cast assumes its parent is a RelativeLayout.
        val param = binding.viewImmersion.layoutParams as RelativeLayout.LayoutParams
        param.height = barHeight
        binding.viewImmersion.layoutParams = param
    }

    /** 点击发送短信按钮 */
    private fun clickSendSms() {
        val username: String
        try {
            // An exception from getValue ends the send, and its message is shown as a toast.
            username = binding.inputUsername.getValue().toString()
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        // 开始执行短信发送
        DialogUtils.showProgressDialog(this, getString(R.string.base_login_forgot_sms_get))
        // The lambda typed on SendSmsResult handles the returned result, and the one typed on
        // Exception handles failures.
        ThreadRunUtils.doInThread<Void, Void, SendSmsResult>(object : ThreadRunUtils.DoInBackground<Void, Void, SendSmsResult>() {
            override fun doInBackground(vararg params: Void?): SendSmsResult {
                // The app's package name is sent as the appId.
                return getModelConfigObject(ILoginRequest::class.java).sendSmsCode(username, AppUtils.getAppPackageName(mContext))
            }
        }, { result: SendSmsResult ->
            DialogUtils.cancelProgressDialog()
            // Code 1 counts as sent; the countdown uses the interval from the result.
            if (result.code == 1) {
                // 短信发送成功
                binding.inputSms.startCountDown(result.interval)
            } else {
                ToastUtils.showShortToastSafe(mContext, R.string.base_login_forgot_sms_get_error, result.msg)
            }
        }, { e: Exception ->
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToastSafe(mContext, R.string.base_login_forgot_sms_get_error, e.message)
        })
    }

    /** 点击提交按钮 */
    private fun clickCommit() {
        val username: String
        val newPassword: String
        val again: String
        val smsValue: String
        // All four fields are read in one try, so the first failing field aborts the commit.
        try {
            username = binding.inputUsername.getValue().toString()
            newPassword = binding.inputNew.getValue().toString()
            again = binding.inputAgain.getValue().toString()
            smsValue = binding.inputSms.getValue().toString()
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        // A mismatch is caught locally and no request is made.
        if (newPassword != again) {
            ToastUtils.showShortToast(mContext, R.string.base_login_forgot_again_error)
            return
        }
        // 确认密码一致后开始修改密码
        DialogUtils.showProgressDialog(this, getString(R.string.base_login_forgot_change_ing))
        ThreadRunUtils.doInThread<Void, Void, PasswordChangeResult>(object : ThreadRunUtils.DoInBackground<Void, Void, PasswordChangeResult>() {
            override fun doInBackground(vararg params: Void?): PasswordChangeResult {
                // The old password is sent as an empty string; the SMS code and new password come
                // from the form.
                return getModelConfigObject(ILoginRequest::class.java).modifyPassword(username, "", smsValue, newPassword, AppUtils.getAppPackageName(mContext))
            }
        }, { result: PasswordChangeResult ->
            DialogUtils.cancelProgressDialog()
            if (result.isSuccess) {
                // 密码修改成功
                ToastUtils.showShortToast(mContext, R.string.base_login_forgot_change_success)
                // Lets the calling screen know the password was changed.
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                ToastUtils.showShortToastSafe(mContext, R.string.base_login_forgot_change_failure, result.msg)
            }
        }, { e: Exception ->
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToastSafe(mContext, R.string.base_login_forgot_change_failure, e.message)
        })
    }
}
