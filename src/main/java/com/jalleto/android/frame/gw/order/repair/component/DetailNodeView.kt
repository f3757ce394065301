/*
 * Shows one task node of a repair order's history as a collapsible panel: a title row whose arrow
 * toggles a detail area. setData only stores the node and refreshes at once when the area is
 * already visible. Otherwise loading waits until setExpand opens it. refreshViews takes one of two
 * paths. With no business table, it fills four fixed fields from the opinion. With a table, a
 * background request loads the dictionary, task detail, visible fields and attachments, then fills
 * the flow table, uploader and materials list on success. Any field already in the flow table
 * stops later refreshes, so the content is built once per view.
 */
package com.jalleto.android.frame.gw.order.repair.component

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
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.order.repair.MultimediaNode
import com.jalleto.android.frame.gw.order.repair.TaskRequest
import com.jalleto.android.frame.phone.base.config.ModelConfig
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.dict.DictRequest
import com.jalleto.android.frame.phone.base.system.request.dict.FieldShowType
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ViewOrderTaskDetailNodeBinding
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.view.ActivityGetView
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener

/**
 * 节点内容视图
 */
class DetailNodeView: ActivityGetView {

    /**
     * Inflated once in the constructor; every child view is reached through it.
     */
    private val binding: ViewOrderTaskDetailNodeBinding

    /**
     * Set by setData; while null, refreshViews returns without doing anything.
     */
    private var detailData: DetailNodeData? = null

    /**
     * The shorter constructors delegate down to the three-argument one, with a null attribute set
     * and style 0.
     */
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Adds the inflated root to this view at full width and wrap-content height.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        binding = ViewOrderTaskDetailNodeBinding.inflate(LayoutInflater.from(context)).apply {
            addView(this.root, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        }

        // The table only displays values and is never edited here.
        binding.flowTable.setEditable(false)

        // Toggles by reading the detail area's current visibility, so the arrow and the area stay
        // in step.
        binding.imgArrow.setOnClickListener {
            setExpand(!(binding.layoutDetail.visibility == View.VISIBLE))
        }
    }

    /**
     * Collapsing never runs the callback. Expanding runs it only when refreshViews fills the
     * table, and not when no data is set or fields are already present.
     */
    fun setExpand(isExpand: Boolean, callback: (() -> Unit)? = null) {
        if (isExpand) {
            binding.layoutDetail.visibility = View.VISIBLE
            binding.imgArrow.setImageResource(R.mipmap.ic_base_field_arrow_up)
            refreshViews(callback)
        } else {
            binding.layoutDetail.visibility = View.GONE
            binding.imgArrow.setImageResource(R.mipmap.ic_base_field_arrow_down)
        }
    }

    /**
     * The execute manager is handed to the flow table before the data is stored.
     */
    fun setData(data: DetailNodeData, exe: IExecuteManager) {
        binding.flowTable.setActivityGet { exe }
        binding.tvTitle.text = data.opinion.taskName ?: ""
        detailData = data
        // While collapsed, loading is deferred to the next expand.
        if (binding.layoutDetail.visibility == View.VISIBLE) refreshViews()
    }

