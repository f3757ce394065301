/*
 * Shows one leak task's fields and photos, and offers actions for it: dispatch, transfer, viewing
 * the repair order, and creating or viewing a receipt. onCreate reads the task and menu alias from
 * the intent, sets which buttons are visible from the task's node name, order id, receipt state
 * and the current user's roles, and wires each button. The dispatch, transfer and repair-order
 * lookup calls run through ThreadRunUtils.doInThread. Each shows a progress dialog first and
 * cancels it in both the success and the error callback. Actions that succeed set RESULT_OK and
 * finish, so the calling screen can tell that something changed.
 */
package com.jalleto.android.frame.gw.order.leak

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.StringUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveCreateActivity
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveDetailActivity
import com.jalleto.android.frame.gw.order.repair.ope.OpeUserSelectActivity
import com.jalleto.android.frame.gw.order.repair.ope.TaskOpeCreateActivity
import com.jalleto.android.frame.gw.order.repair.TaskDetailActivity
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.order.databinding.ActivityRepairLeakDetailBinding
import com.jalleto.android.frame.phone.order.databinding.DialogRemarkLayoutBinding

/**
 * 漏点详情
 *
 */
class LeakDetailActivity : AppActivity() {
    private lateinit var binding: ActivityRepairLeakDetailBinding
    /**
     * Null when the "order" extra is missing or is not a LeakTaskBean; the let block below is then
     * skipped, and the buttons keep the visibility set in the layout.
     */
    var info: LeakTaskBean? = null
    private var menuAlias: String = ""
    /**
     * Passed to OpeUserSelectActivity as the current selection and replaced by its result;
     * sendOrder reads only the first entry.
     */
    private val userList = ArrayList<UserGeneralInfo>()//选中的派发用户
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRepairLeakDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.navBarView.setOnLeftClickListener {
            finish()
        }
        info = intent.getSerializableExtra("order") as? LeakTaskBean
        // The !! throws if the caller omits the "menuAlias" extra, so every caller must supply it.
        menuAlias = intent.getStringExtra("menuAlias")!!
        ViewInitUtils.initDictSingleSelector(this, binding.fieldSource, "/")
        ViewInitUtils.initDictSingleSelector(this, binding.fieldSubunit, "/")
        ViewInitUtils.initDictSingleSelector(this, binding.fieldMaterial, "/")
        ViewInitUtils.initDictSingleSelector(this, binding.fieldDiameter, "/")
        ViewInitUtils.initDateSelector(this, "yyyy-MM-dd", binding.fieldLeakageDate)
        ViewInitUtils.initUploaderView(this, "", binding.uploaderViewJ)
        ViewInitUtils.initUploaderView(this, "", binding.uploaderViewY)

