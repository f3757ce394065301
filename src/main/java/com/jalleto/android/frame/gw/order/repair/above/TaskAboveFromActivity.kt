/*
 * Shows and submits the acceptance form for one repair task, either the repair acceptance or the
 * restoration acceptance, depending on the name of the last history entry. The `start` method
 * sends the task and its history list. `onCreate` rebuilds the history, works out the attachment
 * node tag, registers custom field initialisers, and starts `syncTableData`. `syncTableData` loads
 * the dictionary, the field config, the attachments and the saved detail on a background request.
 * It then fills the flow table, and `setFieldData` refills the custom widgets that stand in for
 * some table fields. Save and Next both validate the table and the uploader, then merge the custom
 * widgets through `getWorkUnitResultMap` before calling `uploadData`. Next also first looks up the
 * next node and the last handler of an earlier node.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.get
import androidx.core.widget.addTextChangedListener
import com.jalleto.android.core.base.event.OnNoMultiClickListener
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderDataInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.TaskRequest
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveUtils.getChineseParenthesesContent
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveUtils.getHashMapForValue
import com.jalleto.android.frame.gw.order.repair.component.DetailData
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.component.FlowTableView
import com.jalleto.android.frame.phone.base.config.ModelConfig
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.dict.DictRequest
import com.jalleto.android.frame.phone.base.system.request.dict.FieldShowType
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserRequest
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ActivityTaskAboveFromBinding
import com.jalleto.android.frame.phone.order.databinding.ViewFlowTableCustomMachinecountLayoutBinding
import com.jalleto.android.frame.phone.order.databinding.ViewFlowTableCustomRoadtypeLayoutBinding
import com.jalleto.android.gw.base.system.entity.Multimedia
import com.jalleto.android.gw.base.view.FieldView
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager
import org.json.JSONArray

/**
 * 抢修验收表单界面
 */
class TaskAboveFromActivity : AppActivity() {