    private fun refreshViews(callback: (() -> Unit)? = null) {
        val data = detailData ?: return

        // A non-empty field list means content was already built. A later setData with a different
        // node will not rebuild it.
        if (binding.flowTable.getFields().isNotEmpty()) {
            return
        }

        // Fallback path: attachments and materials are cleared and hidden, and only opinion values
        // are shown.
        if (data.history.table.isEmpty()) {
            // 不存在表名，用处理意见填充
            binding.uploaderView.visibility = View.GONE
            binding.uploaderView.data = emptyList()
            binding.layoutMaterials.visibility = View.GONE
            binding.layoutMaterials.setData(emptyList())
            // Field names are the keys of the value map, so each label pairs with the value under
            // the same name.
            binding.flowTable.setFieldList(
                arrayListOf(
                    Field("startTime", "", "开始时间", null, false),
                    Field("endTime", "", "结束时间", null, false),
                    Field("status", "", "状态", null, false),
                    Field("userName", "", "执行人", null, false),
                ),
                hashMapOf(
                    Pair("startTime", DateUtils.getStringByFormat(data.opinion.startTime, "yyyy-MM-dd HH:mm:ss")),
                    Pair("endTime", DateUtils.getStringByFormat(data.opinion.endTime, "yyyy-MM-dd HH:mm:ss")),
                    Pair("status", data.opinion.statusVal ?: ""),
                    Pair("userName", data.opinion.userName ?: ""),
                )
            )
            // On this path the callback runs synchronously, before refreshViews returns.
            callback?.invoke()
            return
        }

        // 查询数据 和 待展示的附件
        executeRequest({
            // Only the first history table entry is used; a null name becomes an empty string.
            val table = data.history.table[0].table ?: ""
            // 先刷新表结构信息
            ModelConfig.getModelObject(DictRequest::class.java).queryTableDictConfig(table).let {
                val structureDict = MapView.getDict(
                    context.getString(R.string.core_g_mobile_file_name))
                structureDict?.saveDict(it)
            }
            // 查询对应的业务表的附加信息
            val taskDetail = ModelConfig.getModelObject(TaskRequest::class.java).queryTaskDetail(
                data.task.process.processInstanceId ?: "",
                data.history.id ?: "",
                table
            )
            // 查询表字段信息
            val fieldList =
                ArrayList(ModelConfig.getModelObject(DictRequest::class.java).queryTableConfig(table, FieldShowType.VISIBLE))

            // 把开始、结束时间加进去
            fieldList.add(0, Field("endTime", "", "结束时间", null, false))
            // Both inserts go at index 0, so the order becomes startTime, endTime, then the
            // queried fields.
            fieldList.add(0, Field("startTime", "", "开始时间", null, false))

            // 刷新转成表格信息
            val detailMap = hashMapOf<String, Any?>()
            // The order data goes in first, so the formatted start and end times replace any
            // same-named keys from it.
            detailMap.putAll(taskDetail.orderData)
            detailMap.put("startTime", DateUtils.getStringByFormat(data.opinion.startTime, "yyyy-MM-dd HH:mm:ss"))
            detailMap.put("endTime", DateUtils.getStringByFormat(data.opinion.endTime, "yyyy-MM-dd HH:mm:ss"))
            // 如果是带附件的，需要查询附加信息
            val multimedia: List<MultimediaInfo>
            var isShowName = false // 需要将名称和类型也查询出来
            var isShowMaterials = false // 需要查询工程材料信息
            // Without the attach flag, no attachment query runs and the list stays empty.
            if (data.history.attach) {
                // 根据任务的名字判断是否需要做特殊处理
                when (data.history.name) {
                    "现场恢复并填写报表", "恢复并填写报表" -> {
                        // 查询多媒体文件
                        multimedia = ModelConfig.getModelObject(TaskRequest::class.java).queryMultimedia(
                            data.task.process.processInstanceId ?: "",
                            MultimediaNode.RECOVERY
                        )
                        isShowName = true
                    }
                    "现场抢修并填写报表", "抢维修并填写报表" -> {
                        // 材料字段改为在材料列表中展示
                        val iterator = fieldList.listIterator()
                        while (iterator.hasNext()) {
                            val iterInfo = iterator.next()
                            if (iterInfo.name == "detail" || iterInfo.name == "amount") iterator.remove()
                        }
                        // 查询多媒体文件
                        multimedia = ModelConfig.getModelObject(TaskRequest::class.java).queryMultimedia(
                            data.task.process.processInstanceId ?: "",
                            MultimediaNode.REPAIR
                        )
                        isShowName = true
                        isShowMaterials = true
                    }
                    else -> {
                        // 其余节点只查询文件
                        multimedia = ModelConfig.getModelObject(MobileRequest::class.java).queryFileOnly(
                            data.task.process.processInstanceId ?: "",
                            data.history.id
                        )
                    }
                }
            } else  {
                multimedia = emptyList()
            }
            // Handed to the success block on the main thread as its result.
            DetailData(fieldList, detailMap, multimedia, isShowMaterials, isShowName)
        },
            { result ->
                if (result == null) return@executeRequest

                // 1、刷新数据
                binding.flowTable.setFieldList(result.fieldList, result.detailMap)
                // 2、刷新附件
                binding.uploaderView.visibility = if (result.multimedia.isEmpty()) View.GONE else View.VISIBLE
                binding.uploaderView.data = result.multimedia
                binding.uploaderView.setIsShowName(result.isShowName)
                // The uploader review callback is set again after each data load.
                ViewInitUtils.initSetCustomReviewCallback(binding.uploaderView, context)
                // 3、材料信息
                if (result.isShowMaterials) {
                    val detailStr = result.detailMap["detail"]?.toString() ?: ""
                    if (!TextUtils.isEmpty(detailStr)) {
                        // Detail and amount are parallel comma lists paired by index, and extra
                        // entries in the longer list are dropped. For example, detail "pipe,valve"
                        // with amount "3" gives minSize 1 and one material, pipe with 3.
                        val details = (result.detailMap["detail"]?.toString() ?: "").split(",")
                        val amounts = (result.detailMap["amount"]?.toString() ?: "").split(",")
                        val minSize = minOf(details.size, amounts.size)
                        if (minSize == 0) {
                            binding.layoutMaterials.visibility = View.GONE
                        } else {
                            binding.layoutMaterials.visibility = View.VISIBLE
                        }
                        val materials = arrayListOf<DataKeyValue>()
                        for (i in 0 until minSize) {
                            materials.add(DataKeyValue(details[i], amounts[i]))
                        }
                        binding.layoutMaterials.setData(materials)
                    } else {
                        binding.layoutMaterials.visibility = View.GONE
                        binding.layoutMaterials.setData(emptyList())
                    }
                } else {
                    binding.layoutMaterials.visibility = View.GONE
                    binding.layoutMaterials.setData(emptyList())
                }

                // Runs after the table, attachments and materials are set, but before the phone
                // and remark fields are adjusted.
                callback?.invoke()

                // Posting defers the field tweaks to a later pass of the main loop, after
                // setFieldList has run.
                handler.post {
                    // 初始化电话字段和备注字段
                    initPhoneField()
                    initRemarkField()
                }
            },
            {
                // Failure only shows the exception message; the callback is not run and the views
                // keep their prior state.
                ToastUtils.showShortToast(AppData.getContext(), it.message)
            }
        )
    }

