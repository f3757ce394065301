/*
 * Provides a screen for creating a repair work order as a flow task. It first loads the flow
 * configuration, then the field list of the flow's first table, builds a dynamic form from it and
 * prefills defaults from the current user and from any repair or leak extra. The address, content,
 * specification and sumPrice fields get custom wiring: a map picker, a content choice that drives
 * the specification options, and a specification choice that drives the price. Both buttons need
 * the form result, the attachments, `selectPoint` and `flowInfo` before they act. Save stores the
 * order only, while Commit first asks for the next node, handlers and opinion, then stores and
 * starts the flow.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowCreateInfo
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.leak.LeakRequest
import com.jalleto.android.frame.gw.order.leak.LeakTaskBean
import com.jalleto.android.frame.gw.order.repair.TaskRequest
import com.jalleto.android.frame.gw.order.repair.TaskUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.dict.DictRequest
import com.jalleto.android.frame.phone.base.system.request.dict.FieldShowType
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserRequest
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.base.v2.MapSelectActivity
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.bean.RepairInfo
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderOpeRepairCreateBinding
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.system.entity.Multimedia
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager

class TaskOpeCreateActivity : AppActivity() {
    lateinit var binding: ActivityOrderOpeRepairCreateBinding

    /**
     * Stays null until `syncCreateInfo` delivers the configuration; both buttons refuse to act
     * while it is null.
     */
    internal var flowInfo: FlowCreateInfo? = null
    /**
     * Set by the map picker or by the repair or leak prefill. It is mandatory for both buttons and
     * becomes the "coordinate" entry in `uploadData`.
     */
    var selectPoint: Point? = null

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderOpeRepairCreateBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.navBarView.setOnLeftClickListener {
            finish()
        }
        // The form gets `executeIntent` through a getter, so it can start other screens from this
        // activity.
        binding.flowTable.setActivityGet {
            executeIntent
        }
        // Clearing `dictType` and `singleSelector` stops the address from being picked from a
        // dictionary. Its value comes only from the map picker, a default value or a prefill.
        binding.flowTable.setCustomInitCallback("address") { fieldView, field, defaultValue ->
            fieldView.hint = "请选择${field.alias}"
            fieldView.dictType = null
            fieldView.singleSelector = null
            fieldView.value = defaultValue?.toString()
            // The current point is passed to the map. Its callback writes the point and the shown
            // address together, so the two stay in step.
            fieldView.setRightMenuClick(R.mipmap.ic_base_map_overlay_position) {
                // 传递已有点至地图
                MapSelectActivity.startPoint(executeIntent, selectPoint) { point, address ->
                    selectPoint = point
                    fieldView.value = address
                }
            }
        }
        binding.flowTable.setCustomInitCallback("content") { fieldView, field, defaultValue ->
            fieldView.hint = "请选择${field.alias}"
            fieldView.isSelector = true
            fieldView.dictType = null
            fieldView.value = defaultValue?.toString()
            // The no-argument call gives the top-level price entries. Picking one passes its code
            // back to the same lookup to get that entry's children.
            val options = TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent())
            fieldView.options = options
            ViewInitUtils.initOptionSingleSelector(this, fieldView)
            fieldView.setCodeChangedCallback { code ->
                // 按所选内容刷新规格选项
                binding.flowTable.getFieldViewByName("specification")?.apply {
                    this.options = TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent(code))
                    // The specification value is cleared, so a specification chosen under the
                    // previous content cannot remain after the content changes.
                    value = null
                }
            }
        }
        binding.flowTable.setCustomInitCallback("specification") { fieldView, field, defaultValue ->
            fieldView.hint = "请选择${field.alias}"
            fieldView.isSelector = true
            fieldView.dictType = null
            fieldView.value = defaultValue?.toString()
            // Starts with no options until a content is chosen. `canCancel` lets the user clear
            // the choice.
            fieldView.options = emptyList()
            fieldView.canCancel = true
            ViewInitUtils.initOptionSingleSelector(this, fieldView)
            fieldView.setCodeChangedCallback { code ->
                // 按所选规格刷新总价
                binding.flowTable.getFieldViewByName("sumPrice")?.apply {
                    // A cleared specification passes a null code, which also empties the price.
                    value = code?.let { TaskUtils.getPriceByCode(it) }
                }
            }
        }
        binding.flowTable.setCustomInitCallback("sumPrice") { fieldView, _, defaultValue ->
            fieldView.editable = false
            fieldView.value = defaultValue?.toString()
        }
        // The load is asynchronous. The uploader is shown only when the task allows attachments,
        // and it is bound to the first table's name, or to an empty name when no table is listed.
        syncCreateInfo {
            flowInfo = it
            if (it.task.attach) {
                binding.uploaderView.visibility = View.VISIBLE
                ViewInitUtils.initUploaderView(
                    this,
                    it.task.table.takeIf { it.isNotEmpty() }?.get(0)?.table ?: "",
                    binding.uploaderView
                )
            } else {
                binding.uploaderView.visibility = View.GONE
            }
        }

        // The checks run in this order: form result, attachments, location, flow configuration. A
        // form or uploader exception shows its message and stops the save. After confirmation,
        // `uploadData` runs without a node, so the order is only saved.
        binding.btnSave.setOnClickListener {
            val resultMap = try {
                binding.flowTable.result
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }
            val multimediaList = try {
                binding.uploaderView.data
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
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
            DialogUtils.showTitleMessageDialog(
                this@TaskOpeCreateActivity,
                "消息",
                "是否确认保存工单？"
            ) { dialog, which ->
                uploadData(flow, resultMap, multimediaList)
            }
        }
        // Runs the same four checks as Save, then opens node selection instead of a confirmation
        // dialog.
        binding.btnCommit.setOnClickListener {
            val resultMap = try {
                binding.flowTable.result
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }
            val multimediaList = try {
                binding.uploaderView.data
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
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
            // This is the same object as `flow`. A missing node list becomes an empty list rather
            // than aborting.
            val nodeList = flowInfo?.nodeList
            // Commit picks the next node, handlers and opinion first.
            NodeSelectActivity.start(executeIntent, "办理", nodeList ?: emptyList(), { node, userList, opinion ->
                uploadData(flow, resultMap, multimediaList, node, userList, opinion)
            })
        }
    }

    /**
     * Adds the coordinate to the caller's `resultMap` itself, then runs the requests in the
     * background behind a progress dialog. Saving always runs and returns the id. Starting the
     * flow runs only with a node and at least one user, so Save's defaults, or Commit with no
     * users, only save. A leak extra is linked only after the flow has started.
     */
    internal fun uploadData(
        flowInfo: FlowCreateInfo,
        resultMap: HashMap<String, Any?>,
        multimediaList: List<Multimedia>,
        node: FlowNodeInfo? = null,
        userList: List<UserGeneralInfo> = emptyList(),
        opinion: String? = null
    ) {
        resultMap["coordinate"] = CoordinateUtils.geometry2Coordinate(selectPoint)
        DialogUtils.showProgressDialog(this@TaskOpeCreateActivity, "正在提交...")
        executeRequest({
            val id = getModelObject(TaskRequest::class.java)
                .saveCreateTaskFlow(flowInfo, resultMap, multimediaList)
            if (node != null && userList.isNotEmpty()) {
                getModelObject(TaskRequest::class.java)
                    .startCreateTaskFlow(
                        id,
                        flowInfo,
                        resultMap,
                        multimediaList,
                        node,
                        userList,
                        opinion
                    )
                // 漏损管理
                intent.getSerializableExtra("leakInfo")?.let {
                    if (it is LeakTaskBean) {
                        // The order is linked by the form's "orderId" entry. If that entry is
                        // missing or is not a String, an empty string is passed.
                        getModelObject(LeakRequest::class.java).leakOrderWithRepair(
                            it.leakageId!!,
                            resultMap["orderId"] as? String ?: "", "maintenance", null
                        )
                    }
                }
            }
        }, {
            DialogUtils.cancelProgressDialog()
            // On a null result the progress dialog is closed, but the screen stays open and no
            // message is shown.
            if (it == null) return@executeRequest
            ToastUtils.showShortToast(mContext, "提交成功")
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            // On failure, confirming the alert still returns `RESULT_OK` and closes the screen, so
            // a caller's `RESULT_OK` callback runs in this case too.
            DialogUtils.cancelProgressDialog()
            DialogUtils.showAlertDialog(
                this@TaskOpeCreateActivity,
                "消息",
                "${it.message}，请重新操作！"
            ) { dialog, which ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * This order matters. `setFieldList` must come before `initFieldDefaultData`, because the
     * defaults look up field views by name and would find none on an empty form. The callback runs
     * last, after the defaults. A null configuration does nothing. On error, the dialog retries
     * the whole chain with the same callback.
     */
    private fun syncCreateInfo(callback: (FlowCreateInfo) -> Unit) {
        executeRequest({
            getModelObject(TaskRequest::class.java).queryCreateTaskFlow()
        }, { info ->
            // 先加载表单字段，再填充默认值
            info?.also {
                syncTableInfo(it.task.table.firstOrNull()?.table ?: "") { fields ->
                    binding.flowTable.setFieldList(fields)
                    initFieldDefaultData()
                    callback.invoke(it)
                }
            }
        }, {
            DialogUtils.showTitleMessageDialog(
                this@TaskOpeCreateActivity,
                "消息",
                "${it.message}，是否重新查询流程配置？"
            ) { dialog, which ->
                syncCreateInfo(callback)
            }
        })
    }

    /**
     * In the background, it first saves the table's dictionary config into the map dictionary
     * named by the string resource; this save is skipped if that dictionary is null. It then
     * returns the fillable fields. On error, the dialog retries with the same name and callback.
     */
    fun syncTableInfo(tableName: String, callback: (List<Field>) -> Unit) {
        executeRequest({
            // 刷新附件
            val mediaPropertyDict =
                getModelObject(DictRequest::class.java).queryTableDictConfig(tableName)
            MapView.getDict(getString(R.string.core_g_mobile_file_name))
                ?.saveDict(mediaPropertyDict)
            // 刷新字段
            getModelObject(DictRequest::class.java).queryTableConfig(
                tableName,
                FieldShowType.FILL_ABLE
            )
        }, {
            callback.invoke(it)
        }, {
            DialogUtils.showTitleMessageDialog(
                this@TaskOpeCreateActivity,
                "消息",
                "${it.message}，是否重新查询字段配置？"
            ) { dialog, which ->
                syncTableInfo(tableName, callback)
            }
        })
    }

    /**
     * Fields missing from the form are skipped through `?.`. `View.getHandler` is null for a view
     * that is not attached, and then its posted write is skipped. Every post goes to the main
     * looper in order, so the repair and leak blocks, queued last, overwrite the earlier
     * order-source default.
     */
    fun initFieldDefaultData() {
        val repairInfo = intent.getSerializableExtra("repair") as? RepairInfo
        val leakInfo = intent.getSerializableExtra("leakInfo") as? LeakTaskBean
        // 工单来源
        val orderSource = binding.flowTable.getFieldViewByName("orderSource")
        orderSource?.apply {
            editable = false
            this.handler?.post {
                value = "自建工单"
            }
        }
        // 系统单号
        binding.flowTable.getFieldViewByName("orderId")?.apply {
            editable = false
        }
        binding.flowTable.getFieldViewByName("orderId")?.apply {
            // The timestamp format gives 17 digits (4 year, 2 each for month, day, hour, minute,
            // second, and 3 for milliseconds) after the "HF" prefix.
            value = "HF" + DateUtils.getStringByFormat("yyyyMMddHHmmssSSS")
        }
        // 热线编号
        binding.flowTable.getFieldViewByName("orderNumber")?.apply {
            editable = false
        }
        // 热线编号
        binding.flowTable.getFieldViewByName("orderNumber")?.apply {
            hint = ""
        }
        // 热线编号
        binding.flowTable.getFieldViewByName("orderNumber")?.apply {
            // Without a repair extra the hotline number is set to empty.
            value = if (repairInfo != null) repairInfo.hotline_id else ""
        }
        // 报修详情
        binding.flowTable.getFieldViewByName("remark")?.apply {
            setValueType(1)
        }
        // 联系人
        binding.flowTable.getFieldViewByName("contactId")?.apply {
            editable = false
        }
        binding.flowTable.getFieldViewByName("contactId")?.apply {
            // The contact name and phone come from the logged-in user and cannot be edited. If
            // there is no user, they become null.
            value = UserConfig.user?.realName
        }
        // 电话
        binding.flowTable.getFieldViewByName("contactPhone")?.apply {
            editable = false
        }
        binding.flowTable.getFieldViewByName("contactPhone")?.apply {
            value = UserConfig.user?.mobile
        }
        // 维修班组
        binding.flowTable.getFieldViewByName("subunit")?.apply {
            editable = false
            this.handler?.post {
                value = UserConfig.user?.department?.name
            }
        }
        // 施工班组
        binding.flowTable.getFieldViewByName("construction")?.apply {
            editable = false
            hint = ""
            this.handler?.post {
                // The lookup runs off the main thread; its callback sets the team name once it
                // returns.
                queryConstructionBySubunit {
                    value = it
                }
            }
        }
        repairInfo?.also {
            binding.flowTable.handler.post {
                // If the coordinate does not convert to a `Point`, `selectPoint` becomes null and
                // both buttons then ask for a location.
                selectPoint = CoordinateUtils.coordinate2Geometry(repairInfo.coordinate) as? Point
                // 工单地址
                binding.flowTable.getFieldViewByName("address")?.apply {
                    // Falls back to `happened_address` when `address` is null.
                    value = repairInfo.address ?: repairInfo.happened_address
                }
                // 工单来源
                orderSource?.apply {
                    value = "热线工单"
                }
            }
        }
        // Each starter in the companion sets only one of the two extras. If both were present,
        // this block is posted later and its values win.
        leakInfo?.also {
            binding.flowTable.handler.post {
                orderSource?.apply {
                    value = "检漏工单"
                }
                selectPoint = CoordinateUtils.coordinate2Geometry(leakInfo.coordinate) as? Point
                // 工单地址
                binding.flowTable.getFieldViewByName("address")?.apply {
                    value = leakInfo.address
                }
                binding.flowTable.getFieldViewByName("material")?.apply {
                    value = leakInfo.material
                }
                binding.flowTable.getFieldViewByName("diameter")?.apply {
                    value = leakInfo.diameter
                }
                binding.flowTable.getFieldViewByName("leakageSource")?.apply {
                    value = "检漏科"
                }
            }
        }
    }

    private fun queryConstructionBySubunit(callback: (String) -> Unit) {
        // Uses the user's department code, or an empty code when there is none. An error is shown
        // only as a toast, and the field keeps its previous value.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, String>() {
            override fun doInBackground(vararg params: Void?): String {
                return getModelObject(UserRequest::class.java)
                    .queryConstructionBySubunit(UserConfig.user?.department?.code ?: "", "maintenance")
            }
        }, {
            callback.invoke(it)
        }, {
            ToastUtils.showShortToast(mContext, it.message)
        })
    }

    companion object {
        /**
         * Passes no extras, so only the user-based defaults apply. The callback runs only on
         * `RESULT_OK`.
         */
        fun start(exe: IExecuteManager, callback: () -> Unit) {
            val intent = Intent(exe.applicationContext, TaskOpeCreateActivity::class.java)
            exe.startActivity(intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK)
                    callback.invoke()
            }
        }

        fun startFromOldRepair(exe: IExecuteManager, repair: RepairInfo) {
            // The price dictionary is synced before the screen opens. If the sync fails, the
            // screen never opens and the error message is shown.
            syncPriceDict(exe) {
                // The result code is ignored, so the caller is never notified when this screen
                // closes.
                val intent = Intent(exe.applicationContext, TaskOpeCreateActivity::class.java)
                intent.putExtra("repair", repair)
                exe.startActivity(intent) { _, _ ->
                }
            }
        }

        fun startFromLeak(exe: IExecuteManager, leak: LeakTaskBean, callback: () -> Unit) {
            syncPriceDict(exe) {
                // The "leakInfo" extra drives both the leak prefill and the leak link made in
                // `uploadData` after a commit.
                val intent = Intent(exe.applicationContext, TaskOpeCreateActivity::class.java)
                intent.putExtra("leakInfo", leak)
                exe.startActivity(intent) { resultCode, _ ->
                    if (resultCode == Activity.RESULT_OK)
                        callback.invoke()
                }
            }
        }

        private fun syncPriceDict(exe: IExecuteManager, callback: () -> Unit) {
            // Calls the no-argument `syncPriceDict` in the background. On success it runs the
            // callback; on failure it prints the trace and shows a toast, and the callback is not
            // run.
            executeRequest({
                syncPriceDict()
            }, {
                callback.invoke()
            }, {
                it.printStackTrace()
                ToastUtils.showShortToast(exe.applicationContext, it.message)
            })
        }
    }
}
