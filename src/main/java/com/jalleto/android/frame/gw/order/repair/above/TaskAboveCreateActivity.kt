/*
 * Builds a screen for creating a repair task and submitting it either as a saved draft or as a
 * started flow. syncCreateInfo loads the flow configuration, then syncTableInfo loads the field
 * configuration into flowTable, and initFieldDefaultData pre-fills fields from the current user
 * and from an optional "repair" or "leakInfo" extra. Save and commit both read the form, then call
 * uploadData; only commit passes a chosen node and handlers so the flow is started. selectPoint is
 * shared state set by the map picker or by the extras, required by both buttons and turned into
 * the coordinate value when uploading.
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
import com.jalleto.android.frame.gw.order.leak.LeakRequest
import com.jalleto.android.frame.gw.order.leak.LeakTaskBean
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
import com.jalleto.android.frame.phone.order.bean.RepairInfo
import com.jalleto.android.frame.phone.order.databinding.ActivityTaskAboveCreateBinding
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.system.entity.Multimedia
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager

class TaskAboveCreateActivity : AppActivity() {

    /**
     * Inflated in onCreate; every listener and network callback below reaches its views through
     * it.
     */
    private lateinit var binding: ActivityTaskAboveCreateBinding

    /**
     * Null until syncCreateInfo succeeds; while null, both buttons stop with the "流程配置未加载"
     * message.
     */
    private var flowInfo: FlowCreateInfo? = null

    companion object {
        /**
         * The callback runs only on RESULT_OK, which uploadData sets both after a successful
         * submit and after a failure alert is confirmed.
         */
        fun start(exe: IExecuteManager, callback: () -> Unit) =
            exe.startActivity(
                Intent(exe.applicationContext, TaskAboveCreateActivity::class.java)
            ) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) callback()
            }

        /**
         * Passes the repair under "repair", which initFieldDefaultData reads to pre-fill the order
         * number, address and location; no result is awaited.
         */
        fun startFromOldRepair(exe: IExecuteManager, repair: RepairInfo) {
            val intent = Intent(exe.applicationContext, TaskAboveCreateActivity::class.java)
            intent.putExtra("repair", repair)
            exe.startActivity(intent)
        }

        /**
         * The callback runs for any result code; the "leakInfo" extra is read by
         * initFieldDefaultData for defaults and by uploadData to link the leak after a started
         * flow.
         */
        fun startFromLeak(exe: IExecuteManager, leak: LeakTaskBean, callback: () -> Unit) {
            val intent = Intent(exe.applicationContext, TaskAboveCreateActivity::class.java)
            intent.putExtra("leakInfo", leak)
            exe.startActivity(intent) { _, _ ->
                callback()
            }
        }
    }


    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskAboveCreateBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.navBarView.setOnLeftClickListener {
            finish()
        }

        binding.flowTable.setActivityGet { getExecuteIntent() }
        // Turns the address field into free text with no dictionary or selector, plus a map button
        // for choosing the location.
        binding.flowTable.setCustomInitCallback("address") { view, field, data ->
            view.setHint("请选择${field.alias}")
            view.dictType = null
            view.setSingleSelector(null)
            view.value = data?.toString()

            view.setRightMenuClick(R.mipmap.ic_base_map_overlay_position) {
                val address = view.getValueWithoutThrows()
                // The picker opens at the current selectPoint and typed address. On return it
                // writes the address text, puts "x,y" into the hidden coordinate field (a point
                // with x 120.5 and y 30.2 gives "120.5,30.2") and stores the point that both
                // buttons require.
                MapSelectActivity.startPointAndContent(
                    getExecuteIntent(), selectPoint, address?.toString()
                ) { point, content ->
                    view.value = content
                    binding.flowTable.getFieldViewByName("coordinate")
                        ?.value = "${point.x},${point.y}"
                    selectPoint = point
                }
            }
        }


        ViewInitUtils.initDateSelector(
            this,
            "yyyy-MM-dd HH:mm", binding.fieldPlanTime
        )

        // Plan time type is a required single-select over the GW466 dictionary.
        binding.flowTable.setCustomInitCallback("planTimeType") { view, _, data ->
            view.setHint("请选择计划抢修时间")
            view.dictType = "GW466"
            view.setRequired(true)
            view.value = data?.toString()

            ViewInitUtils.initOptionSingleSelector(this, view)

            // The plan time field is only shown for the "GW466002" option
            view.setCodeChangedCallback { value ->
                if (value != null) {
                    if (value == "GW466002") {
                        binding.fieldPlanTime.visibility = View.VISIBLE
                    } else {
                        binding.fieldPlanTime.visibility = View.GONE
                    }
                }
            }
        }

        // The uploader is shown only when the task allows attachments, and it is bound to the
        // first configured table.
        syncCreateInfo {
            flowInfo = it
            if (it.task.attach) {
                binding.uploaderView.visibility = View.VISIBLE
                ViewInitUtils.initUploaderView(
                    this,
                    it.task.table.getOrNull(0)?.table ?: "",
                    binding.uploaderView
                )
            } else {
                binding.uploaderView.visibility = View.GONE
            }
        }

        binding.btnSave.setOnClickListener {
            // Any exception in this block, including one thrown while reading the form, becomes a
            // toast with its message, and nothing is submitted.
            try {
                val resultMap = binding.flowTable.result
                // planTime is added only while the separate date field is visible, that is after
                // "GW466002" was chosen.
                if (binding.fieldPlanTime.visibility == View.VISIBLE) {
                    resultMap["planTime"] = binding.fieldPlanTime.value?.toString()
                }

                val multimediaList = binding.uploaderView.getData()
                // Saving needs a location but, unlike commit, no photos.
                if (selectPoint == null) {
                    throw RuntimeException("请选择工单位置")
                }
                val info = flowInfo ?: throw RuntimeException("流程配置未加载")

                // uploadData gets no node or handlers here, so the task is saved without starting
                // the flow.
                DialogUtils.showTitleMessageDialog(
                    this,
                    "消息", "是否确认保存工单？"
                ) { _, _ ->
                    uploadData(info, resultMap, multimediaList)
                }

            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
            }
        }

        binding.btnCommit.setOnClickListener {
            try {
                val resultMap = binding.flowTable.result
                if (binding.fieldPlanTime.visibility == View.VISIBLE) {
                    resultMap["planTime"] = binding.fieldPlanTime.value?.toString()
                }

                val multimediaList = binding.uploaderView.getData()
                // Commit requires at least one uploaded photo.
                if (multimediaList.isEmpty()) {
                    throw RuntimeException("请上传照片")
                }
                if (selectPoint == null) {
                    throw RuntimeException("请选择工单位置")
                }
                val info = flowInfo ?: throw RuntimeException("流程配置未加载")

                // The picker lists the flow's nodes. The first lambda receives the chosen node,
                // handlers and opinion and uploads. The second wraps the picker's final action in
                // a confirmation dialog shown on the picker's own activity.
                NodeSelectActivity.start(getExecuteIntent(), "办理",
                    flowInfo?.nodeList ?: emptyList(),
                    { node, userList, opinion ->
                        uploadData(info, resultMap, multimediaList, node, userList, opinion)
                    },
                    { manager, action ->
                        DialogUtils.showTitleMessageDialog(
                            manager.activity, "消息", "是否提交工单办理？"
                        ) { _, _ ->
                            action()
                        }
                    }
                )
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
            }
        }
    }

    /**
     * Set by the map picker or from the repair or leak coordinate; a null value blocks both
     * buttons.
     */
    private var selectPoint: Point? = null

    private fun uploadData(
        flowInfo: FlowCreateInfo,
        resultMap: HashMap<String, Any?>, multimediaList: List<Multimedia>,
        startNode: FlowNodeInfo? = null, userList: List<UserGeneralInfo> = emptyList(),
        opinion: String? = null
    ) {

        // Replaces the "x,y" text the map picker put in the coordinate field with the value
        // converted from selectPoint.
        resultMap["coordinate"] = CoordinateUtils.geometry2Coordinate(selectPoint)

        DialogUtils.showProgressDialog(this, "正在提交...")
        // Runs in order: save the task and get an order id, then start the flow only when a node
        // and handlers were picked, then link the leak.
        executeRequest({
            var orderId =
                getModelObject(TaskAboveRequest::class.java).saveCreateTaskFlow(
                    flowInfo, resultMap, multimediaList
                )
            // Only start the flow when a node and handlers were chosen
            if (startNode != null && userList.isNotEmpty()) {
                getModelObject(TaskAboveRequest::class.java).startCreateTaskFlow(
                    orderId, flowInfo, resultMap, multimediaList, startNode, userList, opinion
                )

                // The leak is linked using the form's "orderId" value, not the id returned by the
                // save call.
                if (intent.getSerializableExtra("leakInfo") is LeakTaskBean) {
                    val leakInfo = intent.getSerializableExtra("leakInfo") as LeakTaskBean
                    getModelObject(LeakRequest::class.java).leakOrderWithRepair(
                        leakInfo.leakageId!!,
                        resultMap["orderId"] as? String ?: "", "maintenanceUp", null
                    )
                }
            }
        }, {
            DialogUtils.cancelProgressDialog()
            // A null result only dismisses the progress dialog; the screen stays open.
            if (it == null) return@executeRequest

            ToastUtils.showShortToast(mContext, "提交成功")
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            // After a failure the user can only acknowledge it; confirming still sets RESULT_OK
            // and finishes, so the caller's callback runs.
            DialogUtils.cancelProgressDialog()
            DialogUtils.showAlertDialog(
                this, "消息", "${it.message}，请重新操作！"
            ) { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * The callback runs before the table configuration loads, so flowInfo is set even if that
     * later step fails. A retry from the error dialog repeats the whole query and calls the
     * callback again.
     */
    private fun syncCreateInfo(callback: (FlowCreateInfo) -> Unit) {
        executeRequest({
            getModelObject(TaskAboveRequest::class.java).queryCreateTaskFlow()
        }, {
            if (it == null) return@executeRequest

            callback.invoke(it)

            // With no configured table the form stays empty and no defaults are applied.
            val table = it.task.table.getOrNull(0) ?: return@executeRequest
            syncTableInfo(table.table ?: "") { filedList ->
                binding.flowTable.setFieldList(filedList)
                // Defaults are posted so that they run after setFieldList has created the field
                // views.
                binding.flowTable.handler.post {
                    initFieldDefaultData()
                }
            }
        }, {
            DialogUtils.showTitleMessageDialog(
                this, "消息", "${it.message}，是否重新查询流程配置？"
            ) { _, _ ->
                syncCreateInfo(callback)
            }
        })
    }

    /**
     * The table's dictionary config is saved into the map dictionary store before the fillable
     * field list is requested, so dictionary-coded fields are available when the form is built. An
     * error offers a retry of both queries.
     */
    private fun syncTableInfo(tableName: String, callback: (List<Field>) -> Unit) {
        executeRequest({
            val dicts =
                getModelObject(DictRequest::class.java).queryTableDictConfig(tableName)
            val fileName = getString(R.string.core_g_mobile_file_name)

            MapView.getDict(fileName)?.saveDict(dicts)
            getModelObject(DictRequest::class.java).queryTableConfig(
                tableName, FieldShowType.FILL_ABLE
            )
        }, {
            if (it == null) return@executeRequest

            callback.invoke(it)
        }, {
            DialogUtils.showTitleMessageDialog(
                this, "消息", "${it.message}，是否重新查询字段配置？"
            ) { _, _ ->
                syncTableInfo(tableName, callback)
            }
        })
    }

    private fun initFieldDefaultData() {
        val repairInfo = intent.getSerializableExtra("repair") as? RepairInfo
        val leakInfo = intent.getSerializableExtra("leakInfo") as? LeakTaskBean

        binding.flowTable.getFieldViewByName("orderId")?.setEditable(false)
        // The order number is "HF" followed by the time, formatted yyyyMMddHHmmssSSS down to the
        // millisecond.
        binding.flowTable.getFieldViewByName("orderId")?.value =
            "HF${DateUtils.getStringByFormat("yyyyMMddHHmmssSSS")}"
        // These stay hidden: coordinate is filled from selectPoint, and planTime is supplied by
        // the separate date field.
        binding.flowTable.getFieldViewByName("createTime")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("coordinate")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("planTime")?.visibility = View.GONE

        binding.flowTable.getFieldViewByName("subunit")?.apply {
            setEditable(false)
            // Posted to the field view's own handler; if the view has no handler, the value is not
            // set.
            handler?.post {
                value = UserConfig.user?.department?.name
            }
        }
        binding.flowTable.getFieldViewByName("creator")?.apply {
            setEditable(false)
            handler?.post {
                value = UserConfig.user?.name
            }
        }
        binding.flowTable.getFieldViewByName("contactPhone")?.apply {
            setEditable(false)
            handler?.post {
                value = UserConfig.user?.mobile
            }
        }

        // Posted to the table's handler so that it runs after the steps above. A coordinate that
        // does not convert to a Point leaves selectPoint null, and the user must pick the location
        // on the map.
        if (repairInfo != null) {
            binding.flowTable.handler.post {
                binding.flowTable.getFieldViewByName("orderNumber")?.setEditable(false)
                binding.flowTable.getFieldViewByName("orderNumber")?.setHint("")
                binding.flowTable.getFieldViewByName("orderNumber")?.value = repairInfo.hotline_id

                val geometry = CoordinateUtils.coordinate2Geometry(repairInfo.coordinate)
                selectPoint = geometry as? Point

                binding.flowTable.getFieldViewByName("address")
                    ?.value = repairInfo.address ?: repairInfo.happened_address
            }
        }
        // A leak task fills location, address, pipe material and diameter, and sets a fixed
        // leakage source.
        if (leakInfo != null) {
            binding.flowTable.handler.post {
                val geometry = CoordinateUtils.coordinate2Geometry(leakInfo.coordinate)
                selectPoint = geometry as? Point

                binding.flowTable.getFieldViewByName("address")
                    ?.value = leakInfo.address
                binding.flowTable.getFieldViewByName("material")
                    ?.value = leakInfo.material
                binding.flowTable.getFieldViewByName("diameter")
                    ?.value = leakInfo.diameter
                binding.flowTable.getFieldViewByName("leakageSource")
                    ?.value = "检漏科"
            }
        }
    }
}
