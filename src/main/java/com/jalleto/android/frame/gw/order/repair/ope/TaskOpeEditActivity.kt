/*
 * Edits an existing order passed in as an intent extra. It loads the flow creation config, fetches
 * the order's detail, dictionaries and fillable fields for the flow's first table, and renders
 * them in a form prefilled with the order data. It then saves the form, or saves it and moves the
 * flow to a chosen node and handlers. The fields taskInfo, flowInfo and selectPoint are shared
 * between the asynchronous loaders, the field callbacks and the two buttons. The buttons stay
 * inert until flowInfo has been loaded.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowCreateInfo
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.TaskRequest
import com.jalleto.android.frame.gw.order.repair.TaskUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.dict.DictRequest
import com.jalleto.android.frame.phone.base.system.request.dict.FieldShowType
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.base.v2.MapSelectActivity
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderOpeRepairCreateBinding
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.system.entity.Multimedia
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 抢修工单修改
 */
class TaskOpeEditActivity : AppActivity() {
    /**
     * Puts the task under the key "task", which onCreate reads back, and runs the callback only
     * when this activity finishes with RESULT_OK; the result data is ignored.
     */
    companion object {
        /**
         * 启动抢修工单修改
         */
        fun start(exe: IExecuteManager, task: OrderTaskInfo, callback: () -> Unit) {
            val intent = Intent(exe.applicationContext, TaskOpeEditActivity::class.java)
            intent.putExtra("task", task)
            exe.startActivity(intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    callback.invoke()
                }
            }
        }
    }

    /**
     * Inflated at the start of onCreate; every later view access goes through it.
     */
    lateinit var binding: ActivityOrderOpeRepairCreateBinding

    /**
     * Supplies the bizKey used for the detail, multimedia and save requests; syncTableInfo
     * replaces its order with the freshly queried detail, whose orderData prefills the form.
     */
    private var taskInfo: OrderTaskInfo? = null

    /**
     * Stays null until syncCreateInfo succeeds; both buttons refuse to continue while it is null.
     */
    private var flowInfo: FlowCreateInfo? = null

    /** 选择的抢修工单位置 */
    private var selectPoint: Point? = null

    /**
     * Hands the bar height to the navigation bar view after the base class has handled it.
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.immersionHeight = barHeight
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityOrderOpeRepairCreateBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // The safe cast yields null for a missing or wrongly typed extra; the early return then
        // skips all form setup.
        taskInfo = intent.getSerializableExtra("task") as? OrderTaskInfo
        if (taskInfo == null) {
            ToastUtils.showShortToast(mContext, "无效的任务数据")
            finish()
            return
        }

        // 默认使用任务的中心点位置
        selectPoint = taskInfo?.center

        binding.navBarView.setTitle("修改抢修工单")
        binding.navBarView.setOnLeftClickListener {
            finish()
        }

        // 初始化flow表单字段的 activity获得接口
        binding.flowTable.setActivityGet {
            // Form field views get the activity's executeIntent through this lambda, which is
            // called when they need it rather than captured once.
            executeIntent
        }

        // The address text is only for display; the picked point goes into selectPoint, and
        // uploadData saves that as the coordinate.
        binding.flowTable.setCustomInitCallback("address") { fieldView, field, value ->
            fieldView.hint = "请选择${field.alias}"
            fieldView.dictType = null
            fieldView.setSingleSelector(null)
            fieldView.value = value?.toString()
            fieldView.setRightMenuClick(R.mipmap.ic_base_map_overlay_position) {
                // 先选择定位
                MapSelectActivity.startPoint(executeIntent, selectPoint) { point, address ->
                    fieldView.value = address
                    this.selectPoint = point
                }
            }
        }

        // Its options are the top-level price dictionaries. Changing the code loads that code's
        // child dictionaries into specification and clears specification's value. It also writes
        // the chosen dictionary's description into sumPrice. If the code has no children, only a
        // toast appears: specification and sumPrice keep their previous contents.
        binding.flowTable.setCustomInitCallback("content") { fieldView, field, value ->
            fieldView.hint = "请选择${field.alias}"
            fieldView.setSelector(true)
            fieldView.dictType = null
            fieldView.value = value?.toString() // 默认数据
            // 增加选项
            val options = TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent())
            fieldView.setOptions(options)
            ViewInitUtils.initOptionSingleSelector(this, fieldView)
            fieldView.setCodeChangedCallback {
                val specOptions =
                    TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent(it?.toString()))
                if (specOptions.isEmpty()) {
                    ToastUtils.showShortToast(mContext, "请先选择工作类别")
                } else {
                    // The old specification value is cleared, so it cannot survive a change of
                    // category.
                    binding.flowTable.getFieldViewByName("specification")?.options = specOptions
                    binding.flowTable.getFieldViewByName("specification")?.value = ""
                    // The matched option's tag must be a DictInfo; otherwise sumPrice receives
                    // null.
                    val dictInfo =
                        TaskUtils.getOptionByValue(it?.toString() ?: "", options)?.tag as? DictInfo
                    // 工程总价
                    binding.flowTable.getFieldViewByName("sumPrice")
                        ?.setValue(dictInfo?.description)
                }
            }
        }

        // Starts with no options; only the content field's change callback fills them. Picking a
        // specification overwrites sumPrice with that item's description, so the last choice made
        // wins.
        binding.flowTable.setCustomInitCallback("specification") { fieldView, field, value ->
            fieldView.hint = "请选择${field.alias}"
            fieldView.setSelector(true)
            fieldView.dictType = null
            fieldView.value = value?.toString() // 默认数据
            // 增加选项
            fieldView.setOptions(emptyList())
            ViewInitUtils.initOptionSingleSelector(this, fieldView)
            fieldView.setCodeChangedCallback {
                val dictInfo =
                    TaskUtils.getOptionByValue(it?.toString() ?: "", fieldView.options)?.tag as? DictInfo
                // 工程总价
                binding.flowTable.getFieldViewByName("sumPrice")
                    ?.setValue(dictInfo?.description)
            }
        }

        // Read-only; it only shows what content or specification wrote into it.
        binding.flowTable.setCustomInitCallback("sumPrice") { fieldView, _, value ->
            fieldView.hint = ""
            fieldView.dictType = null
            fieldView.setSingleSelector(null)
            fieldView.setEditable(false)
            fieldView.value = value?.toString()
        }

        // 直接获取数据，表单视图构建
        this.syncCreateInfo() {
            // This callback runs before the field list is requested, so the uploader is set up
            // before the form exists. Its table name is the first table entry, or an empty string
            // when there is none.
            flowInfo = it
            // 判断是否构建多媒体模块
            if (it.task.attach) {
                binding.uploaderView.visibility = View.VISIBLE
                val tableName = it.task.table.takeIf { list -> list.isNotEmpty() }?.get(0)?.table ?: ""
                ViewInitUtils.initUploaderView(
                    this, tableName, binding.uploaderView
                )
            } else {
                binding.uploaderView.visibility = View.GONE
            }
        }

        // 绑定事件监听器
        binding.btnSave.setOnClickListener {
            // 检查表单中必选项非空
            val resultMap: HashMap<String, Any?>
            // The form result throws when it is not acceptable; the exception message is shown and
            // nothing is saved.
            try {
                resultMap = binding.flowTable.result
            } catch (ex: Exception) {
                ToastUtils.showShortToast(mContext, ex.message)
                return@setOnClickListener
            }
            val multimedia: List<Multimedia>
            try {
                // Reading the uploader can throw as well, with the same handling.
                multimedia = binding.uploaderView.data
            } catch (ex: Exception) {
                ToastUtils.showShortToast(mContext, ex.message)
                return@setOnClickListener
            }
            // The point defaults to the task's center, so this only triggers when the task had no
            // center and none was picked.
            if (selectPoint == null) {
                ToastUtils.showShortToast(mContext, "请选择工单位置")
                return@setOnClickListener
            }
            // Copied into a local val so the confirm lambda captures a non-null value.
            val flow = flowInfo
            if (flow == null) {
                ToastUtils.showShortToast(mContext, "流程配置未加载")
                return@setOnClickListener
            }
            // uploadData is called without a node or users, so only the save request runs.
            DialogUtils.showTitleMessageDialog(this, "消息", "是否确认保存工单？") { _, _ ->
                this.uploadData(
                    flow, resultMap, multimedia
                )
            }
        }
        // Repeats the save button's checks, then opens node selection; the second lambda there
        // asks for confirmation before the chosen node, users and message reach uploadData.
        binding.btnCommit.setOnClickListener {
            // 检查表单中必选项非空
            val resultMap: HashMap<String, Any?>
            try {
                resultMap = binding.flowTable.result
            } catch (ex: Exception) {
                ToastUtils.showShortToast(mContext, ex.message)
                return@setOnClickListener
            }
            val multimedia: List<Multimedia>
            try {
                multimedia = binding.uploaderView.data
            } catch (ex: Exception) {
                ToastUtils.showShortToast(mContext, ex.message)
                return@setOnClickListener
            }
            if (selectPoint == null) {
                ToastUtils.showShortToast(mContext, "请选择工单位置")
                return@setOnClickListener
            }

            val flow = flowInfo
            if (flow == null) {
                ToastUtils.showShortToast(mContext, "流程配置未加载")
                return@setOnClickListener
            }

            // 提交后，需要选择节点和处理人。处理人可以多个
            NodeSelectActivity.start(
                executeIntent,
                "办理",
                flowInfo?.nodeList ?: emptyList(),
                { node, userList, msg ->
                    // 获取到节点和处理人，上传所有数据
                    this.uploadData(
                        flow, resultMap, multimedia,
                        node, userList, msg
                    )
                },
                { activity, callback ->
                    DialogUtils.showTitleMessageDialog(activity.activity,
                        "消息", "是否提交工单办理？") { _, _ ->
                        callback()
                    }
                })
        }

        // 获取工单多媒体记录
        this.queryMultimedia(taskInfo?.bizKey ?: "") { list ->
            // 设置多媒体数据
            binding.uploaderView.setData(list)
        }
    }

    /**
     * 获取数据，立即获取表单的字段视图
     */
    private fun syncCreateInfo(callback: (FlowCreateInfo) -> Unit) {
        // A null response stops silently. An empty table list leaves the form without fields. On
        // failure, confirming the dialog retries with the same callback, and each retry is a fresh
        // request.
        executeRequest(request = {
            getModelObject(TaskRequest::class.java).queryCreateTaskFlow()
        }, onSuccess = {
            if (it == null) return@executeRequest
            callback(it)
            val table = it.task.table
            if (table.isEmpty()) return@executeRequest
            this.syncTableInfo(table[0].table ?: "", callback = { fieldList ->
                binding.flowTable.setFieldList(fieldList, taskInfo?.order?.orderData)
                binding.flowTable.handler.post {
                    // Posted to the form's handler so the lookups by name run after the current
                    // work that setFieldList started; the views can be found by then.
                    this.initFieldDefaultData()
                }
            })
        }, onFail = {
            DialogUtils.showTitleMessageDialog(this, "消息", "${it.message}，是否重新查询流程配置？") { _, _ ->
                syncCreateInfo(callback)
            }
        })
    }

    /**
     * 获取表信息视图
     */
    fun syncTableInfo(tableName: String, callback: (List<Field>) -> Unit) {
        // The request runs three steps in order: it stores the detail into taskInfo.order, it
        // saves the table's dictionaries into the local dictionary store, and it returns the
        // table's fillable field config. The detail must be stored before the onSuccess callback
        // passes taskInfo's order data to setFieldList. Retries on failure work the same way as in
        // syncCreateInfo.
        executeRequest(
            request = {
                // 查询任务信息
                val taskOrder = getModelObject(TaskRequest::class.java).queryTaskDetail(
                    taskInfo?.bizKey ?: "", tableName
                )
                // 将详情放进去
                taskInfo?.order = taskOrder
                // 同步字典值后获取字段配置
                val dictList = getModelObject(DictRequest::class.java)
                    .queryTableDictConfig(tableName)
                // 初始化字典，并且缓存本地数据库
                MapView.getDict(getString(R.string.core_g_mobile_file_name))?.saveDict(dictList)
                getModelObject(DictRequest::class.java).queryTableConfig(
                    tableName,
                    FieldShowType.FILL_ABLE
                )
            },
            onSuccess = {
                if (it == null) return@executeRequest
                callback(it)
            },
            onFail = {
                DialogUtils.showTitleMessageDialog(this,
                    "消息", "${it.message}，是否重新查询字段配置？") { _, _ ->
                    syncTableInfo(tableName, callback)
                }
            })
    }

    /**
     * 设置字段的默认状态
     */
    fun initFieldDefaultData() {
        // Identity and contact fields are locked; the hints are cleared on the locked order fields
        // so that empty ones show blank.
        binding.flowTable.getFieldViewByName("orderSource")?.setEditable(false)
        binding.flowTable.getFieldViewByName("orderSource")?.hint = ""
        binding.flowTable.getFieldViewByName("orderId")?.setEditable(false)
        binding.flowTable.getFieldViewByName("orderId")?.hint = ""
        binding.flowTable.getFieldViewByName("orderNumber")?.setEditable(false)
        binding.flowTable.getFieldViewByName("orderNumber")?.hint = ""
        binding.flowTable.getFieldViewByName("contactId")?.setEditable(false)
        binding.flowTable.getFieldViewByName("contactPhone")?.setEditable(false)
        binding.flowTable.getFieldViewByName("subunit")?.setEditable(false)
        binding.flowTable.getFieldViewByName("remark")?.setValueType(1)
    }

    /**
     * 上传数据，通用方法，可以提交工单
     * @param flowInfo 流程对象
     * @param resultMap 结果参数
     * @param multimedia 多媒体
     * @param node 流程节点(提交工单时才有)
     * @param userList 用户列表(提交工单时才有)
     * @param option 流程流转意见(提交工单时才有)
     */
    fun uploadData(
        flowInfo: FlowCreateInfo,
        resultMap: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
        node: FlowNodeInfo? = null,
        userList: List<UserGeneralInfo> = emptyList(),
        option: String? = null,
    ) {
        // 获取最终数据
        resultMap["coordinate"] = CoordinateUtils.geometry2Coordinate(selectPoint)

        // The progress dialog is cancelled on both outcomes, before anything else is shown.
        DialogUtils.showProgressDialog(this, "正在提交...")
        executeRequest(request = {
            val bizKey = getModelObject(TaskRequest::class.java).saveCreateTaskFlow(
                flowInfo, resultMap, multimedia, taskInfo?.bizKey
            )
            // 提交工单才会有节点
            if (node != null && userList.isNotEmpty()) {
                // Runs only when a node and at least one user were chosen, and receives the bizKey
                // that the save returned. Saving with an empty user list therefore only saves.
                getModelObject(TaskRequest::class.java).startCreateTaskFlow(
                    bizKey,
                    flowInfo,
                    resultMap,
                    multimedia,
                    node,
                    userList,
                    option
                )
            }
        }, onSuccess = {
            DialogUtils.cancelProgressDialog()
            if (it == null) return@executeRequest
            ToastUtils.showShortToast(mContext, "提交成功")
            // 返回上一级任务详情重新初始化
            setResult(Activity.RESULT_OK)
            finish()
        }, onFail = {
            DialogUtils.cancelProgressDialog()
            DialogUtils.showAlertDialog(
                this,
                "消息",
                "${it.message}，请重新操作！"
            ) { _, _ ->
                setResult(Activity.RESULT_OK)
                // The failure path also sets RESULT_OK once the alert is confirmed, so the
                // caller's callback from start runs after either outcome.
                finish()
            }
        })
    }
}
