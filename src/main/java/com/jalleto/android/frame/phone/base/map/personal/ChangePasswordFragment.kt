/*
 * Lets the logged-in user change their password, with an optional SMS code step controlled by
 * isSmsVerification. onViewCreated shows or hides the SMS input according to that flag and wires
 * the send and commit buttons, while onShow aligns the field labels. Both actions read the input
 * layouts first, then show a progress dialog and run the request off the main thread through
 * ThreadRunUtils.doInThread. Each action's success or error callback cancels the dialog and
 * reports the outcome with a toast. A successful change stores the new password on UserConfig.user
 * and leaves the map system through the hosting BaseMapActivity.
 */
package com.jalleto.android.frame.phone.base.map.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DeviceUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.KeyboardUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.login.ILoginRequest
import com.jalleto.android.frame.phone.base.login.PasswordChangeResult
import com.jalleto.android.frame.phone.base.login.SendSmsResult
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.BaseOnMapFragment
import com.jalleto.android.frame.phone.base.view.BaseValueLayout
import com.jalleto.android.frame.phone.base.view.CommitLayout
import com.jalleto.android.frame.phone.base.view.InputSMSLayout
import com.jalleto.android.frame.phone.base.view.InputTextLayout
import com.jalleto.android.frame.phone.base.view.aliasSideAlignment

/**
 * 修改密码Fragment
 * >支持短信验证功能
 */
@Deprecated("其他项目代码，未使用")
class ChangePasswordFragment : BaseOnMapFragment() {

