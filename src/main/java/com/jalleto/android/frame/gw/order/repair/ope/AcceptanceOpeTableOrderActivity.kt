/*
 * Hosts the acceptance step of a repair work order: it shows the current task's form with
 * attachments, then saves it, or saves it and moves the flow to a chosen next node. onCreate reads
 * the task objects from the intent and registers field callbacks that link the content,
 * specification and sumPrice fields. It then loads the form through syncTableData, which fills in
 * default and earlier values. The save and commit buttons both read the form result and the
 * attachments, then end in uploadData. Commit first asks NodeSelectActivity for the next node, and
 * for two named acceptance tasks it first checks whether the previous step recorded data.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.jalleto.android.core.base.event.OnNoMultiClickListener
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.FlowTableInfo
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.TaskRequest
import com.jalleto.android.frame.gw.order.repair.TaskUtils
import com.jalleto.android.frame.gw.order.repair.component.DetailData
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.component.FlowTableView
import com.jalleto.android.frame.phone.base.config.ModelConfig
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.order.databinding.ActivityAcceptanceOrderOpeTableGeneralBinding
import com.jalleto.android.gw.base.system.entity.Multimedia
import com.jalleto.android.lib.base.IExecuteManager

import org.json.JSONArray

class AcceptanceOpeTableOrderActivity : AppActivity() {

    /**
     * Assigned in onCreate before any other member touches it; every later method reads the form,
     * the attachment view and the nav bar through it.
     */
    lateinit var binding: ActivityAcceptanceOrderOpeTableGeneralBinding

    /**
     * Comes from the "info" extra; onCreate finishes the page when it is null, which is what the
     * later non-null assertions in the save paths rely on.
     */
    internal var taskInfo: OrderTaskInfo? = null

    /**
     * Comes from the "current" extra; it supplies the form table list, the attach flag and the
     * task name that commit branches on.
     */
    internal var currentTask: HistoryTaskInfo? = null
    /**
     * Comes from the optional "penult" extra, the step before this one. When it has form tables,
     * sysOrderData takes defaults from it, and queryFgsAcceptanceResult reads its data.
     */
    private var penultTask: HistoryTaskInfo? = null

    /**
     * Filled from the "userList" JSON extra written by start, then handed to NodeSelectActivity as
     * the preset next executors.
     */
    private val nextExecutorList: MutableList<UserGeneralInfo> = mutableListOf()

    internal var isFirstCallback = true

    /**
     * Passes the status bar height to the nav bar so the bar can size itself for the immersive
     * layout.
     */
    override fun immersionLayoutInit(statusHeight: Int) {
        super.immersionLayoutInit(statusHeight)
        binding.navBarView.setImmersionHeight(statusHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAcceptanceOrderOpeTableGeneralBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navBarView.setOnLeftClickListener {
            finish()
        }

        // The title is applied only when non-empty, so a missing extra keeps the layout's default
        // title.
        val title = intent.getStringExtra("title")
        if (!TextUtils.isEmpty(title)) {
            binding.navBarView.setTitle(title)
        }

        // The flow table gets this page's execute intent on demand, so field pickers it opens can
        // start pages with results.
        binding.flowTable.setActivityGet {
            getExecuteIntent()
        }

        // The safe casts turn a missing or wrongly typed extra into null, which the check below
        // turns into a toast and finish.
        taskInfo = intent.getSerializableExtra("info") as? OrderTaskInfo
        currentTask = intent.getSerializableExtra("current") as? HistoryTaskInfo
        penultTask = intent.getSerializableExtra("penult") as? HistoryTaskInfo

        // The JSON text is parsed with JSONArray, so malformed text throws here instead of being
        // skipped.
        val userListStr = intent.getStringExtra("userList")
        if (userListStr != null) {
            nextExecutorList.addAll(UserGeneralInfo.fromJson(JSONArray(userListStr)))
        }

        // Local copies let the compiler smart-cast the two mutable properties to non-null for the
        // rest of onCreate.
        val taskInfo = taskInfo
        val currentTask = currentTask
        if (taskInfo==null || currentTask==null) {
            ToastUtils.showShortToast(mContext, "无效的任务信息")
            finish()
            return
        }

        // A null table list is treated like an empty one, and either ends the page, because the
        // first table name is needed below.
        val tableList = currentTask.table ?: arrayListOf()
        if (tableList.isEmpty()) {
            ToastUtils.showShortToast(mContext, "无效的表单信息")
            finish()
            return
        }
        val table = tableList[0].table ?: ""
        ViewInitUtils.initUploaderView(this, table, binding.uploaderView)
        // This visibility also decides later whether attachments are collected at all, since every
        // save path reads the uploader only when it is VISIBLE.
        binding.uploaderView.visibility = if (currentTask.attach) View.VISIBLE else View.GONE

        // The content field becomes a single-choice selector over the price dictionary's top
        // level, and its current value is shown through valueDictOpeFill.
        binding.flowTable.setCustomInitCallback("content") { view, field, value ->
            view.hint = "请选择" + field.alias
            view.isSelector = true
            view.dictType = null
            view.value = value?.toString()
            val dictList = TaskUtils.getPriceDictListByParent()
            val options = TaskUtils.dictList2OptionList(dictList)
            view.options = options
            ViewInitUtils.initOptionSingleSelector(this, view)
            FlowTableView.valueDictOpeFill(view, value)

            // Choosing a content code reloads the specification options from that code's child
            // entries and clears any old choice. When the code has no children the list is empty,
            // so the specification field is hidden.
            view.setCodeChangedCallback { code ->
                // 内容变化后按所选内容刷新规格选项
                val specificationView = binding.flowTable.getFieldViewByName("specification")
                val specificationOptions =
                    TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent(code?.toString()))
                specificationView?.options = specificationOptions
                specificationView?.value = null
                specificationView?.visibility = if (specificationOptions.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        // Specification options depend on whatever content value exists when this field is built;
        // reading that value may throw, so failure falls back to a null parent.
        binding.flowTable.setCustomInitCallback("specification") { view, field, value ->
            view.hint = "请选择" + field.alias
            view.isSelector = true
            view.dictType = null
            ViewInitUtils.initOptionSingleSelector(this, view)
            val contentCode = try {
                binding.flowTable.getFieldViewByName("content")?.value?.toString()
            } catch (_: Exception) {
                null
            }
            val optionStandard = TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent(contentCode))
            view.options = optionStandard
            view.value = value?.toString()
            view.visibility = if (optionStandard.isEmpty()) View.GONE else View.VISIBLE
            // Allows the selection to be cleared; a change then refreshes the shown value and
            // blanks sumPrice, so an old total does not stay with a new specification.
            view.setCanCancel(true)
            view.setCodeChangedCallback { code ->
                FlowTableView.valueDictOpeFill(view, code)
                binding.flowTable.getFieldViewByName("sumPrice")?.value = ""
            }
        }

        // sumPrice is shown read-only; the user cannot type into it on this page.
        binding.flowTable.setCustomInitCallback("sumPrice") { view, _, _ ->
            view.editable = false
        }

        // The three custom callbacks above are registered before the form is loaded here.
        syncTableData(tableList)

        // Form and attachment values are read before the confirm dialog, so a read that throws
        // shows its message and no dialog appears. Confirming calls uploadData without a node,
        // which only saves.
        binding.btnSave.setOnClickListener {
            val result: HashMap<String, Any?>
            try {
                result = binding.flowTable.result//获取表单结果集
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }
            val multimedia: List<Multimedia>
            try {
                multimedia = if (binding.uploaderView.visibility==View.VISIBLE) binding.uploaderView.getData() else arrayListOf()//获取上传的附件集合
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }
            DialogUtils.showTitleMessageDialog(this@AcceptanceOpeTableOrderActivity, "消息", "是否确认保存工单？") { _, _ ->
                //保存数据
                uploadData(result, multimedia)
            }
        }
        // OnNoMultiClickListener guards against repeated taps. For the two named acceptance task
        // names, moving on requires queryFgsAcceptanceResult to report true; any other task goes
        // straight to nextTask.
        binding.btnCommit.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                val title = currentTask?.name ?: ""
                if (title=="抢修人员抢维修验收" || title=="抢修人员恢复验收") {
                    queryFgsAcceptanceResult(title) { accepted ->
                        if (accepted) {
                            nextTask()
                        }
                    }
                }else{
                    //流转流程
                    nextTask()
                }
            }
        })

    }

    /**
     * 单次保存
     */
    internal fun singleSave(callback: () -> Unit) {
        // Runs the save on a worker thread and calls the callback on success. On failure an alert
        // is shown, and confirming it retries the whole save with the same callback, so retries
        // can repeat without limit.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, Boolean>() {
            override fun doInBackground(vararg voids: Void?): Boolean {
                singleSave()
                return true
            }
        }, {
            callback()
        }, { e ->
            DialogUtils.showAlertDialog(this@AcceptanceOpeTableOrderActivity, "消息",
                "${e.message}，请重新操作！"
            ) { _, _ ->
                singleSave(callback)
            }
        })
    }

    /**
     * Reads the form and attachments the same way the save button does, then persists them without
     * moving the flow; the non-null assertions depend on onCreate's checks.
     */
    private fun singleSave() {
        val result: HashMap<String, Any?>
        try {
            result = binding.flowTable.result  // 获取表单结果集
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        val multimedia: List<Multimedia>
        try {
            multimedia = if (binding.uploaderView.visibility==View.VISIBLE) binding.uploaderView.getData() else arrayListOf() // 获取上传的附件集合
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        getModelObject(TaskRequest::class.java).saveNextNodeFlow(
            taskInfo!!,
            currentTask!!,
            result,
            multimedia,
        )
    }
    
    /**
     * Returns "" for a null map, a missing key or a null value, and otherwise the value's
     * toString. For example, a map holding sumPrice 12.5 gives "12.5".
     */
    private fun getDataFromMap(map: HashMap<String, Any?>?, key: String): String {
        return map?.get(key)?.toString() ?: ""
    }
    
    /**
     * Fetches order data for the form's default values and passes it to the callback. The failure
     * lambda is empty, so a failed query leaves the fields unchanged without any message.
     */
    private fun sysOrderData(callback: (tableData: HashMap<String, Any?>?) -> Unit) {
        executeRequest({
            // 上一步任务有表单时取上一步任务的数据，否则取当前任务的数据
            val usePenult = !(penultTask == null || penultTask?.table==null || penultTask?.table?.isEmpty() == true)
            val table = if (!usePenult)  currentTask!!.table[0].table ?: ""
            else penultTask?.table?.get(0)?.table ?: ""
            val taskId = if (!usePenult) currentTask?.id ?: "" else penultTask?.id ?: ""
            val info = ModelConfig.getModelObject(TaskRequest::class.java).queryTaskDetail(
                taskInfo?.process?.processInstanceId ?: "",
                taskId,
                table
            )
            info.orderData
        }, { tableData ->
            callback(tableData)
        }, {
        })
    }
    
    /**
     * With no previous step it returns before calling the callback, so commit for those two tasks
     * does nothing. Otherwise it reads the previous step's first table data and reports true only
     * when that data is non-empty.
     */
    private fun queryFgsAcceptanceResult(name: String, callback: (Boolean) -> Unit) {
        val penultTask = penultTask ?: return

        DialogUtils.showProgressDialog(this@AcceptanceOpeTableOrderActivity, "查询中...")
        executeRequest({
            val table = penultTask.table?.firstOrNull()?.table ?: ""
            val orderData = getModelObject(TaskRequest::class.java).queryTaskDetail(
                taskInfo?.process?.processInstanceId ?: "",
                penultTask.id ?: "",
                table
            ).orderData
            !orderData.isNullOrEmpty()
        }, { accepted ->
            DialogUtils.cancelProgressDialog()
            // A null result counts as false; on failure only a toast is shown and the callback is
            // not called.
            callback(accepted == true)
        }, { e ->
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(this@AcceptanceOpeTableOrderActivity, e.message)
        })
    }

    /**
     * 流转流程
     */
    internal fun nextTask() {
        //表单数据检查
        var result: HashMap<String, Any?>
        // The form result must be read without error before any node query; an error message from
        // the form is shown and commit stops.
        try {
            result = binding.flowTable.result//获取表单结果集
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        var multimedia: List<Multimedia>
        // Attachments are read only while the uploader is shown, so a task without attachments
        // sends an empty list.
        try {
            multimedia = if (binding.uploaderView.visibility==View.VISIBLE) binding.uploaderView.getData() else arrayListOf()//获取上传的附件集合
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        //查询下一步节点集合
        queryNextNodeList { nodeList ->
            //选择节点页面数据回调
            NodeSelectActivity.start(getExecuteIntent(),
                "办理",
                binding.flowTable.getFieldViewByName("remark")?.valueWithoutThrows?.toString()?:"",
                nodeList, intent.getStringExtra("groupId")?:"", nextExecutorList,
                { node, userList, opinion ->
                    uploadData(result, multimedia, node, userList, opinion)
                })
        }
    }

    /**
     * 退单流程
     */
    internal fun backTask() {
        //查询回退节点集合
        queryBackNodeList { nodeList ->
            //选择节点页面数据回调
            NodeSelectActivity.start(getExecuteIntent(),
                "退单", nodeList, { node, userList, opinion ->
                    upLoadBackTask(node, userList, opinion)
                })
        }
    }

    /**
     * Loads field definitions, stored values and attachments off the main thread. Field defaults
     * are then posted to the table's handler, so they run in a later message-loop turn after
     * setFieldList.
     */
    private fun syncTableData(tableList: List<FlowTableInfo>) {
        executeRequest(SyncTableDataCoroutine(tableList, this), { data: DetailData? ->
            if (data == null) return@executeRequest
            // The detail map supplies existing values; a null result from the load leaves the form
            // empty and shows nothing.
            binding.flowTable.setFieldList(data.fieldList, data.detailMap)
            binding.uploaderView.setData(data.multimedia)
            binding.flowTable.handler.post {
                initFieldDefaultData()
            }
        }, {
            ToastUtils.showShortToast(mContext, it.message)
        })
    }

    /**
     * Asks the server for the next nodes of taskInfo's id (or "" when absent). The callback only
     * runs for a non-empty list; an empty list shows a toast instead.
     */
    private fun queryNextNodeList(callback: (List<FlowNodeInfo>) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, List<FlowNodeInfo>>() {
            override fun doInBackground(vararg voids: Void?): List<FlowNodeInfo> {
                return getModelObject(TaskRequest::class.java).queryNextNodeInfo(taskInfo?.id ?: "")
            }
        }, { nodeList ->
            if (nodeList.isNotEmpty()) {
                callback(nodeList)
            } else {
                ToastUtils.showShortToast(mContext, "未查询到下步节点信息")
            }
        }, { e ->
            ToastUtils.showShortToast(mContext, e.message)
            e.printStackTrace()
        })
    }

    /**
     * Same pattern as queryNextNodeList, but for the nodes the order can be sent back to.
     */
    private fun queryBackNodeList(callback: (List<FlowNodeInfo>) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, List<FlowNodeInfo>>() {
            override fun doInBackground(vararg voids: Void?): List<FlowNodeInfo> {
                return getModelObject(TaskRequest::class.java).queryBackNodeInfo(taskInfo?.id ?: "")
            }
        }, { nodeList ->
            if (nodeList.isNotEmpty()) {
                callback(nodeList)
            } else {
                ToastUtils.showShortToast(mContext, "未查询到回退节点信息")
            }
        }, { e ->
            ToastUtils.showShortToast(mContext, e.message)
            e.printStackTrace()
        })
    }

    /**
     * 初始化字段默认数据
     */
    private fun initFieldDefaultData() {
        // The order identity fields are made read-only and their hints removed, so empty values
        // show as blank rather than as a prompt.
        binding.flowTable.getFieldViewByName("orderSource")?.editable = false
        binding.flowTable.getFieldViewByName("orderSource")?.hint = ""
        binding.flowTable.getFieldViewByName("orderId")?.editable = false
        binding.flowTable.getFieldViewByName("orderId")?.hint = ""
        binding.flowTable.getFieldViewByName("orderNumber")?.editable = false
        binding.flowTable.getFieldViewByName("orderNumber")?.hint = ""
        // The remark field gets value type 1 and starts empty on every load, so no earlier remark
        // is carried into this step.
        binding.flowTable.getFieldViewByName("remark")?.setValueType(1)
        binding.flowTable.getFieldViewByName("remark")?.value = ""

        // When the query succeeds, all three price fields are overwritten from the fetched data; a
        // key that is absent sets the field to "".
        sysOrderData { tableData ->
            binding.flowTable.getFieldViewByName("content")
                ?.value = getDataFromMap(tableData, "content")
            binding.flowTable.getFieldViewByName("specification")
                ?.value = getDataFromMap(tableData, "specification")
            binding.flowTable.getFieldViewByName("sumPrice")
                ?.value = getDataFromMap(tableData, "sumPrice")
        }
    }

    /**
     * 上传数据
     */
    internal fun uploadData(
        resultMap: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
        node: FlowNodeInfo? = null,
        userList: List<UserGeneralInfo> = emptyList(),
        opinion: String? = null,
    ) {
        // Always saves the form first. It then commits to the next node only when a node was
        // chosen and it either has executors or its task name equals the end-of-flow name. The
        // save button never passes a node.
        DialogUtils.showProgressDialog(this@AcceptanceOpeTableOrderActivity, "正在提交...")
        executeRequest({
            //先实时保存数据
            getModelObject(TaskRequest::class.java).saveNextNodeFlow(
                taskInfo!!,
                currentTask!!,
                resultMap,
                multimedia,
            )
            if (node != null && (userList.isNotEmpty() || node.taskName == "流程结束")) {
                //再提交
                getModelObject(TaskRequest::class.java).commitNextNodeFlow(
                    taskInfo!!,
                    currentTask!!,
                    resultMap,
                    multimedia,
                    node,
                    userList,
                    opinion,
                )
            }
        }, {
            // The dialog is closed on both paths; a null result keeps the page open with no
            // message.
            DialogUtils.cancelProgressDialog()
            if (it == null) return@executeRequest
            ToastUtils.showShortToast(mContext, "提交成功")
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            // Dismissing the failure alert also returns RESULT_OK and finishes, so the caller's
            // callback from start runs in this case too.
            DialogUtils.showAlertDialog(this@AcceptanceOpeTableOrderActivity, "消息", "${it.message}，请重新操作！") { dialog, which ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * 退单
     */
    internal fun upLoadBackTask(node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) {
        // Without task info it returns before showing progress; otherwise the send-back is
        // submitted on a worker thread.
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this@AcceptanceOpeTableOrderActivity, "正在提交...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, Unit?>() {
            override fun doInBackground(vararg voids: Void?) {
                getModelObject(TaskRequest::class.java).commitBackNodeFlow(task, node, userList, opinion)
            }
        }, {
            DialogUtils.cancelProgressDialog()
            setResult(Activity.RESULT_OK)
            finish()
        }, { e ->
            DialogUtils.cancelProgressDialog()
            // As in uploadData, confirming the failure alert still reports RESULT_OK to the
            // caller.
            DialogUtils.showAlertDialog(this@AcceptanceOpeTableOrderActivity, "消息", "${e.message}，请重新操作！") { dialog, which ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    companion object {
        /**
         * 打开验收表单页面
         *
         * @param exe       执行管理接口
         * @param title     页面标题
         * @param info      任务信息
         * @param groupId   分组ID
         * @param userList  下一步的办理人
         * @param current   当前任务
         * @param penult    上一步任务
         * @param callback  提交成功后的回调
         */
        fun start(exe: IExecuteManager, title: String, info: OrderTaskInfo, groupId: String, userList: List<UserGeneralInfo>, current: HistoryTaskInfo, penult: HistoryTaskInfo?, callback: () -> Unit) {
            // The user list is sent as JSON text and parsed again in onCreate; penult may be null,
            // and onCreate then reads it as null.
            val intent = Intent(exe.getApplicationContext(), AcceptanceOpeTableOrderActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("info", info)
            intent.putExtra("groupId", groupId)
            intent.putExtra("userList", UserGeneralInfo.toJson(userList).toString())
            intent.putExtra("current", current)
            intent.putExtra("penult", penult)
            // The callback runs only when the page finishes with RESULT_OK, which happens after a
            // successful submit and after a confirmed failure alert.
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    callback()
                }
            }
        }
    }

}