        info?.let {
            // The == true comparisons treat a missing user as lacking the role. Commit shows only
            // for a task at the 分公司二级平台 node viewed by a sub_company_admin, the same node check
            // that commit() repeats.
            binding.btnCommit.visibility =
                if (info?.nodeName == "分公司二级平台" && UserConfig.user?.isRole(
                        "sub_company_admin"
                    ) == true
                ) View.VISIBLE else View.GONE
            // Transfer needs all of these: a node other than the three listed, no repair order
            // yet, the sub_company role, and no receipt. For example, a task with an orderId never
            // shows it, whatever its node.
            binding.btnTransfer.visibility =
                if (info?.nodeName != "分公司二级平台" && info?.nodeName != "用户服务(无需维修)" && info?.nodeName != "未生成工单"
                    && TextUtils.isEmpty(info?.orderId) && UserConfig.user?.isRole("sub_company") == true && info?.isReceipted() == false
                ) View.VISIBLE else View.GONE
            binding.btnLookRepair.visibility =
                if (!TextUtils.isEmpty(info?.orderId)) View.VISIBLE else View.GONE
            // Creating a receipt is offered only when the screen was opened from the 回执 menu, the
            // user is a sub_company_admin or in leak_detection_section, and the task has no
            // receipt yet.
            binding.btnReceipt.visibility =
                if (menuAlias == "回执" && (UserConfig.user?.isRole("sub_company_admin") == true || UserConfig.user?.isRole(
                        "leak_detection_section"
                    ) == true) && info != null && info?.isReceipted() == false
                ) View.VISIBLE else View.GONE
            binding.btnLookReceipt.visibility =
                if (info?.isReceipted() == true) View.VISIBLE else View.GONE
            binding.fieldHandover.setValue(info?.handover)
            binding.fieldContactPhone.setValue(info?.contactPhone)
            binding.fieldLeakageDate.setValue(info?.leakageDate)
            binding.fieldLeakageId.setValue(info?.leakageId)
            binding.fieldSource.setValue(info?.source)
            binding.fieldSubunit.setValue(info?.subunit)
            binding.fieldAddress.setValue(info?.address)
            binding.fieldMaterial.setValue(info?.material)
            binding.fieldDiameter.setValue(info?.diameter)
            // Photos are split by forNode into the two uploaders; items with any other forNode
            // value are shown in neither.
            queryMultimedia(info?.leakageId ?: "") { list ->
                binding.uploaderViewJ.setData(list.filter { it.forNode == "leakage_j" })
                binding.uploaderViewY.setData(list.filter { it.forNode == "leakage_y" })
            }
        }
        binding.btnCommit.setOnClickListener {
            commit()
        }
        binding.btnTransfer.setOnClickListener {
            // Guards the info!! uses in the branches below.
            info ?: return@setOnClickListener
            val transferTypes = arrayOf("抢维修工单100以上", "抢维修工单100以下", "其他")
            DialogUtils.showTextSelectDialog(
                this,
                transferTypes,
                TextView(mContext)
            ) { dialog, index ->
                when (index) {
                    // The indices match the order of the entries in transferTypes.
                    0 -> {
                        // The result callback is empty, so nothing is refreshed when the create
                        // screen returns.
                        TaskAboveCreateActivity.startFromLeak(getExecuteIntent(), info!!) {

                        }
                    }
                    1 -> {
                        TaskOpeCreateActivity.startFromLeak(getExecuteIntent(), info!!) {

                        }
                    }
                    // The "其他" choice asks for a remark and transfers directly, without opening a
                    // create screen.
                    2 -> {
                        val remarkBinding = DialogRemarkLayoutBinding.inflate(
                            LayoutInflater.from(this)
                        )
                        // The button labels and listeners are paired by position: 确认 runs the
                        // first listener, 取消 the second, which does nothing.
                        DialogUtils.showTitleMessageDialog(
                            this,
                            remarkBinding.root,
                            "提示",
                            "",
                            arrayOf("确认", "取消"),
                            arrayOf(DialogInterface.OnClickListener { d, _ ->
                                val remark = remarkBinding.edtRemark.text.toString()
                                // An empty remark shows a toast and returns before the request is
                                // sent.
                                if (StringUtils.isEmpty(remark)) {
                                    ToastUtils.showShortToast(mContext, "请输入备注")
                                    return@OnClickListener
                                }
                                sendFgsAdmin(remark)
                            }, DialogInterface.OnClickListener { d, _ -> })
                        )
                    }
                }
            }

        }
        // Only the two range values below open a detail screen; any other range makes the button
        // do nothing.
        binding.btnLookRepair.setOnClickListener {
            //跳转工单详情
            if (info?.range == "maintenanceUp") {
                queryRepairOrder {
                    // The !! holds because this button is shown only when orderId is set, and
                    // queryRepairOrder passes null only for an empty orderId.
                    TaskAboveDetailActivity.start(getExecuteIntent(), it!!, "fromLeak") {

                    }
                }
            } else if (info?.range == "maintenance") {
                queryRepairOrder {
                    TaskDetailActivity.start(getExecuteIntent(), it!!, "fromLeak") {

                    }
                }
            }
        }
        // When the task has no orderId, the callback gets null and the receipt screen is opened
        // with a null repairOrder extra.
        binding.btnReceipt.setOnClickListener {
            //创建回执
            queryRepairOrder {
                getExecuteIntent().startActivity(
                    Intent(
                        this,
                        LeakReceiptActivity::class.java
                    ).putExtra("info", info).putExtra("repairOrder", it)
                ) { result, _ ->
                    if (result == Activity.RESULT_OK) {
                        // Passes success up to the caller and closes this screen, whose data is
                        // now out of date.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
        // Opens the same receipt screen with the same extras as creating a receipt; only the
        // button that opens it differs.
        binding.btnLookReceipt.setOnClickListener {
            //查看回执详情
            queryRepairOrder {
                getExecuteIntent().startActivity(
                    Intent(
                        this,
                        LeakReceiptActivity::class.java
                    ).putExtra("info", info).putExtra("repairOrder", it)
                ) { result, _ ->
                    if (result == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Transfers the task with the 其他 type and the given remark, passing an empty string as the
     * second argument.
     */
    private fun sendFgsAdmin(remark: String) {
        DialogUtils.showProgressDialog(
            this,
            "正在转单..."
        )
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg params: Void?) {
                getModelObject(LeakRequest::class.java).leakOrderWithRepair(
                    info?.leakageId!!, "", "其他", remark
                )
            }
        }, {
            // On success the dialog is closed and RESULT_OK is returned, so the caller can reload
            // its list.
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, "转单成功")
            setResult(Activity.RESULT_OK)
            finish()
        }, { e ->
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, e.message)
        })
    }

    /**
     * Loads the repair order for info.orderId and hands it to callback on the success path.
     */
    private fun queryRepairOrder(callback: (OrderTaskInfo?) -> Unit) {
        // With no orderId, callback runs at once with null, and no dialog or request is made.
        if (StringUtils.isEmpty(info?.orderId)) {
            callback.invoke(null)
            return
        }
        DialogUtils.showProgressDialog(this, "正在查询抢维修工单...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, OrderTaskInfo>() {
            override fun doInBackground(vararg params: Void?): OrderTaskInfo {
                return getModelObject(LeakRequest::class.java).queryRepairOrderByOrderId(
                    info?.orderId ?: ""
                )
            }
        }, {
            DialogUtils.cancelProgressDialog()
            callback.invoke(it)
        }, { e ->
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, e.message)
        })
    }


    /**
     * 提交
     */
    private fun commit() {
        // Does nothing for any other node, which matches the condition that makes the commit
        // button visible.
        if (info?.nodeName == "分公司二级平台") {
            val departmentId = UserConfig.user?.department?.id ?: ""
            // Falls back to an empty department id when the user or department is missing. The
            // picker's result replaces the previous selection before the dispatch starts.
            OpeUserSelectActivity.start(getExecuteIntent(), userList, departmentId, "sub_company") {
                userList.clear()
                userList.addAll(it)
                sendOrder()
            }
        }
    }


    private fun sendOrder() {
        DialogUtils.showProgressDialog(
            this,
            "正在派发..."
        )
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg params: Void?) {
                // Only the first selected user receives the task. An empty selection makes
                // userList[0] throw, and a null username or leakageId makes the !! throw.
                getModelObject(LeakRequest::class.java).sendOrder(
                    userList[0].username!!, info?.leakageId!!
                )
            }
        }, {
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, "派发成功")
            // Same finish path as a transfer: the caller gets RESULT_OK after a successful
            // dispatch.
            setResult(Activity.RESULT_OK)
            finish()
        }, { e ->
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, e.message)
        })
    }
}
