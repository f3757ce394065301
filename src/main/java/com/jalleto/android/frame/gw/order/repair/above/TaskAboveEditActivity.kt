/*
 * Edits an existing repair work order that arrives as an OrderTaskInfo in the intent. It loads the
 * flow creation info, then the order's detail, dictionary and form fields, and fills a dynamic
 * form with the stored order data. The location is kept in selectPoint, which starts from the
 * task's center and is replaced by map picks made from the address field; uploadData writes it
 * into the coordinate entry before sending. Save stores the form only, while commit also needs
 * photos and a chosen node and users, and starts the flow after saving.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowCreateInfo
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.above.ope.NodeSelectActivity
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.dict.DictRequest
import com.jalleto.android.frame.phone.base.system.request.dict.FieldShowType
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.base.v2.MapSelectActivity
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ActivityTaskAboveCreateBinding
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.system.entity.Multimedia
import com.jalleto.android.gw.base.view.FieldView
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager

/**
 * @describe: 修改抢修工单
 *
 */
class TaskAboveEditActivity : AppActivity() {

    /**
     * 工单信息
     */
    var taskInfo: OrderTaskInfo? = null

    /**
     * 流程创建信息
     */
    var flowInfo: FlowCreateInfo? = null

    /**
     * 地图选择坐标
     */
    var selectPoint: Point? = null

