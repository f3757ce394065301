/*
 * Shows one task node of a repair order as a collapsible card with a title, an arrow that opens or
 * closes a detail area, and, for one node name, a report button. setData stores the DetailNodeData
 * and hands the execute manager to the read-only flow table. The table and the attachment,
 * material, pipe, machine and road layouts are filled by refreshViews only while the detail area
 * is visible, so a collapsed card loads its content on first expand. Nodes without workflow tables
 * are filled at once from the opinion record. Workflow nodes are loaded through executeRequest,
 * after which setCustomWidgetValue moves comma-separated and JSON fields into their own layouts
 * and phone rows get a dial button.
 */
package com.jalleto.android.frame.gw.order.repair.above.component

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.order.flow.model.OrderDataInfo
import com.jalleto.android.frame.gw.order.repair.MultimediaNode
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveRequest
import com.jalleto.android.frame.gw.order.repair.above.TaskRepairPlanActivity
import com.jalleto.android.frame.gw.order.repair.component.DataKeyValue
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
import com.jalleto.android.frame.phone.order.databinding.ViewTaskDetailNodeAboveBinding
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.view.ActivityGetView
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener
import org.json.JSONArray
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.min

/**
 * describe：任务详情
 */

internal class DetailNodeAboveView : ActivityGetView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflated without a parent; the property is declared above init, so it already exists when
     * init adds its root to this view.
     */
    private val binding: ViewTaskDetailNodeAboveBinding = ViewTaskDetailNodeAboveBinding.inflate(LayoutInflater.from(context))
    private var detailData: DetailNodeData? = null

    init {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the card spans the parent
        // and grows with its content.
        addView(binding.root, RelativeLayout.LayoutParams(-1, -2))
        binding.flowTable.setEditable(false)
        binding.imgArrow.setOnClickListener {
            // Toggles on the current visibility: a visible detail area collapses, a hidden or gone
            // one expands and triggers a refresh.
            setExpand(binding.layoutDetail.visibility != View.VISIBLE)
        }
    }

    /**刷新隐藏/展开*/
    fun setExpand(isExpand: Boolean, callback: (() -> Unit)? = null) {
        if (isExpand) {
            binding.layoutDetail.visibility = View.VISIBLE
            binding.imgArrow.setImageResource(R.mipmap.ic_base_field_arrow_up)
            // Expanding refreshes, but refreshViews returns early once the table has fields, so
            // repeated toggles reuse the rows already built.
            refreshViews(callback)
        } else {
            binding.layoutDetail.visibility = View.GONE
            binding.imgArrow.setImageResource(R.mipmap.ic_base_field_arrow_down)
        }
    }

    fun setData(data: DetailNodeData, exe: IExecuteManager) {
        // The table reads the execute manager lazily through this lambda rather than holding its
        // own copy.
        binding.flowTable.setActivityGet { exe }
        binding.tvTitle.text = data.opinion.taskName ?: ""
        detailData = data
        // Collapsed cards skip the load here; setExpand(true) performs it later.
        if (binding.layoutDetail.visibility == View.VISIBLE) {
            refreshViews()
        }
        // Only the node with this exact task name shows the report button; every other node hides
        // it, which also resets a button shown for earlier data.
        if (data.opinion.taskName == "抢修人员派单") {
            binding.btnReport.visibility = View.VISIBLE
            binding.btnReport.setOnClickListener {
                val manager = getExecuteManager()
                val intent = Intent(context, TaskRepairPlanActivity::class.java)
                intent.putExtra("info", data.task as Serializable)
                intent.putExtra("historyInfo", data.history as Serializable)
                // Compares the opinion's userId with the logged-in username, so the plan screen
                // opens editable for the assigned executor.
                intent.putExtra("isCanEnable", data.opinion.userId == UserConfig.user?.username)
                manager.startActivity(intent)
            }
        } else {
            binding.btnReport.visibility = View.GONE
        }
    }

    private fun refreshViews(callback: (() -> Unit)? = null) {
        // Without data there is nothing to load, and the callback is not called.
        val detailData = this.detailData ?: return
        // Once the table has fields, later calls leave the existing rows as they are, even after
        // setData with new data.
        if (binding.flowTable.getFields().isNotEmpty()) return

        // An empty history table list marks a node outside the workflow, so the five opinion rows
        // are built directly with no request, and attachments and materials are cleared and
        // hidden.
        if (detailData.history.table.isEmpty()) {// 非工作流环节
            binding.uploaderView.visibility = View.GONE
            binding.uploaderView.setData(emptyList())
            binding.layoutMaterials.visibility = View.GONE
            binding.layoutMaterials.setData(emptyList())

            binding.flowTable.setFieldList(
                arrayListOf(
                    Field("startTime", "", "开始时间", null, false),
                    Field("endTime", "", "结束时间", null, false),
                    Field("status", "", "状态", null, false),
                    Field("userName", "", "执行人", null, false),
                    Field("executorPhone", "", "执行人电话", null, false)
                ),
                hashMapOf(
                    "startTime" to DateUtils.getStringByFormat(detailData.opinion.startTime, "yyyy-MM-dd HH:mm:ss"),
                    "endTime" to DateUtils.getStringByFormat(detailData.opinion.endTime, "yyyy-MM-dd HH:mm:ss"),
                    "status" to (detailData.opinion.statusVal ?: ""),
                    "userName" to (detailData.opinion.userName ?: ""),
                    "executorPhone" to (detailData.opinion.executorPhone ?: "")
                )
            )
            // Only the executor phone gets a dial button here, since no order data supplies a
            // contact phone.
            initPhoneField("executorPhone")
            // Called synchronously on this path, unlike the workflow path, where it runs inside
            // the success block.
            callback?.invoke()
            return
        }
        // The first block gathers everything into a DetailData, the second applies it to the
        // views, and the third shows the error message as a toast; the callback is not called on
        // error.
        executeRequest({
            // Only the first table entry of the history is used to look up field config and order
            // data.
            val tableName = detailData.history.table[0].table ?: ""
            val fieldList = ModelConfig.getModelObject(DictRequest::class.java).queryTableDictConfig(tableName)
            // Stores the table's field dictionary under the name from core_g_mobile_file_name
            // before the detail query.
            MapView.getDict(context.getString(R.string.core_g_mobile_file_name))?.saveDict(fieldList)
            // 任务编号
            val taskCode: String = detailData.task.process.processInstanceId ?: ""
            // A failed detail query falls back to an empty OrderDataInfo, which later reduces the
            // table to the five opinion rows and skips attachments.
            val orderData = try {
                ModelConfig.getModelObject(TaskAboveRequest::class.java).queryTaskDetail(taskCode, detailData.history.id ?: "", tableName)
            } catch (e: Exception) {
                OrderDataInfo()
            }
            // A copy, because rows are removed, cleared and inserted below and the request hands out its cached list.
            val visibleFieldList = ArrayList(ModelConfig.getModelObject(DictRequest::class.java).queryTableConfig(tableName, FieldShowType.VISIBLE))
            var multimedia = listOf<MultimediaInfo>()
            var isShowName = false
            var isShowMachineCount = false
            var isShowRoadType = false
            var isShowAroundPipe = false
            var isShowMaterial = false
            // Attachments and the show flags are set only when the history node allows attachments
            // and order data came back; otherwise multimedia stays empty and every flag false.
            if (detailData.history.attach && orderData.orderData.isNotEmpty()) {
                // 附件
                when (detailData.history.name) {
                    "恢复并填写报表" -> {
                        isShowRoadType = true
                        isShowMaterial = true
                        // This node shows media from two sources, appended in order into one list.
                        multimedia = ArrayList<MultimediaInfo>().apply {
                            addAll(ModelConfig.getModelObject(TaskAboveRequest::class.java).queryMultimedia(taskCode, MultimediaNode.RECOVERY.code))
                            addAll(ModelConfig.getModelObject(TaskAboveRequest::class.java).queryMultimedia(taskCode, MultimediaNode.RECOVERYIMG.code))
                        }
                    }
                    "抢修人员抢维修验收" -> {
                        isShowMaterial = true
                        multimedia = ArrayList<MultimediaInfo>().apply {
                            addAll(ModelConfig.getModelObject(TaskAboveRequest::class.java).queryMultimedia(taskCode, "examine_qxq_log"))
                            addAll(ModelConfig.getModelObject(TaskAboveRequest::class.java).queryMultimedia(taskCode, "examine_qxh_log"))
                        }
                    }
                    "抢维修并填写报表" -> {
                        isShowName = true
                        isShowMachineCount = true
                        isShowAroundPipe = true
                        isShowMaterial = true
                        // For this node the material, amount and pipe rows come out of the table,
                        // because setCustomWidgetValue shows them in their own layouts instead.
                        val iterator: MutableIterator<Field> = visibleFieldList.listIterator()
                        while (iterator.hasNext()) {
                            val field = iterator.next()
                            if (field.name == "detailA" || field.name == "amountA" || field.name == "aroundPipe") iterator.remove()
                        }
                        multimedia = ModelConfig.getModelObject(TaskAboveRequest::class.java).queryMultimedia(taskCode, MultimediaNode.REPAIR.code)
                    }
                    "抢修人员恢复验收" -> {
                        isShowMaterial = true
                        multimedia = ModelConfig.getModelObject(TaskAboveRequest::class.java).queryMultimedia(taskCode, "examine_hfh_log")
                    }
                    else -> {
                        // Any other node name falls back to files queried by task code and history
                        // id.
                        multimedia = ModelConfig.getModelObject(MobileRequest::class.java).queryFileOnly(taskCode, detailData.history.id)
                    }
                }
            }

            // With no order data the config rows have no values, so only the five opinion rows
            // below remain.
            if (orderData.orderData.isEmpty()) visibleFieldList.clear()
            // Each insert goes to index 0, so inserting in reverse leaves startTime, endTime,
            // status, userName, executorPhone as rows 0 to 4 above the config fields.
            visibleFieldList.add(0, Field("executorPhone", "", "执行人电话", null, false))
            visibleFieldList.add(0, Field("userName", "", "执行人", null, false))
            visibleFieldList.add(0, Field("status", "", "状态", null, false))
            visibleFieldList.add(0, Field("endTime", "", "结束时间", null, false))
            visibleFieldList.add(0, Field("startTime", "", "开始时间", null, false))
            // Order data is copied first, so the five opinion values below overwrite any order
            // keys with the same names.
            val detailMap = HashMap<String, Any?>()
            detailMap.putAll(orderData.orderData)
            detailMap["startTime"] = DateUtils.getStringByFormat(detailData.opinion.startTime, "yyyy-MM-dd HH:mm:ss")
            detailMap["endTime"] = DateUtils.getStringByFormat(detailData.opinion.endTime, "yyyy-MM-dd HH:mm:ss")
            detailMap["status"] = detailData.opinion.statusVal ?: ""
            detailMap["userName"] = detailData.opinion.userName ?: ""
            detailMap["executorPhone"] = detailData.opinion.executorPhone ?: ""
            DetailData(visibleFieldList, detailMap, multimedia, isShowName, isShowMachineCount, isShowRoadType, isShowAroundPipe, isShowMaterial)
        }, {
            // A null result leaves the views untouched and skips the callback.
            if (it == null) return@executeRequest
            binding.flowTable.setFieldList(it.fieldList, it.detailMap)
            // The uploader is hidden when there is no media but still given the empty list.
            binding.uploaderView.visibility = if (it.multimedia.isEmpty()) View.GONE else View.VISIBLE
            binding.uploaderView.setData(it.multimedia)
            binding.uploaderView.setIsShowName(it.isShowName)
            ViewInitUtils.initSetCustomReviewCallback(binding.uploaderView, context)
            setCustomWidgetValue(it)
            callback?.invoke()
            // Posted so the dial buttons are set up after the table update above; contactPhone
            // only exists when the order data has that field.
            handler.post {
                initPhoneField("contactPhone")
                initPhoneField("executorPhone")
            }
        }, {
            ToastUtils.showShortToast(AppData.getContext(), it.message)
        })
    }

    /**自定义字段赋值*/
    private fun setCustomWidgetValue(data: DetailData) {
        // scheme, earthworkCount and remark are switched to value type 1; fields missing from the
        // table are skipped by the safe calls.
        binding.flowTable.getFieldViewByName("scheme")?.setValueType(1)
        binding.flowTable.getFieldViewByName("earthworkCount")?.setValueType(1)
        // gone掉抢维修任务耗时
        binding.flowTable.getFieldViewByName("duration")?.visibility = View.GONE
        // The process row is hidden along with duration.
        binding.flowTable.getFieldViewByName("process")?.visibility = View.GONE
        binding.flowTable.getFieldViewByName("remark")?.setValueType(1)

        // 材料清单
        if (data.detailMap["detailA"] != null) {
            val detailA = (data.detailMap["detailA"]?.toString() ?: "").split(",")
            val amountA = (data.detailMap["amountA"]?.toString() ?: "").split(",")
            // Extra entries in the longer string are dropped; codes "a,b,c" with amounts "1,2"
            // give two rows.
            val size = min(detailA.size, amountA.size)
            binding.layoutMaterials.visibility = if (size == 0) View.GONE else View.VISIBLE
            val list = ArrayList<DataKeyValue>()
            for (i in 0 until size) {
                // Each code is passed with the dictionary key GW462 to codeDictToValue for its
                // displayed name; the amount stays as text.
                list.add(DataKeyValue(FlowTableView.codeDictToValue(detailA[i], "GW462"), amountA[i]))
            }
            binding.layoutMaterials.setData(list)
        } else {
            binding.layoutMaterials.visibility = View.GONE
            binding.layoutMaterials.setData(listOf())
        }

        // 周边管线
        if (data.isShowAroundPipe) {
            // aroundPipe is read as a JSON array of arrays, each inner array giving four strings
            // in order; [["a","b","c","d"]] yields one DataAroundPipe row.
            val aroundPipe = JSONArray(data.detailMap["aroundPipe"]?.toString() ?: "")
            val list = ArrayList<DataAroundPipe>()
            var i = 0
            while (i < aroundPipe.length()) {
                val jsonArray = aroundPipe[i] as JSONArray
                list.add(DataAroundPipe(jsonArray.getString(0), jsonArray.getString(1), jsonArray.getString(2), jsonArray.getString(3)))
                i++
            }
            binding.layoutAroundPipe.visibility = if (aroundPipe.length() == 0) View.GONE else View.VISIBLE
            binding.layoutAroundPipe.setData(list)
        } else {
            binding.layoutAroundPipe.visibility = View.GONE
            binding.layoutAroundPipe.setData(listOf())
        }

        // 机械设备
        if (data.detailMap["machineCount"] != null && data.isShowMachineCount &&
            (data.detailMap["diameter"] as String == "其他" || ConvertUtils.objectToInt(data.detailMap["diameter"] as String) >= 300)
        ) {
            val machineCount = JSONArray(data.detailMap["machineCount"]?.toString() ?: "")
            val list = ArrayList<DataMachineCount>()
            var i = 0
            while (i < machineCount.length()) {
                val jsonArray = machineCount[i] as JSONArray
                list.add(DataMachineCount(jsonArray.getString(0), jsonArray.getString(1), jsonArray.getString(2), jsonArray.getString(3)))
                i++
            }
            binding.layoutMachineCount.visibility = if (machineCount.length() == 0) View.GONE else View.VISIBLE
            // The raw machineCount row in the table is hidden so the value appears once, in the
            // dedicated layout.
            binding.flowTable.getFieldViewByName("machineCount")?.visibility = View.GONE
            binding.layoutMachineCount.setData(list)
        }

        // 破除路面情况
        if (data.detailMap["recoverRoadType"] != null && data.isShowRoadType &&
            (data.detailMap["diameter"] as String == "其他" || ConvertUtils.objectToInt(data.detailMap["diameter"] as String) >= 300)
        ) {
            val recoverRoadType = JSONArray(data.detailMap["recoverRoadType"]?.toString() ?: "")
            val list = ArrayList<DataRoadType>()
            var i = 0
            while (i < recoverRoadType.length()) {
                val jsonArray = recoverRoadType[i] as JSONArray
                list.add(DataRoadType(jsonArray.getString(0), jsonArray.getString(1), jsonArray.getString(2), jsonArray.getString(3)))
                i++
            }
            binding.layoutRoadType.visibility = if (recoverRoadType.length() == 0) View.GONE else View.VISIBLE
            // Hides the raw recoverRoadType table row in favour of the parsed list.
            binding.flowTable.getFieldViewByName("recoverRoadType")?.visibility = View.GONE
            binding.layoutRoadType.setData(list)
        }
    }

    private fun initPhoneField(fieldName: String) {
        // Does nothing when the table has no row with this name.
        binding.flowTable.getFieldViewByName(fieldName)?.run {
            // 右侧按钮
            setRightMenuClick(R.mipmap.ic_base_field_arrow_right_phone) {
                // Reads the row's current value at click time, so edits made after setup are
                // dialled.
                val phone = "${this.getValueWithoutThrows()}"
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast(AppData.getContext(), "无效的电话号码")
                    return@setRightMenuClick
                }
                // 拨打电话
                this@DetailNodeAboveView.getExecuteManager().checkPermission(object : OnCheckPermissionListener {
                    override fun permissionGranted() {
                        // ACTION_DIAL opens the dialer with the number filled in instead of
                        // placing the call directly.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                        this@DetailNodeAboveView.getExecuteManager().startActivity(intent)
                    }

                    override fun permissionDenied() {
                        ToastUtils.showShortToast(AppData.getContext(), "未授予拨打电话权限")
                    }
                }, Manifest.permission.CALL_PHONE)

            }
        }
    }

}