    /**
     * Gates three things together: whether the SMS row and divider are visible, whether
     * clickCommit reads the SMS input, and whether the background task validates the code before
     * modifying the password.
     */
    private var isSmsVerification: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity is BaseMapActivity) {

        } else {
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container, as onCreateView must; the host attaches the
        // returned view.
        return inflater.inflate(R.layout.fragment_base_map_personal_password, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //默认的布局显示
        requireView().findViewById<InputSMSLayout>(R.id.inputSms).visibility =
            if (isSmsVerification) View.VISIBLE else View.GONE
        // The divider follows the same flag as the SMS input so no stray separator remains when
        // the SMS row is gone.
        requireView().findViewById<View>(R.id.viewSms).visibility =
            if (isSmsVerification) View.VISIBLE else View.GONE
        //事件
        requireView().findViewById<InputSMSLayout>(R.id.inputSms).setOnSendClickListener { clickSendSms() }
        // Only these two listeners start network work; everything else on the screen is passive
        // input.
        requireView().findViewById<CommitLayout>(R.id.btnCommit).setOnClickListener { clickCommit() }
    }


    override fun onShow(data: Bundle?, obj: Any?, isFirst: Boolean) {
        super.onShow(data, obj, isFirst)
        // The activity's handler is needed to defer alignment, so without a BaseMapActivity host
        // the labels are simply left unaligned.
        val activity = activity as? BaseMapActivity ?: return
        //等待所有布局初始化完成后，再进行布局对齐
        activity.handler.post {
            //标题对齐
            val inputOld = requireView().findViewById<InputTextLayout>(R.id.inputOld)
            val inputNew = requireView().findViewById<InputTextLayout>(R.id.inputNew)
            val inputAgain = requireView().findViewById<InputTextLayout>(R.id.inputAgain)
            val inputSms = requireView().findViewById<InputSMSLayout>(R.id.inputSms)
            // The SMS layout is included even when hidden, so label widths are computed over all
            // four rows.
            val aliasLayouts = arrayOf<BaseValueLayout>(inputOld, inputNew, inputAgain, inputSms)
            aliasSideAlignment(*aliasLayouts)
        }
    }

    /**
     * Keeps the map fixed while this form is on screen.
     */
    override fun isCanMoveMap(): Boolean {
        return false
    }


    override fun beforeGoBack(any: Any?, bundle: Bundle?): Boolean {
        val activity = activity as? BaseMapActivity ?: return super.beforeGoBack(any, bundle)
        // Hides the soft keyboard before leaving so it does not stay open over the map.
        KeyboardUtils.hideSoftInput(activity)
        return super.beforeGoBack(any, bundle)
    }


    /**
     * Requests an SMS code for the current account and, on success, starts the send button's
     * countdown.
     */
    private fun clickSendSms() {
        val oldPassword: String
        try {
            // getValue may throw, presumably when a field is invalid, and its message is shown to
            // the user as a toast.
            oldPassword =
                requireView().findViewById<InputTextLayout>(R.id.inputOld).getValue().toString()
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        // The progress dialog needs the BaseMapActivity, so without one the request is not sent.
        val activity = activity as? BaseMapActivity ?: return
        DialogUtils.showProgressDialog(
            activity,
            getString(R.string.base_map_personal_setting_message_pass_sms_get)
        )
        ThreadRunUtils.doInThread(
            //后台执行
            object : ThreadRunUtils.DoInBackground<Void, Void, SendSmsResult>() {
                override fun doInBackground(vararg params: Void)
                        : SendSmsResult {
                    // Read on the background thread at request time; a missing user makes the
                    // non-null assertion throw inside the task.
                    val account = UserConfig.user?.username
                    return getModelConfigObject(ILoginRequest::class.java).sendSmsCode(
                        account!!,
                        oldPassword,
                        AppUtils.getAppPackageName(mContext)
                    )
                }
            },
            //执行结束后
            { result ->
                result as SendSmsResult
                DialogUtils.cancelProgressDialog()
                // Only code 1 counts as sent; result.interval sets the countdown length, and any
                // other code shows result.msg inside the error string.
                if (result.code == 1) {
                    //发送成功
                    requireView().findViewById<InputSMSLayout>(R.id.inputSms)
                        .startCountDown(result.interval)
                } else {
                    ToastUtils.showShortToastSafe(
                        mContext,
                        R.string.base_map_personal_setting_message_pass_sms_get_error,
                        result.msg
                    )
                }
            },
            //错误调用
            { e ->
                DialogUtils.cancelProgressDialog()
                ToastUtils.showShortToastSafe(
                    mContext,
                    R.string.base_map_personal_setting_message_pass_sms_get_error,
                    e.message
                )
            }
        )
    }

    /**
     * Validates the inputs, optionally checks the SMS code, then calls modifyPassword and handles
     * the outcome.
     */
    private fun clickCommit() {
        val oldPassword: String
        val newPassword: String
        val againPass: String
        var smsValue: String? = null
        try {
            oldPassword =
                requireView().findViewById<InputTextLayout>(R.id.inputOld).getValue().toString()
            newPassword =
                requireView().findViewById<InputTextLayout>(R.id.inputNew).getValue().toString()
            againPass =
                requireView().findViewById<InputTextLayout>(R.id.inputAgain).getValue().toString()
            // The SMS input is read only when the flag is set, so smsValue stays null otherwise
            // and the assertion in the task is never reached.
            if (isSmsVerification)
                smsValue = requireView().findViewById<InputSMSLayout>(R.id.inputSms).getValue().toString()
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        // Checked locally before any request; for example, "abc1" against "abc2" shows the
        // mismatch toast and returns without opening the progress dialog.
        if (newPassword != againPass) {
            ToastUtils.showShortToast(
                mContext,
                R.string.base_map_personal_setting_message_pass_again_error
            )
            return
        }
        // Without a BaseMapActivity host the method returns here, after validation but before any
        // request is sent.
        val activity = activity as? BaseMapActivity ?: return
        DialogUtils.showProgressDialog(
            activity,
            getString(R.string.base_map_personal_setting_message_pass_change_ing)
        )
        ThreadRunUtils.doInThread(
            object :
                ThreadRunUtils.DoInBackground<Void, Void, PasswordChangeResult>() {
                override fun doInBackground(vararg params: Void)
                        : PasswordChangeResult {
                    val account = UserConfig.user?.username
                    //是否进行短信验证码验证
                    if (isSmsVerification) {
                        // The SMS check runs first, in the same background task, so an invalid
                        // code stops the flow before the password is touched.
                        val result = getModelConfigObject(ILoginRequest::class.java).validateSMSCode(
                            account!!, oldPassword, DeviceUtils.getAndroidID(mContext), smsValue!!
                        )
                        // Any code other than 1 throws with the server message, which aborts the
                        // task before modifyPassword runs.
                        if (result.code != 1)
                            throw RuntimeException(result.msg)
                    }
                    // Success is judged afterwards from isSuccess on the returned
                    // PasswordChangeResult, not from a numeric code.
                    return getModelConfigObject(ILoginRequest::class.java).modifyPassword(
                        account!!, oldPassword, "", newPassword,
                        AppUtils.getAppPackageName(mContext)
                    )
                }

            },
            { result ->
                result as PasswordChangeResult
                DialogUtils.cancelProgressDialog()
                if (result.isSuccess) {
                    ToastUtils.showShortToast(
                        mContext,
                        R.string.base_map_personal_setting_message_pass_success
                    )
                    //修改保存用户密码
                    val user = UserConfig.user
                    user?.password = newPassword
                    UserConfig.user = user
                    //退出地图系统
                    activity.exitMapSystem()
                } else {
                    ToastUtils.showShortToastSafe(
                        mContext,
                        R.string.base_map_personal_setting_message_pass_failure,
                        result.msg
                    )
                }
            },
            //错误调用
            { e ->
                DialogUtils.cancelProgressDialog()
                ToastUtils.showShortToastSafe(
                    mContext,
                    R.string.base_map_personal_setting_message_pass_failure,
                    e.message
                )
            }
        )
    }
}
