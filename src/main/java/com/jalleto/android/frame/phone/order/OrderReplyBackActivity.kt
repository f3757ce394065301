/*
 * Screen for filling in and submitting a reply record for a work order. start packs the order and
 * an existing reply into the intent and registers a result callback. onCreate reads them back,
 * prefills three dictionary selectors from the reply, and on confirm turns the selected aliases
 * into codes. After the user confirms a dialog, asyncCommit saves the record through IOrderRequest
 * on a background thread. On success the screen sets RESULT_OK and finishes, which fires the
 * caller's success callback.
 */
package com.jalleto.android.frame.phone.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.order.bean.RepairReplyBackInfo
import com.jalleto.android.frame.phone.order.bean.WorkOrder
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderBackReplyBinding
import com.jalleto.android.frame.phone.order.network.IOrderRequest
import com.jalleto.android.frame.phone.order.utils.DialogUtil
import com.jalleto.android.frame.phone.order.utils.OrderViewInitUtils
import com.jalleto.android.lib.base.IExecuteManager

class OrderReplyBackActivity : AppActivity() {
    companion object {
        /**
         * 打开回复页面，提交成功返回时调用 success
         */
        fun start(
            exe: IExecuteManager,
            order: WorkOrder,
            reply: RepairReplyBackInfo,
            success: (() -> Unit)? = null
        ) {
            // The application context is enough to build the intent, because IExecuteManager
            // starts the activity.
            val intent = Intent(exe.applicationContext, OrderReplyBackActivity::class.java)
            intent.putExtra("order", order)
            intent.putExtra("reply", reply)
            // success runs only on RESULT_OK, which asyncCommit sets after a successful save;
            // leaving through the back button or a failed save gives no callback.
            exe.startActivity(intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK && success != null) {
                    success()
                }
            }
        }
    }

    /**
     * Accessing this before onCreate inflates the layout throws
     * UninitializedPropertyAccessException, and immersionLayoutInit reads it.
     */
    private lateinit var binding: ActivityOrderBackReplyBinding
    private var order: WorkOrder? = null
    private var reply: RepairReplyBackInfo? = null


    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderBackReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // as? yields null when an extra is missing or has another type.
        order = intent.getSerializableExtra("order") as? WorkOrder
        reply = intent.getSerializableExtra("reply") as? RepairReplyBackInfo

        // With no order nothing can be saved, so the screen shows an invalid-order toast and
        // closes.
        if (order == null) {
            ToastUtils.showShortToast(mContext, "无效工单")
            finish()
            return
        }

        binding.navBarView.setOnLeftClickListener { finish() }

        // Each selector gets the same "," argument.
        OrderViewInitUtils.initDictSingleSelector(this, binding.fieldFsyy, ",")
        OrderViewInitUtils.initDictSingleSelector(this, binding.fieldFwlx, ",")
        OrderViewInitUtils.initDictSingleSelector(this, binding.fieldJjcs, ",")

        // reply may be null here, and then null is passed as the prefill value.
        OrderViewInitUtils.valueDictOpeFill(binding.fieldFsyy, reply?.fsyy)
        OrderViewInitUtils.valueDictOpeFill(binding.fieldFwlx, reply?.fwlx)
        OrderViewInitUtils.valueDictOpeFill(binding.fieldJjcs, reply?.jjcs)

        binding.btnConfirm.setOnClickListener {
            // The displayed alias is mapped to its code with the dictionary key "backFwlx"; the
            // next two fields use "backFsyy" and "backJjcs".
            val fwlx = OrderViewInitUtils.valueDictToCode(
                binding.fieldFwlx.aliasWithoutThrows.toString(), "backFwlx", true)
            val fsyy = OrderViewInitUtils.valueDictToCode(
                binding.fieldFsyy.aliasWithoutThrows.toString(), "backFsyy", true)
            val jjcs = OrderViewInitUtils.valueDictToCode(
                binding.fieldJjcs.aliasWithoutThrows.toString(), "backJjcs", true)
            val remark = binding.fieldRemark.value.toString()
            // The submitted record is built fresh from the form, not from the reply passed in.
            val info = RepairReplyBackInfo(fwlx, fsyy, jjcs, remark)
            // Nothing is sent unless the user confirms the dialog.
            DialogUtil.showTitleMessageDialog(this, "消息", "是否确认提交记录？") { _, _ ->
                asyncCommit(info)
            }
        }
    }

    private fun asyncCommit(reply: RepairReplyBackInfo) {
        if (order == null) {
            return
        }
        // The progress dialog shown here is dismissed in both the success and failure callbacks.
        DialogUtil.showProgressDialog(this, "正在提交...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, Unit>() {
            override fun doInBackground(vararg voids: Void?) {
                // order!! relies on the null check at the top of asyncCommit.
                val model = getModelConfigObject(IOrderRequest::class.java)
                model.saveReplyData(order!!, reply)
            }

        }, {
            // Success path: close the progress dialog, set RESULT_OK and finish, which triggers
            // the callback registered in start.
            DialogUtil.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, "提交成功")
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            // On failure the screen stays open with the form intact, so the user can submit again.
            ToastUtils.showShortToast(mContext, "提交失败，" + it.message)
            DialogUtil.cancelProgressDialog()
        })
    }
}