    companion object {
        /**
         * Passes the task and its history to the screen and reports back only on success:
         * `callback` runs only when the screen finishes with RESULT_OK, which `uploadData` sets
         * after a successful save or commit.
         */
        fun start(exe: IExecuteManager, info: OrderTaskInfo, historicList: List<HistoryTaskInfo>, callback: () -> Unit) {
            val intent = Intent(exe.applicationContext, TaskAboveFromActivity::class.java)
            intent.putExtra("info", info)
            // The history list travels as JSON text and is rebuilt with `formJsonArray` in
            // `onCreate`, so the order of entries is kept.
            intent.putExtra("historyList", HistoryTaskInfo.toJson(historicList).toString())
            exe.startActivity(intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    callback()
                }
            }
        }
    }

    lateinit var binding: ActivityTaskAboveFromBinding

    private var taskInfo: OrderTaskInfo? = null
    /**
     * Order matters: the last entry is the current node. Its name picks `forNode`, the title, the
     * report node to merge from and the node whose handler receives the commit, and earlier
     * entries with the same name mark a returned order.
     */
    private val historyList = java.util.ArrayList<HistoryTaskInfo>()// 历史节点信息

    // 预估恢复路面类型汇总
    var recoverRoadTypeStr = ""

    /**
     * Stays empty when the current node name matches neither acceptance name; the value is passed
     * to both the uploader and `queryFileOnly`.
     */
    private var forNode = ""// 附件所属节点标识

    /**
     * Empty when the task carries no process; it keys every detail, opinion and file query below.
     */
    private var processInstanceId = ""// 流程实例ID


    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskAboveFromBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.navBarView.setOnLeftClickListener { finish() }
        binding.flowTable.setActivityGet { getExecuteIntent() }
        binding.flowTable.setShowHint(false)
        // The screen closes here when the extra is missing or of another type, so later code can
        // use `taskInfo!!` without a null check.
        taskInfo = intent.getSerializableExtra("info") as? OrderTaskInfo
        if (taskInfo == null) {
            ToastUtils.showShortToast(mContext, "无效的任务信息")
            finish()
            return
        }
        processInstanceId = taskInfo?.process?.processInstanceId ?: ""
        val paramStr = intent.getStringExtra("historyList")
        // A missing extra gives an empty array. Every later step reads `historyList.last()`, so at
        // least one entry is required.
        val param = if (paramStr == null) JSONArray() else JSONArray(paramStr)
        val temp = HistoryTaskInfo.formJsonArray(param)
        historyList.clear()
        historyList.addAll(temp)
        binding.navBarView.setTitle(temp.last().name)

        // The current node name picks the tag the attachments are stored under. For example, the
        // repair acceptance gives examine_qxh_log, the restoration acceptance gives
        // examine_hfh_log, and any other name gives an empty tag.
        forNode = when (historyList.last().name) {
            "抢修人员抢维修验收" -> {
                "examine_qxh_log"
            }
            "抢修人员恢复验收" -> {
                "examine_hfh_log"
            }
            else -> {
                ""
            }
        }
        // 初始化图片上传控件
        ViewInitUtils.initUploaderView(this, processInstanceId, forNode, getModelObject(MobileRequest::class.java), binding.uploaderView)
        // Custom initialisers are keyed by field name and registered here, before `syncTableData`
        // hands the field list to the table. This one turns the field into a required
        // single-choice selector fed by dictionary GW007.
        binding.flowTable.setCustomInitCallback("itemBefore4") { view, field, defaultValue ->
            view.setHint("请选择" + field.alias)
            view.setRequired(true)
            view.isSelector = true
            view.dictType = "GW007"
            view.value = defaultValue?.toString()
            ViewInitUtils.initOptionSingleSelector(this, view)
            // An empty callback replaces whatever value-change handling the table would otherwise
            // attach.
            view.setValueChangedCallback { }
        }
        // 泄漏位置初始化
        binding.flowTable.setCustomInitCallback("leakagePosition") { view, _, defaultValue ->
            view.isRequired = true
            view.isSelector = true
            view.options = ViewInitUtils.getDictToOptionList("GW455", 1)
            val temp = defaultValue?.toString() ?: ""
            // Saved details hold the display text, so it is converted back to the GW455 code the
            // selector works with.
            view.value = FlowTableView.valueDictToCode(temp, "GW455")
            ViewInitUtils.initOptionSingleSelector(this, view)
        }
        binding.fieldLeakagePosition.apply {
            // Multi-choice leakage selector: when the picked text contains 其他 the free-text field
            // appears, otherwise it is hidden. The chosen string is stored back on the field so
            // `getWorkUnitResultMap` can read it.
            ViewInitUtils.initBottomExpandMultiOptionSelector(this@TaskAboveFromActivity, this, "GW455") {
                if (it.contains("其他")) {
                    binding.fieldLeakagePositionOther.visibility = View.VISIBLE
                } else {
                    binding.fieldLeakagePositionOther.visibility = View.GONE
                }
                binding.fieldLeakagePosition.value = it
            }
        }
        // 保存
        binding.btnSave.setOnClickListener {
            // The save path calls `uploadData` without a node, so only the save request runs and
            // the task does not move on.
            val resultMap: HashMap<String, Any?>
            val photoList: List<Multimedia>
            // 验证界面信息正确往下走，错误提示后不走
            try {
                // Reading `result` throws when the table fails its checks, such as missing
                // required values; the exception text is appended to the hint.
                resultMap = binding.flowTable.result
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, "请检查必填项是否全部填充，${e.message}")
                return@setOnClickListener
            }
            // 验证照片信息正确往下走，错误提示后不走
            try {
                // Unlike the Next path, Save reads the uploader whether or not it is visible, so
                // its checks always apply here.
                photoList = binding.uploaderView.getData()
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }
            val realResultMap: HashMap<String, Any?>
            try {
                // Validation of the custom widgets happens by exceptions, and the first missing
                // value ends the save with its message.
                realResultMap = getWorkUnitResultMap(resultMap)
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }
            // Data is gathered and validated before the dialog, so confirming only sends what was
            // already checked.
            DialogUtils.showTitleMessageDialog(this, "消息", "是否确认保存工单？", DialogInterface.OnClickListener { _, _ ->
                uploadData(realResultMap, photoList)
            })
        }
        // 下一步
        binding.btnCommit.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(view: View) {
                // Next runs its own validation and lookups in `nextTask`.
                nextTask()
            }
        })
        // 初始化动态表单信息
        syncTableData()
    }

    /**
     * 将自定义组件的信息合并到表单结果中
     */
    private fun getWorkUnitResultMap(resultMap: HashMap<String, Any?>): HashMap<String, Any?> {
        // 泄漏位置
        if (binding.layoutCustomLeakagePosition.visibility == View.VISIBLE) {
            // A custom block is written only when its layout is visible, and `setFieldData` makes
            // it visible when saved data exists. For example, "其他()" with "pipe" typed in the
            // other field becomes "其他(pipe)".
            var leakagePositionStr = binding.fieldLeakagePosition.getValue()?.toString()
            if (leakagePositionStr != null && leakagePositionStr.contains("其他")) {
                val leakagePositionOtherStr = binding.fieldLeakagePositionOther.getValue()?.toString()
                leakagePositionStr = leakagePositionStr.replace("其他()", "其他($leakagePositionOtherStr)")
            }
            // Written under leakagePositionYs. When both keys exist, `setFieldData` prefers
            // leakagePositionSg on reload.
            resultMap["leakagePositionYs"] = leakagePositionStr
        }
        // 挖开土方自定义
        if (binding.layoutCustomEarthworkType.visibility == View.VISIBLE) {
            resultMap["earthworkType"] = binding.fieldEarthworkType.getValue()?.toString()
            // Upper length, upper width and height are required and throw with a prompt when
            // empty. The two lower-opening values are optional and become empty strings.
            val upLength = if (TextUtils.isEmpty(binding.fieldEarthworkCountUpLength.getValue()?.toString())) {
                throw RuntimeException("请输入基坑土方上口长度")
            } else binding.fieldEarthworkCountUpLength.getValue()?.toString()
            val upWidth = if (TextUtils.isEmpty(binding.fieldEarthworkCountUpWidth.getValue()?.toString())) {
                throw RuntimeException("请输入基坑土方上口宽度")
            } else binding.fieldEarthworkCountUpWidth.getValue()?.toString()
            val height = if (TextUtils.isEmpty(binding.fieldEarthworkCountHeight.getValue()?.toString())) {
                throw RuntimeException("请输入基坑土方高度")
            } else binding.fieldEarthworkCountHeight.getValue()?.toString()
            val downLength = if (TextUtils.isEmpty(binding.fieldEarthworkCountDownLength.getValue()?.toString())) {
                ""
            } else binding.fieldEarthworkCountDownLength.getValue()?.toString()
            val downWidth = if (TextUtils.isEmpty(binding.fieldEarthworkCountDownWidth.getValue()?.toString())) {
                ""
            } else binding.fieldEarthworkCountDownWidth.getValue()?.toString()
            // Example: upper 2, 1.5 and 1 with no lower values gives
            // "上口：（2）m长，（1.5）m宽，（1）m高；下口：（）m长，（）m宽". `setFieldData` reads the five bracketed
            // values back in this order.
            resultMap["earthworkCount"] = "上口：（${upLength}）m长，（${upWidth}）m宽，（${height}）m高；下口：（${downLength}）m长，（${downWidth}）m宽"
        }
        if (binding.layoutCustomWelderCount.visibility == View.VISIBLE) {
            val number = binding.fieldWelderCountNumber.getValue()?.toString()
            val hour = binding.fieldWelderCountTimeHour.getValue()?.toString()
            val minute = binding.fieldWelderCountTimeMinute.getValue()?.toString()
            // Time is demanded only when a welder count is entered without hours or minutes. For
            // example, count 2, hours 1 and minutes 30 give the time "1小时30分钟".
            val userTime = if (!TextUtils.isEmpty(number) && TextUtils.isEmpty(hour) && TextUtils.isEmpty(minute)) {
                throw RuntimeException("请输入焊工用时")
            } else {
                val temp = StringBuilder()
                if (!TextUtils.isEmpty(hour)) {
                    temp.append(hour + "小时")
                }
                if (!TextUtils.isEmpty(minute)) {
                    temp.append(minute + "分钟")
                }
                temp.toString()
            }
            // Stored as count*time, such as "2*1小时30分钟"; `setFieldData` splits on the asterisk to
            // refill the fields.
            resultMap["welderCount"] = number + "*" + userTime
        }
        // 机械台班
        if (binding.layoutCustomMachineCount.visibility == View.VISIBLE) {
            // Each child row of the machine list becomes [machine, spec, count, time]. Every row
            // must have all four filled, or the first gap throws.
            val list = ArrayList<ArrayList<String>>()
            for (i in 0 until binding.layoutCustomMachineCountContent.childCount) {
                val itemView = binding.layoutCustomMachineCountContent[i]
                val machineView = itemView.findViewById<TextView>(R.id.fieldMachineCount)!!
                val standardView = itemView.findViewById<EditText>(R.id.fieldStandard)!!
                val numberView = itemView.findViewById<EditText>(R.id.fieldNumber)!!
                val hourView = itemView.findViewById<EditText>(R.id.fieldTimeHour)!!
                val minuteView = itemView.findViewById<EditText>(R.id.fieldTimeMinute)!!

                val machine = if (TextUtils.isEmpty(machineView.text)) {
                    throw RuntimeException("请选择设备")
                } else {
                    machineView.text.toString()
                }
                val standard = if (TextUtils.isEmpty(standardView.text)) {
                    throw RuntimeException("请选择规格")
                } else {
                    standardView.text.toString()
                }
                val number = if (TextUtils.isEmpty(numberView.text)) {
                    throw RuntimeException("请选择台数")
                } else {
                    numberView.text.toString()
                }
                // Either hours or minutes is enough. For example, hours empty and minutes 45 gives
                // "45分钟".
                val useTime = if (TextUtils.isEmpty(hourView.text) && TextUtils.isEmpty(minuteView.text)) {
                    throw RuntimeException("请输入用时")
                } else {
                    val temp = StringBuilder()
                    if (!TextUtils.isEmpty(hourView.text)) {
                        temp.append(hourView.text.toString() + "小时")
                    }
                    if (!TextUtils.isEmpty(minuteView.text)) {
                        temp.append(minuteView.text.toString() + "分钟")
                    }
                    temp.toString()
                }
                val temp = arrayListOf<String>(machine, standard, number, useTime)
                list.add(temp)
            }
            // No rows give an empty list under machineCount.
            resultMap["machineCount"] = list
        }
        if (binding.layoutCustomWorkload.visibility == View.VISIBLE) {
            val length = binding.fieldWorkloadLength.getValue()?.toString()
            val width = binding.fieldWorkloadWidth.getValue()?.toString()
            val height = binding.fieldWorkloadHeight.getValue()?.toString()
            // Joined as length*width*height, such as "2*1*0.5", which `setFieldData` splits back
            // into three fields.
            val workload = length + "*" + width + "*" + height
            resultMap["workload"] = workload
        }
        // 预估恢复路面类型处理
        if (binding.layoutCustomRoadType.visibility == View.VISIBLE) {
            // `diameter` is read as a String from the table result and turned from its GW451 code
            // to display text. Only 其他 or a number of 300 or more replaces recoverRoadType with
            // the row summary. For example, 200 keeps the table's own value.
            val diameter = FlowTableView.codeDictToValue(resultMap["diameter"] as String, "GW451")
            if (diameter == "其他" || ConvertUtils.objectToInt(diameter) >= 300) {
                // Passing true makes `getCustomRoadType` throw on any empty road-type row value.
                resultMap["recoverRoadType"] = JSONArray(getCustomRoadType(true)).toString()
            }
        }
        // 评估时间取当前时间
        if (binding.flowTable.getFieldViewByName("assessTimeAfter") != null) {
            // Assessment times are not typed by the user: `initFieldDefaultData` hides these
            // fields and the current time in yyyy-MM-dd HH:mm is written here.
            resultMap["assessTimeAfter"] = DateUtils.getStringByFormat("yyyy-MM-dd HH:mm")
        }
        if (binding.flowTable.getFieldViewByName("assessTime") != null) {
            resultMap["assessTime"] = DateUtils.getStringByFormat("yyyy-MM-dd HH:mm")
        }
        // The same map passed in is updated and returned.
        return resultMap
    }

    /**
     * 下一步：查询下一节点与办理人后提交
     */
    private fun nextTask() {
        // Submit path: validates like Save, then looks up the next node and the handler before
        // calling `uploadData` with both.
        val resultMap: HashMap<String, Any?>
        val photoList: List<Multimedia>
        // 验证界面信息正确往下走，错误提示后不走
        try {
            // On failure only the exception text is shown, without the hint that Save adds.
            resultMap = binding.flowTable.result
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        val realResultMap: HashMap<String, Any?>
        try {
            realResultMap = getWorkUnitResultMap(resultMap)
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        // 评估时间取当前时间
        if (binding.flowTable.getFieldViewByName("assessTimeAfter") != null) {
            // Written again after `getWorkUnitResultMap`, so the map carries the time at the
            // moment of submission.
            realResultMap["assessTimeAfter"] = DateUtils.getStringByFormat("yyyy-MM-dd HH:mm")
        }
        if (binding.flowTable.getFieldViewByName("assessTime") != null) {
            realResultMap["assessTime"] = DateUtils.getStringByFormat("yyyy-MM-dd HH:mm")
        }
        // 验证照片信息正确往下走，错误提示后不走
        try {
            // A hidden uploader gives an empty photo list and skips its checks.
            photoList = if (binding.uploaderView.visibility == View.VISIBLE) {
                binding.uploaderView.getData()
            } else {
                listOf<Multimedia>()
            }
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        // The callback runs only with a non-empty node list, and the first node is the one
        // committed to.
        queryNextNodeList { nodeInfoList ->
            var checkNodeName = ""
            // The handler for the next step is the last person who handled an earlier node. For
            // example, the repair acceptance picks the order creation node and the restoration
            // acceptance picks the branch acceptance node. Other names leave the name empty.
            when (historyList.last().name) {
                "抢修人员抢维修验收" -> {
                    checkNodeName = "抢维修工单创建"
                }
                "抢修人员恢复验收" -> {
                    checkNodeName = "分公司抢维修验收"
                }
            }
            // The commit starts only after both lookups succeed. Any failure shows a toast and
            // nothing is saved.
            queryUserInfoByNode(checkNodeName) { userInfoList ->
                uploadData(realResultMap, photoList, nodeInfoList[0], userInfoList)
            }
        }
    }

    /**
     * 根据节点名称查询该节点最后一次办理人的信息
     */
    private fun queryUserInfoByNode(nodeName: String, callback: (List<UserGeneralInfo>) -> Unit) {
        // Runs on a background thread: it reads all opinion records of the process, keeps those
        // whose task name matches, and takes the user id of the last one. `last()` throws
        // NoSuchElementException when none match, and the failure lambda shows that message.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, List<UserGeneralInfo>>() {
            override fun doInBackground(vararg p0: Void?): List<UserGeneralInfo> {
                val nodeOpinionInfoList = getModelObject(TaskAboveRequest::class.java).queryNodeOpinionList(processInstanceId)
                val completeNodeOpinionInfoList = nodeOpinionInfoList.filter { it.taskName == nodeName }
                val userName = completeNodeOpinionInfoList.last().userId ?: ""
                // A missing user id becomes an empty username for the user lookup.
                val userInfo = getModelObject(UserRequest::class.java).queryUserByUsername(userName)
                val userInfoList = ArrayList<UserGeneralInfo>()
                // The result always holds exactly one user, so `uploadData` sees a non-empty list
                // and will commit.
                userInfoList.add(userInfo)
                return userInfoList
            }
        }, { userInfoList ->
            callback(userInfoList)
        }, { e ->
            ToastUtils.showShortToast(mContext, e.message)
        })
    }

    /**
     * 查询下一步节点信息
     */
    private fun queryNextNodeList(callback: (List<FlowNodeInfo>) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, List<FlowNodeInfo>>() {
            override fun doInBackground(vararg p0: Void?): List<FlowNodeInfo> {
                // Next-node lookup for the current task id, or an empty id when the task has none.
                return getModelObject(TaskRequest::class.java).queryNextNodeInfo(taskInfo?.id ?: "")
            }
        }, { list ->
            if (list.isEmpty()) {
                // An empty list stops the flow with a toast, so `nextTask` never indexes an empty
                // list.
                ToastUtils.showShortToast(mContext, "未查询到下步节点信息")
            } else {
                callback(list)
            }
        }, {
            ToastUtils.showShortToast(mContext, it.message)
            it.printStackTrace()
        })
    }

    /**
     * 上传数据：先保存，有下一节点且有办理人或流程结束时再提交
     */
    fun uploadData(resultMap: HashMap<String, Any?>, multimedia: List<Multimedia>, node: FlowNodeInfo? = null,
                   userList: List<UserGeneralInfo> = emptyList(), opinion: String? = null) {
        // The dialog is closed in both the success and failure lambdas.
        DialogUtils.showProgressDialog(this, "正在提交...")
        executeRequest({
            // Saving always happens first with the current node, so the data is stored even if the
            // commit below fails.
            getModelObject(TaskAboveRequest::class.java).saveNextNodeFlow(taskInfo!!, historyList.last(), resultMap, multimedia)
            // The commit runs only when a node is given and it either has handlers or is the flow
            // end node. The Save button passes no node, so it only saves.
            if (node != null && (userList.isNotEmpty() || node.taskName == "流程结束")) {
                getModelObject(TaskAboveRequest::class.java).commitNextNodeFlow(taskInfo!!, historyList.last(), resultMap, multimedia, node, userList, opinion)
            }
        }, {
            DialogUtils.cancelProgressDialog()
            // A null result ends here without closing the screen or setting a result.
            if (it == null) return@executeRequest
            ToastUtils.showShortToast(mContext, "提交成功")
            // RESULT_OK is what makes the callback from `start` run in the calling screen.
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            // After a failure, the screen stays open once the alert is dismissed so the user can
            // try again. The caller's callback from start does not run.
            DialogUtils.showAlertDialog(this, "消息", "${it.message}，请重新操作！", DialogInterface.OnClickListener { _, _ ->
            })
        })
    }

    /**
     * 同步表单配置、附件与表单数据
     */
    private fun syncTableData() {
        // Background load: the table name comes from the first table entry of the current node,
        // and it keys the dictionary, the field config and the detail queries.
        executeRequest({
            val nodeName = historyList.last().table[0].table ?: ""
            // 获取字典配置并保存
            val dictInfoList = ModelConfig.getModelObject(DictRequest::class.java).queryTableDictConfig(nodeName)
            // The node's dictionary config is stored into the dictionary named by the mobile file
            // name resource, if that dictionary exists.
            val dict = MapView.getDict(getString(R.string.core_g_mobile_file_name))
            dict?.saveDict(dictInfoList)
            // 获取需要填写的字段配置
            val fieldList = getModelObject(DictRequest::class.java).queryTableConfig(nodeName, FieldShowType.FILL_ABLE)
            // 获取资料信息
            val resourceList = if (historyList.last().attach) {
                // Attachments are loaded only when the current node allows them, and they are
                // filtered by `forNode`.
                getModelObject(MobileRequest::class.java).queryFileOnly(processInstanceId, forNode)
            } else {
                emptyList()
            }
            // 获取基础信息
            val detailMap = if (checkIsBackOrder()) {
                try {
                    // 本节点返单
                    getModelObject(TaskAboveRequest::class.java).queryTaskDetail(processInstanceId, historyList.last().id ?: "", nodeName)
                } catch (e: Exception) {
                    try {
                        // 本节点已完成的记录
                        val tempHistory = getLastsHistoryInfo()
                        getModelObject(TaskAboveRequest::class.java).queryTaskDetail(processInstanceId, tempHistory.id ?: "", nodeName)
                    } catch (e: Exception) {
                        // 查询报修单信息
                        val info = getModelObject(TaskAboveRequest::class.java).queryRepairCenter(getHashMapForValue(taskInfo?.order?.orderData, "orderId") ?: "")
                        // 合并填写报表节点的数据
                        val tempHistory = getWorkUnitHistoryInfo()
                        // The report node is queried with its own table name, not the current
                        // node's.
                        val tempInfo = getModelObject(TaskAboveRequest::class.java).queryTaskDetail(processInstanceId, tempHistory.id ?: "", tempHistory.table[0].table ?: "")
                        // Report node values overwrite repair order values with the same key.
                        info.orderData.putAll(tempInfo.orderData)
                        info
                    }
                }
            } else { // 无需返单
                // For a first pass: this node's record if it exists, otherwise a base map merged
                // with the report node's data.
                try {
                    getModelObject(TaskAboveRequest::class.java).queryTaskDetail(processInstanceId, historyList.last().id ?: "", nodeName)
                } catch (e: Exception) {
                    // Only the repair acceptance starts from the repair order record; the
                    // restoration acceptance starts from an empty map.
                    val info = if (historyList.last().name == "抢修人员抢维修验收") {
                        // 查询报修单信息
                        getModelObject(TaskAboveRequest::class.java).queryRepairCenter(getHashMapForValue(taskInfo?.order?.orderData, "orderId") ?: "")
                    } else {
                        OrderDataInfo(hashMapOf())
                    }
                    // 合并填写报表节点的数据
                    val tempHistory = getWorkUnitHistoryInfo()
                    val tempInfo = getModelObject(TaskAboveRequest::class.java).queryTaskDetail(processInstanceId, tempHistory.id ?: "", tempHistory.table[0].table ?: "")
                    info.orderData.putAll(tempInfo.orderData)
                    info
                }
            }
            // Bundles fields, detail values and attachments for the UI lambda.
            DetailData(fieldList, detailMap.orderData, resourceList)
        }, {
            if (it == null) return@executeRequest
            // 设置表单字段、表单数据、图片数据
            binding.flowTable.setFieldList(it.fieldList, it.detailMap)
            binding.uploaderView.setData(it.multimedia)
            setFieldData(it.detailMap)
            // 待表单设置完成后再初始化默认值
            binding.flowTable.handler.post {
                initFieldDefaultData()
            }
        }, {
            ToastUtils.showShortToast(mContext, it.message)
        })
    }

    /**
     * 获取填写报表节点的历史信息
     */
    private fun getWorkUnitHistoryInfo(): HistoryTaskInfo {
        // Maps the current acceptance node to the node where the report was filled. Anything other
        // than the repair acceptance maps to the restoration report.
        val reportNodeName = if (historyList.last().name == "抢修人员抢维修验收") {
            "抢维修并填写报表"
        } else {
            "恢复并填写报表"
        }
        // Takes the most recent matching entry; `last()` throws when the history has none, which
        // fails the whole sync with a toast.
        return historyList.filter { it.name == reportNodeName }.last()
    }

    /**
     * 该步骤是否为返单
     */
    private fun checkIsBackOrder(): Boolean {
        // True when an earlier history entry has the same name as the current node. For example,
        // names [A, B, A] give true and [A, B] give false; a single entry gives false because the
        // loop is empty.
        val historyLast = historyList.last()
        for (i in 0 until historyList.size - 1) {
            if (historyList[i].name == historyLast.name) {
                return true
            }
        }
        return false
    }

    /**
     * 根据表单数据回显自定义组件
     */
    private fun setFieldData(detailMap: HashMap<String, Any?>) {
        // Diameter as display text; the 其他 or at-least-300 test decides which custom blocks are
        // shown.
        val diameter = FlowTableView.codeDictToValue(getHashMapForValue(detailMap, "diameter"), "GW451")
        if (getHashMapForValue(detailMap, "leakagePositionSg") != null || getHashMapForValue(detailMap, "leakagePositionYs") != null) {
            // leakagePositionSg wins over leakagePositionYs when both are set.
            val leakagePositionStr = (detailMap["leakagePositionSg"] as? String) ?: (detailMap["leakagePositionYs"] as String)
            // 取出“其他(...)”中的自定义内容
            if (leakagePositionStr.contains("其他")) {
                // Entries are separated by semicolons, and the first one containing "其他(" holds
                // the free text.
                val group = leakagePositionStr.split(";")
                var leakagePositionOther: String? = null
                for (item in group) {
                    if (item.contains("其他(")) {
                        leakagePositionOther = item
                        break
                    }
                }
                if (TextUtils.isEmpty(leakagePositionOther)) {
                    binding.fieldLeakagePositionOther.setValue("")
                } else {
                    // The length of at least 4 keeps `substring(3, length - 1)` in range. For
                    // example, "其他(漏点)" yields 漏点, and "其他()" yields an empty string.
                    if (leakagePositionOther!!.length >= 4) {
                        binding.fieldLeakagePositionOther.visibility = View.VISIBLE
                        val temp = leakagePositionOther.substring(3, leakagePositionOther.length - 1)
                        binding.fieldLeakagePositionOther.setValue(temp)
                    }
                }
            }
            binding.layoutCustomLeakagePosition.visibility = View.VISIBLE
            binding.fieldLeakagePosition.setValue(leakagePositionStr)
        }
        if (getHashMapForValue(detailMap, "earthworkType") != null) {
            binding.layoutCustomEarthworkType.visibility = View.VISIBLE
            binding.fieldEarthworkType.setValue(detailMap["earthworkType"] as String)
            val earthworkCount = getHashMapForValue(detailMap, "earthworkCount") ?: ""
            // Pulls the bracketed values written by `getWorkUnitResultMap`; five are expected, in
            // the order upper length, upper width, height, lower length, lower width.
            val temp = getChineseParenthesesContent(earthworkCount)
            if (!temp.isEmpty()) {
                binding.fieldEarthworkCountUpLength.setValue(temp[0])
                binding.fieldEarthworkCountUpWidth.setValue(temp[1])
                binding.fieldEarthworkCountHeight.setValue(temp[2])
                binding.fieldEarthworkCountDownLength.setValue(temp[3])
                binding.fieldEarthworkCountDownWidth.setValue(temp[4])
            }
        }
        if (getHashMapForValue(detailMap, "welderCount") != null) {
            val tempStr = detailMap["welderCount"] as? String
            if (tempStr != null && tempStr.isNotEmpty()) {
                // Example: "2*1小时30分钟" gives count 2, hours 1 and minutes 30. "3*45分钟" gives no
                // hours, and since `substringAfter` returns the whole string when 小时 is absent,
                // minutes become 45. A count of "0" is shown empty.
                val tempList = tempStr.split("*")
                binding.fieldWelderCountNumber.setValue(if (tempList[0] == "0") "" else tempList[0])
                val useTime = tempList[1]
                val hour = if (useTime.contains("小时")) useTime.substringBefore("小时") else ""
                val minute = if (useTime.contains("分钟")) useTime.substringAfter("小时").substringBefore("分钟") else ""
                binding.fieldWelderCountTimeHour.setValue(hour)
                binding.fieldWelderCountTimeMinute.setValue(minute)
                // The welder block is shown only for diameter 其他 or at least 300, though its
                // values are filled either way.
                if (diameter == "其他" || ConvertUtils.objectToInt(diameter) >= 300) {
                    binding.layoutCustomWelderCount.visibility = View.VISIBLE
                }
            }
        }
        // 机械台班：台班名、规格、台数、用时（时、分钟）
        if (getHashMapForValue(detailMap, "machineCount") != null) {
            val list = ArrayList<ArrayList<String>>()
            // The saved value is parsed as JSON text: an array of four-item arrays in the order
            // machine, spec, count, time.
            val arr = JSONArray(getHashMapForValue(detailMap, "machineCount"))
            val length = arr.length()
            for (i in 0 until length) {
                val temp = ArrayList<String>()
                temp.add((arr[i] as JSONArray).getString(0))
                temp.add((arr[i] as JSONArray).getString(1))
                temp.add((arr[i] as JSONArray).getString(2))
                temp.add((arr[i] as JSONArray).getString(3))
                list.add(temp)
            }
            // 填充数据
            for (item in list) {
                val itemBinding = ViewFlowTableCustomMachinecountLayoutBinding.inflate(LayoutInflater.from(mContext))
                // 设备
                ViewInitUtils.initDictSingleSelector(this, itemBinding.fieldMachineCount, "GW468",
                    "设备类型", "", "/") {
                    val machineList = it.split("/")
                    if (machineList.size >= 2) {
                        itemBinding.fieldMachineCount.text = machineList[0]
                        itemBinding.fieldStandard.setText(machineList[1])
                    } else {
                        itemBinding.fieldMachineCount.text = machineList[0]
                    }
                }
                // The saved values are set after the selector is wired, so they show until the
                // user picks again.
                itemBinding.fieldMachineCount.text = item[0]
                itemBinding.fieldStandard.setText(item[1])
                itemBinding.fieldNumber.setText(item[2])
                // 用时（时、分钟）
                val useTime = item[3]
                // Same hour and minute split as the welder time. For example, "2小时" gives hours 2
                // and no minutes.
                val hour = if (useTime.contains("小时")) useTime.substringBefore("小时") else ""
                val minute = if (useTime.contains("分钟")) useTime.substringAfter("小时").substringBefore("分钟") else ""
                itemBinding.fieldTimeHour.setText(hour)
                itemBinding.fieldTimeMinute.setText(minute)
                // Removing a row drops it from the next `getWorkUnitResultMap` pass, which walks
                // the remaining children.
                itemBinding.fieldDeleteView.setOnClickListener {
                    binding.layoutCustomMachineCountContent.removeView(itemBinding.root)
                }
                binding.layoutCustomMachineCountContent.addView(itemBinding.root)
            }
            if (diameter == "其他" || ConvertUtils.objectToInt(diameter) >= 300) {
                binding.layoutCustomMachineCount.visibility = View.VISIBLE
            }
        }
        if (getHashMapForValue(detailMap, "workload") != null) {
            val tempStr = getHashMapForValue(detailMap, "workload")
            // Expects the three-part form written by `getWorkUnitResultMap`; fewer parts make the
            // index reads throw.
            val tempList = tempStr?.split("*") ?: listOf()
            binding.fieldWorkloadLength.setValue(tempList[0])
            binding.fieldWorkloadWidth.setValue(tempList[1])
            binding.fieldWorkloadHeight.setValue(tempList[2])
            binding.layoutCustomWorkload.visibility = View.VISIBLE
        }
        if (getHashMapForValue(detailMap, "recoverRoadType") != null) {
            // Small diameters keep the table's own field as a required multi-choice of GW467 road
            // types, and no per-type rows are shown.
            if (diameter != "其他" && ConvertUtils.objectToInt(diameter) < 300) {
                binding.flowTable.setCustomInitCallback("recoverRoadType") { view, _, defaultValue ->
                    view.isRequired = true
                    view.setHint("请选择路面种类")
                    view.dictType = "GW467"
                    view.value = defaultValue?.toString()
                    ViewInitUtils.initBottomMultiOptionSelector(this, view)
                }
            } else {
                // 按已保存的路面类型逐行回显
                getRoadTypeListByJson(getHashMapForValue(detailMap, "recoverRoadType")) { roadTypeList, roadType ->
                    for (item in roadTypeList) {
                        val itemBinding = ViewFlowTableCustomRoadtypeLayoutBinding.inflate(LayoutInflater.from(mContext))
                        itemBinding.fieldRoadType.text = item[0]
                        itemBinding.fieldLength.setText(item[1])
                        itemBinding.fieldWidth.setText(item[2])
                        itemBinding.fieldHeight.setText(item[3])
                        // 井类、路面箱及其他只填数量
                        if (item[0] == "方井" || item[0] == "圆井" || item[0] == "路面箱" || item[0] == "其他") {
                            itemBinding.fieldLength.hint = if (item[0] == "其他") "" else "个"
                            itemBinding.fieldWidth.visibility = View.GONE
                            itemBinding.fieldHeight.visibility = View.GONE
                            itemBinding.view2.visibility = View.GONE
                        }
                        // Each edit recomputes the summary with validation off, so
                        // `recoverRoadTypeStr` keeps the latest values for rows rebuilt after a
                        // selection change.
                        itemBinding.fieldLength.addTextChangedListener(afterTextChanged = {
                            recoverRoadTypeStr = JSONArray(getCustomRoadType(false)).toString()
                        })
                        itemBinding.fieldWidth.addTextChangedListener(afterTextChanged = {
                            recoverRoadTypeStr = JSONArray(getCustomRoadType(false)).toString()
                        })
                        itemBinding.fieldHeight.addTextChangedListener(afterTextChanged = {
                            recoverRoadTypeStr = JSONArray(getCustomRoadType(false)).toString()
                        })
                        binding.layoutCustomRoadTypeContent.addView(itemBinding.root)
                    }
                    // Seeded with the saved JSON so that a selection change before any edit still
                    // finds the old values.
                    recoverRoadTypeStr = getHashMapForValue(detailMap, "recoverRoadType") ?: ""
                    binding.fieldRecoverRoadType.setValue(roadType)
                    binding.layoutCustomRoadType.visibility = View.VISIBLE
                    // The table's own field is hidden because the custom block replaces it.
                    binding.flowTable.getFieldViewByName("recoverRoadType")?.visibility = View.GONE
                }
                ViewInitUtils.initBottomMultiOptionSelector(this, binding.fieldRecoverRoadType)
                // 路面类型选择变化后按选中项重建明细行
                binding.fieldRecoverRoadType.setValueChangedCallback { value ->
                    binding.layoutCustomRoadTypeContent.removeAllViews()
                    if (value != null) {
                        // Split on commas, the same separator `getRoadTypeListByJson` uses to join
                        // the saved types.
                        val selectedTypes = value.split(",")
                        getRoadTypeListByJson(recoverRoadTypeStr) { roadTypeList, _ ->
                            for (type in selectedTypes) {
                                val saved = roadTypeList.firstOrNull { it[0] == type }
                                val itemBinding = ViewFlowTableCustomRoadtypeLayoutBinding.inflate(LayoutInflater.from(mContext))
                                itemBinding.fieldRoadType.text = type
                                itemBinding.fieldLength.setText(saved?.get(1) ?: "")
                                itemBinding.fieldWidth.setText(saved?.get(2) ?: "")
                                itemBinding.fieldHeight.setText(saved?.get(3) ?: "")
                                if (type == "方井" || type == "圆井" || type == "路面箱" || type == "其他") {
                                    itemBinding.fieldLength.hint = if (type == "其他") "" else "个"
                                    itemBinding.fieldWidth.visibility = View.GONE
                                    itemBinding.fieldHeight.visibility = View.GONE
                                    itemBinding.view2.visibility = View.GONE
                                }
                                itemBinding.fieldLength.addTextChangedListener(afterTextChanged = {
                                    recoverRoadTypeStr = JSONArray(getCustomRoadType(false)).toString()
                                })
                                itemBinding.fieldWidth.addTextChangedListener(afterTextChanged = {
                                    recoverRoadTypeStr = JSONArray(getCustomRoadType(false)).toString()
                                })
                                itemBinding.fieldHeight.addTextChangedListener(afterTextChanged = {
                                    recoverRoadTypeStr = JSONArray(getCustomRoadType(false)).toString()
                                })
                                binding.layoutCustomRoadTypeContent.addView(itemBinding.root)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 回显
     */
    private fun getRoadTypeListByJson(jsonStr: String?, callback: (list: List<List<String>>, roadType: String) -> Unit) {
        // Parses [[type, length, width, height], …] and hands back the rows plus the types joined
        // by commas. For example, [[A,1,2,3],[B,4,"",""]] gives two rows and "A,B". The callback
        // runs at once, on the same thread.
        val list = ArrayList<List<String>>()
        val arr = JSONArray(jsonStr)
        val length = arr.length()
        var roadType = ""
        for (i in 0 until length) {
            val temp = ArrayList<String>()
            temp.add((arr[i] as JSONArray).getString(0))
            temp.add((arr[i] as JSONArray).getString(1))
            temp.add((arr[i] as JSONArray).getString(2))
            temp.add((arr[i] as JSONArray).getString(3))
            list.add(temp)
            // No comma after the last type; an empty array gives no rows and an empty string.
            if (i == arr.length() - 1) {
                roadType += (arr[i] as JSONArray).getString(0)
            } else {
                roadType += (arr[i] as JSONArray).getString(0) + ","
            }
        }
        callback(list, roadType)
    }

    /**
     * 只有在数据填充完毕后才可以设置默认值
     */
    private fun initFieldDefaultData() {
        // 工单编号、管径只读
        binding.flowTable.getFieldViewByName("orderId")?.setEditable(false)
        // These fields come from the order and the assessor, so they are made read-only and filled
        // below.
        binding.flowTable.getFieldViewByName("orderId")?.setHint("")
        binding.flowTable.getFieldViewByName("diameter")?.setEditable(false)
        // Remark and scheme get value type 1, and the remark is cleared on every load instead of
        // showing the saved text.
        binding.flowTable.getFieldViewByName("remark")?.setValueType(1)
        binding.flowTable.getFieldViewByName("remark")?.setValue("")
        binding.flowTable.getFieldViewByName("process")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("duration")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("scheme")?.setValueType(1)
        binding.flowTable.getFieldViewByName("itemBefore4Remark")?.visibility = View.GONE
        // 恢复评估（恢复前、恢复后、正式）
        binding.flowTable.getFieldViewByName("assessPersonBefore")?.setEditable(false)
        binding.flowTable.getFieldViewByName("assessTimeBefore")?.setEditable(false)
        binding.flowTable.getFieldViewByName("assessPersonAfter")?.setEditable(false)
        // Assessment times are hidden because `getWorkUnitResultMap` fills them with the current
        // time.
        binding.flowTable.getFieldViewByName("assessTimeAfter")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("assessPerson")?.setEditable(false)
        binding.flowTable.getFieldViewByName("assessTime")?.visibility = View.GONE
        // 回填工单编号与评估人
        binding.flowTable.handler.post {
            binding.flowTable.getFieldViewByName("orderId")?.apply {
                val orderOrderData = taskInfo?.order?.orderData
                setValue(getHashMapForValue(orderOrderData, "orderId"))
            }
            // The current user becomes the assessor, or nothing if no user is stored.
            binding.flowTable.getFieldViewByName("assessPersonAfter")?.setValue(UserConfig.getUser()?.realName)
            binding.flowTable.getFieldViewByName("assessPerson")?.setValue(UserConfig.getUser()?.realName)
        }
        // 以下表单字段由自定义组件代替，隐藏
        // 挖开土方
        binding.flowTable.getFieldViewByName("earthworkType")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("earthworkCount")?.visibility = View.GONE
        // The earthwork selector is set up here, once the table has its data.
        ViewInitUtils.initDictSingleSelector(this, binding.fieldEarthworkType, "/")
        // 泄漏位置
        binding.flowTable.getFieldViewByName("leakagePositionYs")?.visibility = View.GONE
        // 机械台班
        binding.flowTable.getFieldViewByName("machineCount")?.visibility = View.GONE
        // 焊工
        binding.flowTable.getFieldViewByName("welderCount")?.visibility = View.GONE
        /** 机械台班点击添加事件 */
        binding.imageMachineCountAddView.setOnClickListener {
            // Adds an empty machine row wired like the restored rows; `getWorkUnitResultMap`
            // demands that all its fields be filled.
            val itemBinding = ViewFlowTableCustomMachinecountLayoutBinding.inflate(LayoutInflater.from(mContext))
            binding.layoutCustomMachineCountContent.addView(itemBinding.root)
            ViewInitUtils.initDictSingleSelector(this, itemBinding.fieldMachineCount,
                "GW468", "设备类型", "", "/") {
                val list = it.split("/")
                if (list.size >= 2) {
                    itemBinding.fieldMachineCount.text = list[0]
                    itemBinding.fieldStandard.setText(list[1])
                } else {
                    itemBinding.fieldMachineCount.text = list[0]
                }
            }
            itemBinding.fieldDeleteView.setOnClickListener {
                binding.layoutCustomMachineCountContent.removeView(itemBinding.root)
            }
        }
        // 工程量
        binding.flowTable.getFieldViewByName("workload")?.visibility = View.GONE
    }


    /**
     * 切割预估恢复路面类型汇总信息
     * @param isCommit true 提交、false 保存
     */
    fun getCustomRoadType(isCommit: Boolean): List<List<String>> {
        // Reads every road-type row into [type, length, width, height]. With `isCommit` true any
        // empty required value throws with a prompt; with false nothing is checked, which the text
        // watchers rely on.
        val list = ArrayList<List<String>>()
        for (i in 0 until binding.layoutCustomRoadTypeContent.childCount) {
            val itemView = binding.layoutCustomRoadTypeContent[i]
            val roadTypeView = itemView.findViewById<TextView>(R.id.fieldRoadType)!!
            val lengthView = itemView.findViewById<EditText>(R.id.fieldLength)!!
            val widthView = itemView.findViewById<EditText>(R.id.fieldWidth)!!
            val heightView = itemView.findViewById<TextView>(R.id.fieldHeight)!!
            val roadType = if (TextUtils.isEmpty(roadTypeView.text) && isCommit) {
                throw RuntimeException("请选择路面种类")
            } else {
                roadTypeView.text.toString()
            }
            val length: String
            val width: String
            val height: String
            // Count-only types keep just the length column. For example, a 圆井 row with 3 gives
            // [圆井, 3, "", ""].
            if (roadType == "其他" || roadType == "圆井" || roadType == "方井" || roadType == "路面箱") {
                length = if (TextUtils.isEmpty(lengthView.text) && isCommit) {
                    throw RuntimeException("请输入" + roadType + "数量")
                } else {
                    lengthView.text.toString()
                }
                width = ""
                height = ""
            } else {
                // Other types need length, width and height. For example, [A, 2, 1, 0.3].
                length = if (TextUtils.isEmpty(lengthView.text) && isCommit) {
                    throw RuntimeException("请输入" + roadType + "长度")
                } else {
                    lengthView.text.toString()
                }
                width = if (TextUtils.isEmpty(widthView.text) && isCommit) {
                    throw RuntimeException("请输入" + roadType + "宽度")
                } else {
                    widthView.text.toString()
                }
                height = if (TextUtils.isEmpty(heightView.text) && isCommit) {
                    throw RuntimeException("请输入" + roadType + "高度")
                } else {
                    heightView.text.toString()
                }
            }
            val temp = arrayListOf<String>(roadType, length, width, height)
            list.add(temp)
        }
        return list
    }

    /**
     * 获取当前节点已完成的最后一条历史记录
     */
    private fun getLastsHistoryInfo(): HistoryTaskInfo {
        // Keeps entries that share the current node's name and have an end time, and returns the
        // last one. `last()` throws when none finished, which moves `syncTableData` to its next
        // fallback.
        val tempHistoryList = ArrayList<HistoryTaskInfo>()
        for (item in historyList) {
            if (item.name == historyList.last().name && !TextUtils.isEmpty(item.endTime)) {
                tempHistoryList.add(item)
            }
        }
        return tempHistoryList.last()
    }
}
