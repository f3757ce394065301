/*
 * Provides a login screen that checks the entered credentials, runs a one-time background
 * initialization, and then calls ILoginRequest off the main thread. The background work sends
 * progress codes back to the UI, which switch the SMS-code and phone-number views on or off. The
 * screen keeps three pieces of state: isNeedPhoneCode, the number countdown, and a main-looper
 * handler. Message 1 on that handler drives the resend-code countdown and message 2 drives the
 * login lockout. Failed logins are counted in SharedPreferences, and reaching
 * MAX_LOGIN_ERROR_NUMBER sets a stored allowed time that blocks further logins. Subclasses supply
 * initData, gotoMainActivity and the images.
 */
package com.jalleto.android.frame.phone.base.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.DeviceUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.RegexUtils
import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.core.base.util.StringUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.base.BaseRequestOld
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.setting.ServerSettingActivity
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener

import java.util.Calendar
import java.util.Date

/**
 * 其他项目代码，未使用
 */
@Deprecated("其他项目代码，未使用")
abstract class BaseLoginActivity : AppActivity() {

    /**
     * 是否需要短信验证（显示忘记密码）
     */
    private var isSmsVerification: Boolean = false

    /**
     * 是否需要手机验证码
     */
    private var isNeedPhoneCode = false

    /**
     * Sets up the views, restores the last username and applies the current lockout state. It also
     * wires the buttons: a login tap first runs the permission check, then initDataInThread, and
     * only after that login.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_login)

        // isSmsVerification decides whether the forgot-password link is shown.
        if (isSmsVerification) {
            findViewById<View>(R.id.tvForgotPassword).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tvForgotPassword).visibility = View.GONE
        }
        // 获取上次登录用户名
        val user = UserConfig.getUser()
        // Only the username is refilled from the saved user; the password field stays empty.
        user?.let {
            findViewById<EditText>(R.id.etUserName).setText(it.username)
        }

        // 刷新验证码
        refreshAuthCode()
        // 刷新禁止登录倒计时
        refreshAllowTimeDown()

        // 设置界面背景
        findViewById<RelativeLayout>(R.id.layoutBackground).setBackgroundResource(backgroundResId)

        // 设置登录界面的Logo
        findViewById<ImageView>(R.id.imgLoginLogo).setImageResource(logoResId)

        // 设置登录界面的底部Logo
        findViewById<ImageView>(R.id.imgLoginBottom).setImageResource(getBottomResId())

        // 重新获取验证码
        findViewById<Button>(R.id.btnResend).setOnClickListener { sendSMS() }

        // 服务器设置
        findViewById<ImageView>(R.id.imgSetting).setOnClickListener { startActivity(Intent(mContext, ServerSettingActivity::class.java)) }

        // 修改密码
        findViewById<TextView>(R.id.tvForgotPassword).setOnClickListener {
            val intent = Intent(mContext, ForgotPasswordActivity::class.java)
            intent.putExtra(INTENT_KEY_USERNAME, findViewById<EditText>(R.id.etUserName).text.toString())
            // The result comes back in onActivityResult under INTENT_REQUEST_FORGOT_PASSWORD.
            startActivityForResult(intent, INTENT_REQUEST_FORGOT_PASSWORD)
        }

        //登录
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            // 检测当前APP必须的权限，若没有则进行申请
            // 会在初始化之前将重要文件夹与配置文件创建好
            checkPermission(object : OnCheckPermissionListener {

                // Initialization and login start only after every listed permission is granted.
                override fun permissionGranted() {
                    initDataInThread()
                }

                // If a permission is denied, nothing happens, and the user must tap login again.
                override fun permissionDenied() {}
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO)
        }

        // 有本地服务器配置信息时，显示配置按钮；没有配置信息时，不显示配置按钮
        findViewById<ImageView>(R.id.imgSetting).visibility = if (BaseRequestOld.getServerConfigList(null).isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Returning to an existing instance clears the password so a stale one is never reused.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 每次点击home等操作后，回到登录页面就要清空密码框
        findViewById<EditText>(R.id.etPassword).setText("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 重置密码返回
        if (requestCode == INTENT_REQUEST_FORGOT_PASSWORD && resultCode == Activity.RESULT_OK) {
            findViewById<EditText>(R.id.etPassword).setText("")
        }
    }

    /**
     * 初始化操作后登录
     */
    internal fun initDataInThread() {
        DialogUtils.showProgressDialog(this, getString(R.string.base_login_init_ing))
        // Directory setup comes before the subclass's initData, presumably so initData finds the
        // folders in place. Success leads straight to login, and any exception goes to the failure
        // callback.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Void>() {

            override fun doInBackground(vararg params: Void?): Void? {
                // 创建APP需要的目录
                (application as AppApplication).initSdCardConfig()
                // 初始化数据的操作
                initData()
                return null
            }
        }, {
            DialogUtils.cancelProgressDialog()
            login()
        }, {
            DialogUtils.cancelProgressDialog()
            // The error dialog's button calls this method again, so the user can retry
            // initialization any number of times.
            showDialog(getString(R.string.base_login_init_error)) { _, _ -> initDataInThread() }
        })
    }

    /**
     * 刷新验证码
     */
    private fun refreshAuthCode() {
        // The divider and the code-entry row are both driven by isNeedPhoneCode, so both must be
        // refreshed whenever that flag changes.
        findViewById<View>(R.id.viewAuthCode).visibility = if (isNeedPhoneCode) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.layoutAuthCode).visibility = if (isNeedPhoneCode) View.VISIBLE else View.GONE
    }

    /**
     * Seconds left before the code can be requested again. It starts at 60 and is replaced by the
     * server's interval after a successful send or a code-2 login reply.
     */
    private var number = 60

    /**
     * 再次发送验证码
     */
    private fun sendSMS() {
        // The username and password are checked on the UI thread so no request is sent with empty
        // fields.
        val username = findViewById<EditText>(R.id.etUserName).text.toString()
        val password = findViewById<EditText>(R.id.etPassword).text.toString()
        if (TextUtils.isEmpty(username)) {
            showError(getString(R.string.base_login_toast_no_username))
            return
        }
        if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.base_login_toast_no_password))
            return
        }

        // 如果是第一次提示手机号码，第二次则不提示
        var phone = ""
        // The phone number is needed only while the phone row is visible, which login makes happen
        // through progress code 3. In that case it must be non-empty and pass
        // RegexUtils.isMobileSimple.
        if (findViewById<LinearLayout>(R.id.layoutPhone).visibility == View.VISIBLE) {
            phone = findViewById<EditText>(R.id.etPhone).text.toString()
            if (TextUtils.isEmpty(phone)) {
                showError(getString(R.string.base_login_toast_no_phone))
                return
            } else if (!RegexUtils.isMobileSimple(phone)) {
                showError(getString(R.string.base_login_toast_phone_error))
                return
            }
        }

        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Void>() {

            override fun doInBackground(vararg params: Void?): Void? {
                // An empty phone picks the overload that has no phone argument, so the server uses
                // the number it already holds.
                val sendSMSInfo = if (TextUtils.isEmpty(phone)) {
                    getModelConfigObject(ILoginRequest::class.java).sendSmsCode(username, password, AppUtils.getAppPackageName(mContext))
                } else {
                    getModelConfigObject(ILoginRequest::class.java).sendSmsCode(username, password, AppUtils.getAppPackageName(mContext), phone)
                }
                // Any reply code other than 1 is turned into an exception, and its msg text
                // appears in the failure toast.
                if (sendSMSInfo.code != 1) {
                    throw RuntimeException(sendSMSInfo.msg)
                } else {
                    number = sendSMSInfo.interval
                }
                return null
            }
        }, {
            // Swaps the resend button for the countdown text and starts ticking from the interval
            // the server just set.
            findViewById<Button>(R.id.btnResend).visibility = View.GONE
            findViewById<TextView>(R.id.tvResend).visibility = View.VISIBLE
            phoneCodeCountDown()
            showSuccess(getString(R.string.base_login_toast_send_message_success))
        }, {
            showError(getString(R.string.base_login_toast_send_message_failure, it.message))
        })
    }

    /**
     * 登录
     */
    private fun login() {
        // A true result means logins are locked, and refreshAllowTimeDown has already shown the
        // remaining time.
        if (refreshAllowTimeDown()) {
            return
        }
        val username = findViewById<EditText>(R.id.etUserName).text.toString()
        val password = findViewById<EditText>(R.id.etPassword).text.toString()
        val phoneCode = findViewById<EditText>(R.id.etAuthCode).text.toString()
        if (TextUtils.isEmpty(username)) {
            showError(getString(R.string.base_login_toast_no_username))
            return
        }
        if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.base_login_toast_no_password))
            return
        }
        // 需要验证码，但未输入验证码时
        if (isNeedPhoneCode && TextUtils.isEmpty(phoneCode)) {
            showError(getString(R.string.base_login_toast_no_code))
            return
        }
        // The first lambda runs before the background work and shows the progress dialog. The
        // background result is either a UserInfo for success or null for a credential failure. Any
        // exception goes to the last lambda.
        ThreadRunUtils.doInThread({ DialogUtils.showProgressDialog(this@BaseLoginActivity, mContext.getString(R.string.base_login_dialog_login_ing)) }, object : ThreadRunUtils.DoInBackground<Void?, Any, UserInfo?>() {

            override fun doInBackground(vararg params: Void?): UserInfo? {
                // 需要验证码，则使用验证码登录
                if (isNeedPhoneCode) {
                    val userInfo = getModelConfigObject(ILoginRequest::class.java).validateSMSCode(username, password, DeviceUtils.getAndroidID(mContext), phoneCode)
                    if (userInfo.code != 1) {
                        var info = userInfo.msg
                        if (TextUtils.isEmpty(info)) {
                            info = mContext.getString(R.string.base_login_toast_error_phone_code)
                        }
                        throw RuntimeException(info)
                    }
                    // Code 1 with false hides the code row again on the UI thread.
                    publishProgress(1, false)
                } else {
                    // 需要短信确认时
                    if (isSmsVerification) {
                        // 获取判断是否需要短信验证
                        val phoneNumber = getModelConfigObject(ILoginRequest::class.java).getPhoneNumber(username)
                        // Reply code 0 means a phone number must be entered: progress code 3 shows
                        // the phone row, then the message is thrown. Reply code 2 is only thrown.
                        if (phoneNumber.code == 0) {
                            // 显示手机号输入界面
                            publishProgress(3)
                            throw RuntimeException(phoneNumber.msg)
                        } else if (phoneNumber.code == 2) {
                            throw RuntimeException(phoneNumber.msg)
                        }
                    }

                    // 校验用户名密码账号
                    val sendInfo = getModelConfigObject(ILoginRequest::class.java).checkUserInfo(username, password, DeviceUtils.getAndroidID(mContext), AppUtils.getAppPackageName(mContext))
                    val info = sendInfo.msg
                    // Reply code 0 means the username or password is wrong. The empty
                    // publishProgress() is ignored by the progress handler. Progress code 2 clears
                    // the password and the saved user. Returning null makes the result callback
                    // count a failed attempt.
                    if (sendInfo.code == 0) {
                        publishProgress()
                        publishProgress(2)
                        return null
                    } else if (sendInfo.code == 2) {
                        // 错误次数过多时强制显示验证码登录界面
                        number = sendInfo.interval
                        publishProgress(1, true)
                        throw RuntimeException(if (TextUtils.isEmpty(info)) mContext.getString(R.string.base_login_toast_error_need_phone_code) else info)
                    } else if (sendInfo.code != 1) {
                        throw RuntimeException(sendInfo.msg)
                    }
                }
                // Reached only after reply code 1 or a valid SMS code. A non-null result counts as
                // success.
                return UserInfo(username, password)
            }
        }, {
            // An empty publishProgress() sends no values, so there is nothing to act on.
            if (it.isEmpty()) {
                return@doInThread
            }
            // The first value selects the UI change. A value that does not convert becomes -1 and
            // matches no branch.
            when (ConvertUtils.objectToInt(it[0], -1)) {
                1 -> {
                    // 显示获取验证码界面
                    isNeedPhoneCode = ConvertUtils.objectToBoolean(it[1], false)
                    refreshAuthCode()
                    if (isNeedPhoneCode) {
                        // 如果只需要验证码登录，则直接显示重新获取验证码界面
                        findViewById<Button>(R.id.btnResend).visibility = View.GONE
                        findViewById<TextView>(R.id.tvResend).visibility = View.VISIBLE
                        phoneCodeCountDown()
                    }
                }
                // 清空密码与用户信息
                2 -> {
                    findViewById<EditText>(R.id.etPassword).setText("")
                    UserConfig.setUser(null)
                }
                // Shows the phone-number row and also requires a code, so the next login needs
                // both.
                3 -> {
                    findViewById<View>(R.id.viewPhone).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layoutPhone).visibility = View.VISIBLE
                    isNeedPhoneCode = true
                    refreshAuthCode()
                }
            }
        }, {
            DialogUtils.cancelProgressDialog()
            // A null result means wrong credentials. Any non-null UserInfo means the server
            // accepted the login.
            if (it == null) {
                // 错误次数
                val errorNumber = SPUtils.getPrefInt(mContext, SP_KEY_LOGIN_ERROR_NUMBER, 0) + 1
                // When the count reaches 5, it is removed and an allowed time one Calendar.HOUR
                // unit from now is stored. refreshAllowTimeDown then shows the lock and starts
                // ticking.
                if (errorNumber >= MAX_LOGIN_ERROR_NUMBER) {
                    SPUtils.removePrefKey(mContext, SP_KEY_LOGIN_ERROR_NUMBER)
                    val newDate = DateUtils.getDateByOffset(Date(), Calendar.HOUR, 1)
                    SPUtils.setPrefLong(mContext, SP_KEY_LOGIN_ALLOW_TIME, newDate.time)
                    refreshAllowTimeDown()
                } else {
                    showError(getString(R.string.base_login_toast_error_login, MAX_LOGIN_ERROR_NUMBER - errorNumber))
                    SPUtils.setPrefInt(mContext, SP_KEY_LOGIN_ERROR_NUMBER, errorNumber)
                }
            } else {
                // 隐藏短信验证码界面
                findViewById<View>(R.id.viewPhone).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutPhone).visibility = View.GONE
                // 登录时清除所有记录
                SPUtils.removePrefKey(mContext, SP_KEY_LOGIN_ERROR_NUMBER)
                SPUtils.removePrefKey(mContext, SP_KEY_LOGIN_ALLOW_TIME)

                // 隐藏之前清空用户信息内存数据
                UserConfig.setUser(null)

                showSuccess(getString(R.string.base_login_toast_success_login))
                gotoMainActivity()
                // 保存本次登录时间
                SPUtils.setPrefString(mContext, SP_KEY_LOGIN_TIME, DateUtils.getStringByFormat("yyyy-MM-dd HH:mm"))
            }
        }, {
            DialogUtils.cancelProgressDialog()
            // A null throwable or an empty message leaves tvError blank and shows an empty toast.
            val error = if (it == null) "" else StringUtils.parseEmpty(it.message)
            showError(error)
        })

    }

    /**
     * 刷新禁止登录时间
     */
    private fun refreshAllowTimeDown(): Boolean {
        // A pending message 2 means a lockout countdown is already running, so the method reports
        // "locked" without showing the message again.
        if (handler.hasMessages(2)) {
            return true
        }
        // 检测锁定登录信息
        val allowTime = SPUtils.getPrefLong(mContext, SP_KEY_LOGIN_ALLOW_TIME, 0)
        val currentTime = System.currentTimeMillis()
        // The allowed time defaults to 0 when nothing is stored, so a missing key never locks.
        if (allowTime > currentTime) {
            val minuteOffset = DateUtils.getOffsetMinutesNum(allowTime, currentTime)
            // Whole minutes are shown while getOffsetMinutesNum is positive. Otherwise seconds are
            // shown, so 45,500 ms left displays as 45.
            if (minuteOffset > 0) {
                showError(getString(R.string.base_login_toast_lock_m, minuteOffset))
            } else {
                showError(getString(R.string.base_login_toast_lock_s, (allowTime - currentTime) / 1000))
            }
            // 发送延迟hander，倒计时刷新
            handler.sendEmptyMessageDelayed(2, 1000)
            return true
        } else {
            // Once the allowed time has passed, any remaining lockout tick is dropped and login
            // may proceed.
            handler.removeMessages(2)
            return false
        }
    }

    /**
     * Shows the current number and schedules one tick. The handler calls this again until number
     * reaches 0.
     */
    private fun phoneCodeCountDown() {
        findViewById<TextView>(R.id.tvResend).text = getString(R.string.base_login_toast_re_get_code, number)
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    /**
     * Runs on the main looper, so its callbacks may touch views directly. What 1 is the resend
     * countdown and what 2 is the lockout refresh.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> // 60秒重新获取验证码
                    if (--number == 0) {
                        findViewById<Button>(R.id.btnResend).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvResend).visibility = View.GONE
                    } else {
                        phoneCodeCountDown()
                    }
                2 -> // 初始化封禁时间
                    refreshAllowTimeDown()
            }
        }
    }

    override fun onDestroy() {
        // Removes every pending tick before the activity goes away, so neither countdown touches
        // views after destroy.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The message appears both in tvError and in a short toast.
     */
    private fun showError(error: String) {
        findViewById<TextView>(R.id.tvError).text = error
        ToastUtils.showShortToast(mContext, error)
    }

    /**
     * Clears any earlier error text and shows the success message only as a toast.
     */
    private fun showSuccess(success: String) {
        findViewById<TextView>(R.id.tvError).text = ""
        ToastUtils.showShortToast(mContext, success)
    }

    /**
     * 登录后启动首页
     */
    abstract fun gotoMainActivity()

    /**
     * 初始化数据操作
     */
    abstract fun initData()

    /**
     * 获取登录界面Logo图片的资源ID
     */
    abstract val logoResId: Int

    /**
     * 获取登录界面背景图片的资源ID
     */
    abstract val backgroundResId: Int

    /**
     * 获取登录界面的底部Logo图片资源ID
     */
    open fun getBottomResId(): Int {
        // Subclasses override this to show a bottom logo. The default passes 0 to
        // setImageResource.
        return 0
    }

    /**
     * Holds the preference keys shared by the failure count and lockout logic, the attempt limit
     * of 5, and the forgot-password intent key and request code.
     */
    companion object {
        /**
         * 记录登录错误次数的SharedPreferences key
         */
        const val SP_KEY_LOGIN_ERROR_NUMBER = "sp_key_login_error_number"
        /**
         * 记录当前登录时间的SharedPreferences key
         */
        const val SP_KEY_LOGIN_TIME = "sp_key_login_time"
        /**
         * 被封禁时允许再次操作时间SharedPreferences key
         */
        const val SP_KEY_LOGIN_ALLOW_TIME = "sp_key_login_allow_time"
        /**
         * 允许错误登录的最大次数
         */
        const val MAX_LOGIN_ERROR_NUMBER = 5

        /**
         * 忘记密码时，intent key
         */
        const val INTENT_KEY_USERNAME = "username"
        /**
         * 重置密码时，requestCode
         */
        const val INTENT_REQUEST_FORGOT_PASSWORD = 17
    }

}
