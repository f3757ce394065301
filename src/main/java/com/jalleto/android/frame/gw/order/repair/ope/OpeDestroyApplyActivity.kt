/*
 * Collects a list of next-step executors, an opinion and, in approval mode, an operate choice,
 * then returns them to the caller as a RESULT_OK intent. start stores an optional confirm hook in
 * a companion field and launches the screen. On RESULT_OK it parses the userList JSON string back
 * into UserGeneralInfo objects before calling the caller's callback. onCreate moves the hook into
 * the instance and clears the static copy, so start must set it before the activity is created.
 * The confirm button validates input, then runs the hook or shows a dialog, and both paths end in
 * doResultBack.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import com.jalleto.android.core.base.event.OnNoMultiClickListener
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderOpeDestroyApplyBinding
import com.jalleto.android.gw.base.system.entity.Option
import com.jalleto.android.lib.base.IExecuteManager
import org.json.JSONArray

/**
 * 工单办理 / 审批页面
 */
class OpeDestroyApplyActivity : AppActivity() {

    private lateinit var binding: ActivityOrderOpeDestroyApplyBinding

    /** 点击确定按钮时的回调 */
    private var confirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null

    companion object {
        /**
         * Handoff slot between start and onCreate that holds one hook at a time, so a second start
         * before the first activity is created overwrites the earlier hook.
         */
        private var pendingConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null

        /**
         * 启动并处理回调
         */
        fun start(
            exe: IExecuteManager,
            title: String,
            callback: (userList: List<UserGeneralInfo>, opinion: String?, operate: String?) -> Unit,
            customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null
        ) {
            // 保存确认回调到静态变量
            pendingConfirmCallback = customConfirmCallback

            val intent = Intent(exe.applicationContext, OpeDestroyApplyActivity::class.java)
                .putExtra("title", title)
            // Extras are read only on RESULT_OK. Leaving through the nav bar's left button
            // finishes without setResult, so callback is never invoked.
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    // The extra is the JSON array string that doResultBack writes with
                    // UserGeneralInfo.toJson.
                    val userList =
                        UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                    callback.invoke(
                        userList,
                        data.getStringExtra("opinion"),
                        data.getStringExtra("operate")
                    )
                }
            }
        }
    }

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOrderOpeDestroyApplyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取确认回调
        confirmCallback = pendingConfirmCallback
        // Clearing the static slot stops a later launch without a hook from reusing this one.
        pendingConfirmCallback = null

        // Only the exact title "审批" selects approval mode. Any other title, or the "办理" default
        // when the extra is missing, takes the else branch.
        val title = intent.getStringExtra("title") ?: "办理"
        binding.navBarView.setTitle(title)
        binding.navBarView.setOnLeftClickListener {
            this.finish()
        }

        // 审批时隐藏执行人选择，显示审批操作
        if (title == "审批") {
            binding.layoutUser.visibility = View.GONE
            binding.fieldOperate.visibility = View.VISIBLE
            binding.fieldOpinion.setHint("请输入原因")
            binding.fieldOpinion.setLabel("原因")
        } else {
            binding.fieldOperate.visibility = View.GONE
        }

        initUserSelectField()
        // Choosing "不同意" makes the opinion required, and any other operate value makes it optional
        // again.
        binding.fieldOperate.setValueChangedCallback { value ->
            binding.fieldOpinion.setRequired(value == "不同意")
        }
        binding.btnConfirm.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                try {
                    // Executors are required only while the user section is visible, which is
                    // outside approval mode.
                    if (binding.layoutUser.isVisible && userList.isEmpty()) {
                        throw RuntimeException("请选择下一步执行人")
                    }
                    if (binding.fieldOperate.isVisible) {
                        // 取值以触发字段校验
                        binding.fieldOpinion.value
                    }
                } catch (e: Exception) {
                    ToastUtils.showShortToast(mContext, e.message)
                    // Any validation failure is shown as a toast with the exception message and
                    // stops submission before the hook or dialog runs.
                    return
                }

                // 如果有自定义回调，则调用自定义回调
                confirmCallback?.invoke(executeIntent) { doResultBack() }
                    ?: DialogUtils.showTitleMessageDialog(
                        this@OpeDestroyApplyActivity,
                        "消息",
                        "是否提交工单办理？"
                    ) { _, _ -> doResultBack() }
            }
        })
    }

    /**
     * Shared by the picker result handler and doResultBack. Each selection replaces the whole list
     * rather than appending to it.
     */
    val userList = ArrayList<UserGeneralInfo>()

    // 结果回传
    private fun doResultBack() {
        val data = Intent()
        data.putExtra("userList", UserGeneralInfo.toJson(userList).toString())
        data.putExtra("opinion", binding.fieldOpinion.value.toString())
        // operate is "" when the field is hidden, so handling-mode callers receive an empty string
        // rather than null.
        data.putExtra(
            "operate",
            (if (binding.fieldOperate.isVisible) binding.fieldOperate.value.toString() else "")
        )
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    // 初始化用户选择字段
    private fun initUserSelectField() {
        binding.imgNextUser.setOnClickListener {
            OpeUserSelectActivity.start(
                executeIntent, userList, UserConfig.getUser()?.construction?.id ?: "",
                "maintenance"
            ) { usersResult ->
                userList.clear()
                userList.addAll(usersResult)
                binding.fieldReceiverUser.setOptions(getUserOptionsByUserList(userList))
                // Setting the value is deferred with handler.post, so it runs after this callback
                // and after setOptions has been applied.
                handler.post { binding.fieldReceiverUser.setValue(getUserAliasStrByUserList(userList)) }
            }
        }
    }

    /**
     * 用户集合转字段选项集合
     */
    fun getUserOptionsByUserList(userList: List<UserGeneralInfo>): List<Option> {
        val options: MutableList<Option> = ArrayList()
        for (userInfo in userList) {
            // A null realName or username becomes "".
            options.add(Option(userInfo.realName ?: "", userInfo.username ?: ""))
        }
        return options
    }

    /**
     * 获取用户集合别名字符串
     */
    fun getUserAliasStrByUserList(userList: List<UserGeneralInfo>): String {
        // Separators are added only once result is non-empty. For example, usernames "a", null,
        // "c" give "a,,c", but null, "b" gives "b" because the leading empty name leaves result
        // empty.
        var result = ""
        for (userInfo in userList) {
            if (TextUtils.isEmpty(result)) {
                result = userInfo.username ?: ""
            } else {
                result += "," + (userInfo.username ?: "")
            }
        }
        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the hook reference taken from the static slot so it is not held after destruction.
        confirmCallback = null
    }
}
