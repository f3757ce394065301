/*
 * Shows a leak-repair receipt form, either to fill in and submit or, for a task already receipted,
 * to view read-only. onCreate reads the leak task and optional repair order from the intent and
 * sets up the selectors and two media uploaders. It then loads existing receipt data on a
 * background thread, and setData copies that data into the fields and locks them when the task is
 * receipted. commit reads the fields back, converts dictionary-coded selections, attaches media
 * only when there is no order id, and saves on a background thread. The free text for the "其他"
 * leakage position travels inside a "其他(...)" entry of the position value: setData parses it out,
 * and commit writes it back in.
 */
package com.jalleto.android.frame.gw.order.leak

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.StringUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.component.FlowTableView
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.order.databinding.ActivityLeakReceiptBinding
import com.jalleto.android.gw.base.system.entity.Multimedia

class LeakReceiptActivity : AppActivity() {
    private lateinit var binding: ActivityLeakReceiptBinding
    /**
     * Null when the "info" extra is missing or is not a LeakTaskBean; the safe calls below then
     * yield null, and the ids sent to requests fall back to "".
     */
    private var leakTaskInfo: LeakTaskBean? = null
    /**
     * Used only for its process instance id when picking which receipt to query.
     */
    private var repairOrder: OrderTaskInfo? = null

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLeakReceiptBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // as? gives null for a missing or wrongly typed extra instead of throwing.
        leakTaskInfo = intent.getSerializableExtra("info") as? LeakTaskBean
        repairOrder = intent.getSerializableExtra("repairOrder") as? OrderTaskInfo
        binding.navBarView.setOnLeftClickListener { finish() }

        ViewInitUtils.initUploaderView(
            this,
            "", binding.uploaderViewKaiwa, binding.uploaderViewLousun
        )
        ViewInitUtils.initOptionSingleSelector(this, binding.fieldMaterial)
        ViewInitUtils.initOptionSingleSelector(this, binding.fieldDiameter)
        ViewInitUtils.initOptionSingleSelector(this, binding.fieldRepairSubunit)
        ViewInitUtils.initOptionSingleSelector(this, binding.fieldLeakageRange)
        ViewInitUtils.initOptionSingleSelector(this, binding.fieldLeakageType)
        ViewInitUtils.initOptionSingleSelector(this, binding.fieldAccuracy)
        // The callback gets the joined selection text; the free-text field is shown only while
        // that text contains "其他", and the selector value is then stored.
        ViewInitUtils.initBottomExpandMultiOptionSelector(this,
            binding.fieldLeakagePosition,
            "GW455") {
            if (it.contains("其他")) {
                binding.fieldLeakagePositionOther.visibility = View.VISIBLE
            } else {
                binding.fieldLeakagePositionOther.visibility = View.GONE
            }
            binding.fieldLeakagePosition.value = it
        }