    /**
     * 初始化回访评价字段（使用后期设置属性的方式）
     */
    private fun initRemarkField() {
        val fieldName = "remark"
        // Does nothing when the loaded table has no remark field.
        binding.flowTable.getFieldViewByName(fieldName)?.setValueType(1)
    }

    /**
     * 初始化电话字段（使用后期设置属性的方式）
     */
    private fun initPhoneField() {
        val fieldName = "contactPhone"
        // Applies only when the table contains a contactPhone field; the click reads the field's
        // current value each time.
        binding.flowTable.getFieldViewByName(fieldName)?.apply {
            setRightMenuClick(R.mipmap.ic_base_field_arrow_right_phone) {
                val value = valueWithoutThrows.toString()
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showShortToast(AppData.getContext(), "无效的电话号码")
                    return@setRightMenuClick
                }
                // Dialing waits for the CALL_PHONE permission result, and a denial only shows a
                // toast.
                this@DetailNodeView.getExecuteManager().checkPermission(object : OnCheckPermissionListener {
                    override fun permissionGranted() {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$value"))
                        this@DetailNodeView.getExecuteManager().startActivity(intent)
                    }

                    override fun permissionDenied() {
                        ToastUtils.showShortToast(AppData.getContext(), "未授予拨打电话权限")
                    }
                }, Manifest.permission.CALL_PHONE)
            }
        }
    }
}