    companion object {


        /**
         * Opens the editor for one task, passed as the "task" extra. The callback runs only when
         * the editor finishes with RESULT_OK, which uploadData sets both after a successful
         * submission and after the user dismisses its error dialog.
         */
        fun start(exe: IExecuteManager, task: OrderTaskInfo, callback: () -> Unit) {
            val intent = Intent(exe.applicationContext, TaskAboveEditActivity::class.java)
            intent.putExtra("task", task)
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    // 刷新数据
                    callback()
                }
            }
        }

    }

    lateinit var binding: ActivityTaskAboveCreateBinding

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskAboveCreateBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.navBarView.setTitle("修改抢修工单")
        binding.navBarView.setOnLeftClickListener { finish() }
        // The safe cast gives null for a missing or wrongly typed extra, and the screen then
        // closes before any request is made.
        taskInfo = intent.getSerializableExtra("task") as? OrderTaskInfo
        if (null == taskInfo) {
            // 工单参数不能为空
            ToastUtils.showShortToast(mContext, "无效的任务数据")
            finish()
            return
        }
        // Starts the map picker at the stored location, so a save without a new pick still sends
        // the existing coordinate.
        selectPoint = taskInfo!!.center

        binding.flowTable.setActivityGet { executeIntent }
        // 设置自定义地址录入视图
        binding.flowTable.setCustomInitCallback("address", { view, fieldInfo, value ->
            view.setHint("请选择" + fieldInfo.alias)
            // Clearing the dictionary type and selector makes the address plain text, filled from
            // the map picker.
            view.setDictType(null)
            view.setSingleSelector(null)
            view.setValue(value?.toString())
            // Opens the picker at the current selectPoint with the current text. On return it
            // writes the content to the address, "x,y" to the coordinate field (x=120.5, y=30.25
            // gives "120.5,30.25") and the point to selectPoint.
            view.setRightMenuClick(R.mipmap.ic_base_map_overlay_position) {
                MapSelectActivity.startPointAndContent(
                    executeIntent,
                    selectPoint,
                    view.valueWithoutThrows?.toString()
                ) { point, content ->
                    view.setValue(content)
                    val coordinateView = binding.flowTable.getFieldViewByName("coordinate")
                    coordinateView?.setValue("${point.x},${point.y}")
                    selectPoint = point
                }
            }
        })
        // 设置时间选择器
        ViewInitUtils.initDateSelector(
            this,
            "yyyy-MM-dd HH:mm",
            *arrayOf(binding.fieldPlanTime)
        )
        // 抢修时间类型
        binding.flowTable.setCustomInitCallback("planTimeType", { view, fieldInfo, value ->
            view.setHint("请选择计划抢修时间")
            view.setDictType("GW466")
            view.setRequired(true)
            view.setValue(value?.toString())
            ViewInitUtils.initOptionSingleSelector(this, view)
            // The separate fieldPlanTime view is shown only while the selected code is "GW466002"
            // and is hidden for any other code. A null code leaves visibility unchanged, so the
            // view keeps its layout state until a code is chosen.
            view.setCodeChangedCallback {
                if (it != null) {
                    if (it == "GW466002") {
                        binding.fieldPlanTime.visibility = View.VISIBLE
                    } else {
                        binding.fieldPlanTime.visibility = View.GONE
                    }
                }
            }
        })

        // 获取工单抢修流程信息
        syncCreateInfo {
            this.flowInfo = it
            // The uploader appears only when the flow task allows attachments. Its table name is
            // the first table's, or "" when the list is empty or that name is null.
            if (it.task.attach) {
                // 配置多媒体上传视图
                binding.uploaderView.visibility = View.VISIBLE
                ViewInitUtils.initUploaderView(
                    this,
                    (if (it.task.table.isEmpty()) "" else it.task.table[0].table)
                        ?: "", binding.uploaderView
                )
            } else {
                binding.uploaderView.visibility = View.GONE
            }
        }
        // Save checks less than commit: photos are optional and no node is chosen, so uploadData
        // only saves. Any exception from reading the form result or from the explicit checks
        // becomes a toast, and nothing is sent.
        binding.btnSave.setOnClickListener {
            try {
                val resultMap = binding.flowTable.result
                // planTime comes from fieldPlanTime only while that view is visible. The form's
                // own planTime field is hidden in initFieldDefaultData, so otherwise the map keeps
                // whatever the form result holds.
                if (binding.fieldPlanTime.visibility == View.VISIBLE) {
                    resultMap["planTime"] = binding.fieldPlanTime.value?.toString()
                }
                val multimediaResult = binding.uploaderView.data
                if (null == selectPoint) {
                    throw RuntimeException("请选择工单位置")
                }
                val info = flowInfo ?: throw RuntimeException("流程配置未加载")
                DialogUtils.showTitleMessageDialog(this, "消息", "是否确认保存工单？") { dialog, witch ->
                    uploadData(info, resultMap, multimediaResult)
                }
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
            }
        }
        // Commit needs at least one attachment and a location, then lets the user pick a node,
        // users and an opinion. The second lambda asks for confirmation before NodeSelectActivity
        // goes on, and the first hands the choice to uploadData.
        binding.btnCommit.setOnClickListener {
            try {
                val resultMap = binding.flowTable.result
                if (binding.fieldPlanTime.visibility == View.VISIBLE) {
                    resultMap["planTime"] = binding.fieldPlanTime.value?.toString()
                }
                val multimediaResult = binding.uploaderView.data
                if (multimediaResult.isEmpty()) {
                    throw RuntimeException("请上传照片")
                }
                if (null == selectPoint) {
                    throw RuntimeException("请选择工单位置")
                }
                val info = flowInfo ?: throw RuntimeException("流程配置未加载")
                NodeSelectActivity.start(
                    executeIntent,
                    "办理",
                    flowInfo?.nodeList ?: emptyList(),
                    { node, userList, opinion ->
                        uploadData(info, resultMap, multimediaResult, node, userList, opinion)
                    },
                    { executeManager, callback ->
                        DialogUtils.showTitleMessageDialog(executeManager.activity,
                            "消息",
                            "是否提交工单办理？"
                        ) { dialog, witch ->
                            callback()
                        }
                    })
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
            }
        }

        // 查询工单多媒体
        queryMultimedia(taskInfo?.bizKey ?: "") {
            binding.uploaderView.data = it
        }
    }

    /**
     * 提交工单数据
     */
    fun uploadData(
        flowInfo: FlowCreateInfo,
        resultMap: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
        node: FlowNodeInfo? = null,
        userList: List<UserGeneralInfo> = emptyList(),
        opinion: String? = null
    ) {
        // Overwrites any coordinate in the form result with the one derived from selectPoint.
        resultMap["coordinate"] = CoordinateUtils.geometry2Coordinate(selectPoint)
        DialogUtils.showProgressDialog(this, "正在提交...")
        executeRequest({
            // Saves the form under the task's existing bizKey. It then starts the flow with the
            // returned businessKey only when a node and at least one user were chosen, which the
            // save button never passes.
            val businessKey =
                getModelObject(TaskAboveRequest::class.java).saveCreateTaskFlow(
                    flowInfo,
                    resultMap,
                    multimedia,
                    taskInfo?.bizKey
                )
            // 提交业务
            if (node != null && !userList.isNullOrEmpty()) {
                getModelObject(TaskAboveRequest::class.java).startCreateTaskFlow(
                    businessKey,
                    flowInfo,
                    resultMap,
                    multimedia,
                    node,
                    userList,
                    opinion
                )
            }
        }, {
            DialogUtils.cancelProgressDialog()
            // The progress dialog closes before the null check, so a null result leaves the screen
            // open with no message.
            if (null == it) return@executeRequest
            ToastUtils.showShortToast(mContext, "提交成功")
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            // On failure the message is shown, and closing the dialog still finishes with
            // RESULT_OK, so the launcher's callback runs.
            DialogUtils.showAlertDialog(this, "消息", "${it.message}，请重新操作！") { dialog, witch ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * 获取工单创建信息
     */
    private fun syncCreateInfo(
        callback: (FlowCreateInfo) -> Unit
    ) {
        executeRequest({
            // 获取流程创建信息
            getModelObject(TaskAboveRequest::class.java).queryCreateTaskFlow()
        }, {
            // The callback runs before the table check, so flowInfo and the uploader are set up
            // even when the flow has no table.
            if (null == it) return@executeRequest
            callback(it)
            // 同步获取抢修工单表单信息
            if (it.task.table.isNullOrEmpty()) return@executeRequest
            // Only the first table's form is loaded, and a null name becomes "".
            syncTableInfo(it.task.table[0].table ?: "") { fieldList ->
                binding.flowTable.setFieldList(
                    fieldList,
                    taskInfo?.order?.orderData
                )
                // Posted so the defaults are applied after setFieldList; orderId and orderNumber
                // from the loaded orderData are kept.
                binding.flowTable.handler.post {
                    // 设置默认值
                    initFieldDefaultData()
                }
            }
        }, {
            // Each confirmation repeats the whole query with the same callback.
            DialogUtils.showTitleMessageDialog(
                this,
                "消息",
                "${it.message}，是否重新查询流程配置？"
            ) { _, _ ->
                syncCreateInfo(callback)
            }
        })
    }

    /**
     * 同步查询抢修工单表单信息
     */
    fun syncTableInfo(tableName: String, callback: (List<Field>) -> Unit) {
        executeRequest({
            // 获取工单详情
            val orderInfo =
                getModelObject(TaskAboveRequest::class.java).queryTaskDetail(
                    taskInfo?.bizKey ?: "",
                    tableName
                )
            // The order is stored on taskInfo before the fields are returned, because
            // syncCreateInfo passes taskInfo.order.orderData to setFieldList as the initial
            // values. The table's dictionary config is then saved into the store named by
            // core_g_mobile_file_name, and only the fill-able field config becomes the result.
            taskInfo?.order = orderInfo
            // 获取字典
            val dictList =
                getModelObject(DictRequest::class.java).queryTableDictConfig(tableName)
            // 存储字典信息
            MapView.getDict(getString(R.string.core_g_mobile_file_name))
                ?.saveDict(dictList)
            // 获取表结构
            getModelObject(DictRequest::class.java).queryTableConfig(
                tableName,
                FieldShowType.FILL_ABLE
            )
        }, {
            if (null == it) return@executeRequest
            callback(it)
        }, {
            DialogUtils.showTitleMessageDialog(
                this,
                "消息",
                "${it.message}，是否重新查询字段配置？"
            ) { _, _ ->
                syncTableInfo(tableName, callback)
            }
        })
    }


    /**
     * 初始化字段默认值
     */
    fun initFieldDefaultData() {
        // orderId is locked and, only when empty, given a new value: "HF" plus a 17-digit
        // timestamp to the millisecond, 19 characters in all.
        binding.flowTable.getFieldViewByName("orderId")?.isEditable = false
        binding.flowTable.getFieldViewByName("orderId")?.let {
            if (it.valueWithoutThrows?.toString().isNullOrEmpty())
                it.setValue("HF" + DateUtils.getStringByFormat("yyyyMMddHHmmssSSS"))
        }
        binding.flowTable.getFieldViewByName("orderNumber")?.isEditable = false
        binding.flowTable.getFieldViewByName("orderNumber")?.setHint("")
        // orderNumber is locked and its hint removed; an empty value is set to "" so the field
        // shows blank.
        binding.flowTable.getFieldViewByName("orderNumber")?.let {
            if (it.valueWithoutThrows?.toString().isNullOrEmpty()) it.setValue("")
        }
        // These fields stay in the form result while hidden. coordinate is replaced in uploadData,
        // and planTime is replaced by fieldPlanTime while that view is visible.
        binding.flowTable.getFieldViewByName("createTime")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("coordinate")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("planTime")?.visibility = View.GONE
        // 施派单位
        binding.flowTable.getFieldViewByName("subunit")?.let {
            it.isEditable = false
            // Unlike orderId, these three fields are overwritten with the current user's
            // department name, name and mobile even when the order already holds values. If the
            // view has no handler yet, the post is skipped and no value is set.
            it.handler?.post {
                it.setValue(UserConfig.getUser()?.department?.name)
            }
        }
        // 施派人
        binding.flowTable.getFieldViewByName("creator")?.let {
            it.isEditable = false
            it.handler?.post {
                it.setValue(UserConfig.getUser()?.name)
            }
        }
        // 联系电话
        binding.flowTable.getFieldViewByName("contactPhone")?.let {
            it.isEditable = false
            it.handler?.post {
                it.setValue(UserConfig.getUser()?.mobile)
            }
        }
    }

}
