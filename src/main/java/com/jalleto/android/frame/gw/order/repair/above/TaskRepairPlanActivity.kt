/*
 * Shows and edits a repair plan form for one repair task, then submits it. onCreate reads the
 * task, the history record and an edit flag from the intent and registers custom initializers for
 * some table fields. It then calls syncTableData, which in one request loads the dictionary, the
 * field layout, the task detail, any earlier repair-center record and the attachments. The success
 * callback fills the table, restores the scheme parts and sets defaults. getScheme reads
 * orderDetail, so building or saving the plan needs syncTableData to have finished first; until
 * then the address cast throws and the click handlers show the error as a toast.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderDataInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.component.FlowTableView
import com.jalleto.android.frame.phone.base.config.ModelConfig
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.dict.DictRequest
import com.jalleto.android.frame.phone.base.system.request.dict.FieldShowType
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ActivityTaskRepairPlanBinding
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.view.FieldView
import com.jalleto.android.gw.base.view.MapView

class TaskRepairPlanActivity : AppActivity() {
    lateinit var binding: ActivityTaskRepairPlanBinding
    internal var taskInfo: OrderTaskInfo? = null//任务信息、处理信息（只处理传递过来的数据）
    private lateinit var historyInfo: HistoryTaskInfo//历史详情
    private var isCanEnable = false//是否可以处理该任务
    /**
     * Set on the request thread in syncTableData from the T_REPAIR_TASK detail; getScheme reads
     * its "address" entry.
     */
    internal var orderDetail: OrderDataInfo? = null

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        // Passes the status bar height to the nav bar so the bar can size itself to sit below the
        // status bar.
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskRepairPlanBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Both extras are cast without a null check, so starting this screen without "info" or
        // "historyInfo" throws in onCreate.
        taskInfo = intent.getSerializableExtra("info") as OrderTaskInfo
        historyInfo = intent.getSerializableExtra("historyInfo") as HistoryTaskInfo
        isCanEnable = intent.getBooleanExtra("isCanEnable", false)
        binding.navBarView.setOnLeftClickListener {
            finish()
        }
        binding.flowTable.setActivityGet {
            getExecuteIntent()
        }
        binding.flowTable.setShowHint(false)
        val processInstanceId = taskInfo?.process?.processInstanceId ?: ""
        // The uploader is keyed by the process instance id and the "examine_qxq_log" category, the
        // same pair syncTableData uses to load existing attachments; a task without a process
        // gives an empty id.
        ViewInitUtils.initUploaderView(
            this, processInstanceId, "examine_qxq_log",
            getModelObject(MobileRequest::class.java),
            binding.uploaderView
        )
        //不可修改
        if (!isCanEnable) {
            // Only the two buttons are hidden, so a read-only task can still be viewed but not
            // saved or used to build a scheme.
            binding.btnSave.visibility = View.GONE
            binding.btnCreate.visibility = View.GONE
        }
        //自定义转码
        binding.flowTable.setCustomInitCallback("leakagePosition") { fieldView, field, value ->
            fieldView.setRequired(true)
            fieldView.setSelector(true)
            fieldView.setOptions(ViewInitUtils.getDictToOptionList("GW455", 1))
            // The stored value is passed through valueDictToCode for GW455 before it is set on the
            // field; a null value becomes an empty string.
            val code = FlowTableView.valueDictToCode(value?.toString() ?: "", "GW455")
            fieldView.value = code
            ViewInitUtils.initOptionSingleSelector(this, fieldView)
        }
        binding.flowTable.setCustomInitCallback("method") { fieldView, field, value ->
            fieldView.setRequired(true)
            fieldView.setSelector(true)
            fieldView.setDictType("GW456")
            fieldView.value = value?.toString()
            // Multi-select field; getScheme joins its selected entries with "," when turning them
            // into text.
            ViewInitUtils.initBottomMultiOptionSelector(this, fieldView)
        }
        binding.flowTable.setCustomInitCallback("useMaterial") { fieldView, field, value ->
            fieldView.setRequired(true)
            fieldView.setSelector(true)
            fieldView.setDictType("GW457")
            fieldView.value = value?.toString()
            ViewInitUtils.initBottomMultiOptionSelector(this, fieldView)
        }
        binding.flowTable.setCustomInitCallback("itemBefore4") { fieldView, field, value ->
            fieldView.setRequired(true)
            fieldView.setSelector(true)
            fieldView.setDictType("GW007")
            fieldView.value = value?.toString()
            ViewInitUtils.initOptionSingleSelector(this, fieldView)
            // The remark field is shown and made required only when the new value equals "否"; any
            // other non-null value hides it and clears required, and a null value changes nothing.
            fieldView.setValueChangedCallback {
                if (it != null) {
                    if ("否" == it.toString()) {
                        binding.fieldItemBefor4.visibility = View.VISIBLE
                        binding.fieldItemBefor4.setRequired(true)
                    } else {
                        binding.fieldItemBefor4.visibility = View.GONE
                        binding.fieldItemBefor4.setRequired(false)
                    }
                }
            }
        }
        binding.btnCreate.setOnClickListener {
            try {
                // Writes a freshly built scheme into the text box; getScheme throws when the
                // address is missing, and the message is shown as a toast.
                binding.scheme.setText(getScheme())
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
            }
        }
        binding.btnSave.setOnClickListener {
            try {
                val saveResult = binding.flowTable.getSaveResult()
                // Overwritten with the current time on every save, at minute precision in
                // "yyyy-MM-dd HH:mm" form.
                saveResult["assessTimeBefore"] =
                    DateUtils.getStringByFormat("yyyy-MM-dd HH:mm")
                // The remark key is added only while the remark view is visible, so a hidden
                // remark is left out of the map, not sent as null.
                if (binding.fieldItemBefor4.visibility == View.VISIBLE) {
                    saveResult["itemBefore4Remark"] =
                        binding.fieldItemBefor4.aliasWithoutThrows?.toString()
                }
                // The scheme is rebuilt from the fields here; text typed into the scheme box is
                // not what gets saved.
                saveResult["scheme"] = getScheme()
                binding.uploaderView.data
                // Nothing is sent until the user confirms; errors thrown while collecting the form
                // (such as from getSaveResult) end up in the catch as a toast.
                DialogUtils.showTitleMessageDialog(this, "消息", "是否确认保存工单？") { _, _ ->
                    uploadData(saveResult)
                }
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
            }
        }
        syncTableData("T_REPAIR_CENTER")
    }

    private fun getScheme(): String {
        val diameter = binding.flowTable.getFieldViewByName("diameter")?.aliasWithoutThrows?.toString()
        val material = binding.flowTable.getFieldViewByName("material")?.aliasWithoutThrows?.toString()
        val leakagePosition =
            binding.flowTable.getFieldViewByName("leakagePosition")?.aliasWithoutThrows?.toString()
        val method = binding.flowTable.getFieldViewByName("method")?.aliasWithoutThrows?.toString()
        val useMaterial =
            binding.flowTable.getFieldViewByName("useMaterial")?.aliasWithoutThrows?.toString()
        // Builds one sentence from today's date, the address, diameter, material, leakage
        // position, methods, materials, process and duration, mapping codes through GW451, GW450,
        // GW455, GW456 and GW457. Process and duration are wrapped in braces so setFieldData can
        // read them back: process "焊接" with duration "2" gives "…通过{焊接}对…预计维修时间{2}小时", and
        // getBraceContent then returns ["焊接", "2"].
        return DateUtils.getStringByFormat("yyyy年MM月dd日")
            .plus("，在${orderDetail?.orderData?.get("address") as String}")
            .plus("有口径DN${FlowTableView.codeDictToValue(diameter, "GW451")}")
            .plus("、材质${FlowTableView.codeDictToValue(material, "GW450")}")
            .plus("管道${FlowTableView.codeDictToValue(leakagePosition, "GW455")}")
            .plus("部位出现漏水，拟采用${
                FlowTableView.codeDictToValue(
                    method,
                    "GW456", ","
                )
            }")
            .plus("抢修方法，使用${
                FlowTableView.codeDictToValue(
                    useMaterial,
                    "GW457", ","
                )
            }")
            .plus("抢修材料，通过{${binding.fieldRepairProcess.aliasWithoutThrows?.toString()}")
            .plus("}对漏损部位进行修复，预计维修时间{${binding.fieldRepairDuration.aliasWithoutThrows?.toString()}}小时")
    }

    /**
     * 提交数据
     * @param resultMap
     */
    private fun uploadData(resultMap: HashMap<String, Any?>) {
        // The progress dialog is closed in both the success and the failure callback.
        DialogUtils.showProgressDialog(this, "正在提交...")
        executeRequest({
            ModelConfig.getModelObject(TaskAboveRequest::class.java).saveRepairCenter(resultMap)
        }, { data ->
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, "提交成功")
            // RESULT_OK is returned only on success. After a failure the screen stays open with
            // its input, so the user can save again.
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            // Appends a retry prompt to the error message; no result is set and the form keeps its
            // input.
            DialogUtils.showAlertDialog(this, "消息", "${it.message}，请重新操作！", null)
        })
    }

    /**
     * 同步表格数据
     * @param tableName
     */
    private fun syncTableData(tableName: String) {
        // All loading runs inside one executeRequest body; the result is bundled into DetailData
        // and handed to the success callback.
        executeRequest({
            val dictData = ModelConfig.getModelObject(DictRequest::class.java).queryTableDictConfig(tableName)
            // Saves the table's dictionary locally before the field list is rendered in the
            // success callback.
            MapView.getDict(getString(R.string.core_g_mobile_file_name))?.saveDict(dictData)
            val fieldList = ModelConfig.getModelObject(DictRequest::class.java).queryTableConfig(
                tableName,
                FieldShowType.FILL_ABLE
            )
            orderDetail =
                ModelConfig.getModelObject(TaskAboveRequest::class.java).queryTaskDetail(taskInfo?.bizKey ?: "", "T_REPAIR_TASK")
            // Looks up any earlier repair-center record by the order's orderId; a missing orderId
            // queries with an empty string.
            val historyData = ModelConfig.getModelObject(TaskAboveRequest::class.java).queryRepairCenter(
                taskInfo?.order?.orderData?.get("orderId")?.toString() ?: ""
            )
            var detailMap = historyData?.orderData
            // Falls back to the task detail only when the earlier record has an empty map; a null
            // record or null map leaves detailMap null, because null?.isEmpty() == true is false.
            if (detailMap?.isEmpty() == true) {
                detailMap = orderDetail?.orderData
            }

            //附件
            val multimedia = getModelObject(MobileRequest::class.java).queryFileOnly(
                taskInfo?.process?.processInstanceId ?: "",
                "examine_qxq_log"
            )
            DetailData(fieldList, detailMap, multimedia)
        }, {
            it?.let { detailData ->
                binding.flowTable.setFieldList(detailData.fieldList, detailData.detailMap)
                setFieldData(detailData)
                // Deferred through the table's handler so it runs after the work queued by
                // setFieldList, when the field views exist to be found by name.
                binding.flowTable.handler.post {
                    initFieldDefaultData()
                }
            }
        }, {
            // On failure only a toast is shown and the table stays empty.
            ToastUtils.showShortToast(mContext, it.message)
        })
    }

    private fun setFieldData(detailData: DetailData) {
        //方案
        val scheme = detailData.detailMap?.get("scheme") as? String
        binding.scheme.setText(scheme)
        //获取中间的内容
        val contentList = getBraceContent(scheme ?: "")
        // A scheme made by getScheme has exactly two brace groups: the first is the process and
        // the second the duration. Text with fewer than two groups leaves both fields unchanged.
        if (contentList.size >= 2) {
            binding.fieldRepairProcess.value = contentList[0]
            binding.fieldRepairDuration.value = contentList[1]
        }
        //附件
        binding.uploaderView.data = detailData.multimedia
        val itemBefore4 = detailData.detailMap?.get("itemBefore4") as? String
        // The remark is restored whatever the visibility, but is only saved later while visible.
        binding.fieldItemBefor4.value =
            detailData.detailMap?.get("itemBefore4Remark") as? String
        // On load the code "GW007001" is compared, while the change callback compares the display
        // text "否".
        if ("GW007001" == itemBefore4) {
            binding.fieldItemBefor4.visibility = View.VISIBLE
            binding.fieldItemBefor4.setRequired(true)
        } else {
            binding.fieldItemBefor4.visibility = View.GONE
            binding.fieldItemBefor4.setRequired(false)
        }
    }

    /**
     * 控件的默认值
     */
    private fun initFieldDefaultData() {
        //隐藏控件
        binding.flowTable.getFieldViewByName("assessTimeBefore")?.visibility = View.GONE
        // Hides table fields not filled at this step, along with the table's own copies of
        // itemBefore4Remark, process, duration and scheme, which this screen edits through its
        // separate views.
        binding.flowTable.getFieldViewByName("itemAfter1")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("itemAfter2")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("itemAfter3")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("itemAfter4")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("itemAfter5")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("remarkAfter")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("assessPersonAfter")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("assessTimeAfter")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("itemBefore4Remark")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("process")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("duration")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("scheme")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("leakagePositionYs")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("earthworkType")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("earthworkCount")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("machineCount")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("welderCount")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("leakageReason")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("topDepth")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("remarkQz")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("orderId")?.setEditable(false)
        //赋默认值
        binding.flowTable.handler.post {
            val addressFV = binding.flowTable.getFieldViewByName("orderId")
            addressFV?.value = taskInfo?.order?.orderData?.get("orderId") as String
            // Only for an editable task, the assessor is set to the logged-in user's real name and
            // locked against edits and clearing.
            if (isCanEnable) {
                val personBeforeFV = binding.flowTable.getFieldViewByName("assessPersonBefore")
                personBeforeFV?.value = UserConfig.user?.realName//用户名
                personBeforeFV?.canCancel = false
                personBeforeFV?.isEditable = false
            }
        }
    }

    private fun getBraceContent(str: String): List<String> {
        // Returns the text inside each {…} pair in order, without nesting: "a{x}b{}" gives ["x",
        // ""], and a string with no braces gives an empty list.
        val regex = "\\{([^}]*)\\}".toRegex()
        return regex.findAll(str).map { it.groupValues[1] }.toList()
    }

    /**
     * Carries the results from the request body to the UI callback; detailMap is null when neither
     * the history nor the fallback supplied a map.
     */
    class DetailData(
        var fieldList: List<Field>,
        var detailMap: HashMap<String, Any?>?,
        var multimedia: List<MultimediaInfo>
    )
}