        binding.btnCommit.setOnClickListener { commit() }
        // Requires a non-null task that reports not receipted, since a null task makes the
        // comparison false. Without an order id, the order id becomes optional, the subunit is
        // preset to "其他", both uploaders can add and delete, and the second uploader allows up to
        // 100 items.
        if (TextUtils.isEmpty(leakTaskInfo?.orderId) && leakTaskInfo?.isReceipted() == false) {
            binding.fieldOrderId.setRequired(false)
            binding.fieldRepairSubunit.setValue("其他")
            binding.uploaderViewKaiwa.setAddable(true)
            binding.uploaderViewKaiwa.setDeletable(true)
            binding.uploaderViewLousun.setAddable(true)
            binding.uploaderViewLousun.setDeletable(true)
            binding.uploaderViewLousun.setMaxNumber(100)
        }
        // Runs after the preset above, so setData later overwrites the repair subunit with the
        // loaded value, even a null one.
        queryReceiptInfo()
    }

    private fun commit() {
        val multimediaInfo = ArrayList<Multimedia>()
        // Media is only collected without an order id; each MultimediaInfo is tagged with the
        // leakage id and a node: "repair_before" for the first uploader, "repair_center" for the
        // second. Other item types are skipped.
        if (TextUtils.isEmpty(leakTaskInfo?.orderId)) {
            binding.uploaderViewKaiwa.getData().forEach {
                if (it is MultimediaInfo) {
                    it.forId = leakTaskInfo?.leakageId
                    it.forNode = "repair_before"
                    multimediaInfo.add(it)
                }
            }
            binding.uploaderViewLousun.getData().forEach {
                if (it is MultimediaInfo) {
                    it.forId = leakTaskInfo?.leakageId
                    it.forNode = "repair_center"
                    multimediaInfo.add(it)
                }
            }
        }
        val info: LeakReceiptInfo
        // Any exception while reading or converting field values shows its message and aborts
        // before the progress dialog opens.
        try {
            // Fill the free-text "other" position into the "其他(...)" entry, empty or loaded
            val leakagePosition = if (binding.fieldLeakagePosition.value?.toString()?.contains("其他") == true) {
                // The text in the parentheses is replaced, so an edited loaded text is sent too. A
                // bare "其他" without parentheses is sent unchanged.
                binding.fieldLeakagePosition.value?.toString()
                    ?.replace(Regex("其他\\([^,;]*\\)")) { "其他(${binding.fieldLeakagePositionOther.value?.toString()})" }
            } else {
                // With no "其他" in the value, the position is sent exactly as selected.
                binding.fieldLeakagePosition.value?.toString()
            }
            // Each selector value passes through codeDictToValue with its own dictionary key,
            // while order id, date, subunit, flow, remark and creator are sent as the fields'
            // string form.
            info = LeakReceiptInfo(
                leakageId = leakTaskInfo?.leakageId,
                orderId = binding.fieldOrderId.value.toString(),
                repairDate = binding.fieldRepairDate.value.toString(),
                leakageRange = FlowTableView.codeDictToValue(
                    binding.fieldLeakageRange.value.toString(),
                    "GW452"
                ),
                leakagePosition = leakagePosition,
                material = FlowTableView.codeDictToValue(
                    binding.fieldMaterial.value.toString(),
                    "GW471"
                ),
                diameter = FlowTableView.codeDictToValue(
                    binding.fieldDiameter.value.toString(),
                    "GW470"
                ),
                leakageType = FlowTableView.codeDictToValue(
                    binding.fieldLeakageType.value.toString(),
                    "GW458"
                ),
                repairSubunit = binding.fieldRepairSubunit.value.toString(),
                accuracy = FlowTableView.codeDictToValue(
                    binding.fieldAccuracy.value.toString(),
                    "GW460"
                ),
                leakageFlow = binding.fieldLeakageFlow.value.toString(),
                remark = binding.fieldRemark.value.toString(),
                creator = binding.fieldCreator.value.toString()
            )
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }

        // The dialog is closed in both the success and the failure callback, so it never stays
        // open after the request ends.
        DialogUtils.showProgressDialog(this, "正在提交...")
        ThreadRunUtils.doInThread(object :
            ThreadRunUtils.DoInBackground<Void?, Void?, Unit>() {

            override fun doInBackground(vararg params: Void?) {
                // Runs off the main thread; an exception it throws reaches the failure callback
                // below, which shows the message and keeps the screen open.
                getModelObject(LeakRequest::class.java).saveReceiptInfo(info, multimediaInfo)
            }

        }, {
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, "提交成功")
            // Tells the caller the receipt was saved before closing.
            setResult(RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, it.message)
        })
    }

    private fun queryReceiptInfo() {
        DialogUtils.showProgressDialog(this, "正在查询...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, LeakReceiptInfo>() {
            override fun doInBackground(vararg params: Void?): LeakReceiptInfo {
                // For a receipted task, the process id is the leakage id when there is no order
                // id, and the repair order's process instance id otherwise; the saved record is
                // then fetched. For a task not yet receipted, the editable receipt info is fetched
                // with the process instance id, falling back to the leakage id and then "".
                return if (leakTaskInfo?.isReceipted() == true) {
                    val processId = if (StringUtils.isEmpty(leakTaskInfo?.orderId)) {
                        leakTaskInfo?.leakageId ?: ""
                    } else {
                        repairOrder?.process?.processInstanceId ?: ""
                    }
                    return getModelObject(LeakRequest::class.java).queryReceiptRecord(
                        leakTaskInfo?.leakageId ?: "",
                        processId
                    )
                } else {
                    getModelObject(LeakRequest::class.java).queryReceiptInfo(
                        leakTaskInfo?.leakageId ?: "",
                        repairOrder?.process?.processInstanceId ?: leakTaskInfo?.leakageId ?: ""
                    )
                }
            }
        }, {
            DialogUtils.cancelProgressDialog()
            // The result may hold nulls; setData treats every missing value as empty or a default.
            setData(it)
        }, {
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, it.message)
        })
    }

    private fun setData(info: LeakReceiptInfo?) {
        binding.fieldOrderId.value = info?.orderId
        // A receipted task shows only the stored creator; otherwise a missing creator defaults to
        // the logged-in user's real name.
        binding.fieldCreator.value = if (leakTaskInfo?.isReceipted() == true){
            info?.creator
        } else {
            info?.creator ?: UserConfig.user?.realName
        }
        binding.fieldRepairDate.value =
            info?.repairDate ?: DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss")
        binding.fieldLeakageRange.value = info?.leakageRange
        binding.fieldMaterial.value = info?.material

        binding.fieldDiameter.value = info?.diameter
        binding.fieldLeakageType.value = info?.leakageType
        binding.fieldAccuracy.value = info?.accuracy

        // Uploaders are cleared with empty lists when nothing was loaded.
        binding.uploaderViewKaiwa.setData(info?.getRepairBeforeMedia() ?: emptyList<Multimedia>())
        binding.uploaderViewLousun.setData(info?.getRepairCenterMedia() ?: emptyList<Multimedia>())
        val leakagePosition = info?.leakagePosition ?: ""
        // Example: "A;其他(pipe)" splits into "A" and "其他(pipe)"; that entry has length 7, so
        // substring(3, 6) gives "pipe". A bare "其他" matches no "其他(" entry and only clears the
        // free-text field.
        if (leakagePosition.contains("其他")) {
            // Positions are separated by "," (as the selector joins them) or ";". The first entry
            // containing "其他(" carries the free text.
            val other = leakagePosition.split(",", ";").firstOrNull {
                it.contains("其他(")
            }
            // firstOrNull is null when no entry contains "其他(".
            if (other.isNullOrEmpty()) {
               binding.fieldLeakagePositionOther.value = ""
            } else {
                // The prefix "其他(" is three characters, so at least four are needed before one
                // closing character can be dropped.
                if (other.length >= 4) {
                    binding.fieldLeakagePositionOther.visibility = View.VISIBLE
                    // Strip the "其他(" prefix and the closing ")"
                    val other = other.substring(3, other.length - 1)
                    binding.fieldLeakagePositionOther.value = other
                }
            }
        }
        // Set after parsing, so the stored value keeps its "其他(...)" entry for commit to rewrite.
        binding.fieldLeakagePosition.value = leakagePosition
        binding.fieldRepairSubunit.value = info?.repairSubunit

        binding.fieldLeakageFlow.value = info?.leakageFlow
        binding.fieldRemark.value = info?.remark

        // The quota and multiple fields are only displayed; commit never reads them back.
        binding.fieldQuotaStandard.value = info?.quotaStandard
        binding.fieldMultipleDifficulty.value = info?.multipleDifficulty
        binding.fieldMultipleError.value = info?.multipleError
        binding.fieldQuotaSettlement.value = info?.quotaSettlement

        // A loaded subunit of "其他" cannot be changed, whether or not the task is receipted.
        if (info?.repairSubunit == "其他") {
            binding.fieldRepairSubunit.setEditable(false)
        }

        // Receipted tasks become view-only: submit is hidden and the input fields are locked. The
        // report section shows only for users whose isLeak flag is true.
        if (leakTaskInfo?.isReceipted() == true) {
            binding.btnCommit.visibility = View.GONE
            binding.fieldLeakageRange.setEditable(false)
            binding.fieldMaterial.setEditable(false)
            binding.fieldDiameter.setEditable(false)
            binding.fieldLeakageType.setEditable(false)
            binding.fieldRepairSubunit.setEditable(false)
            binding.fieldAccuracy.setEditable(false)
            binding.fieldLeakagePosition.setEditable(false)
            binding.fieldLeakagePositionOther.setEditable(false)
            binding.fieldRepairSubunit.setEditable(false)
            binding.fieldLeakageFlow.setEditable(false)
            binding.fieldRemark.setEditable(false)
            binding.layoutReportForms.visibility =
                if (UserConfig.user?.isLeak == true) View.VISIBLE else View.GONE
        }
    }
}
