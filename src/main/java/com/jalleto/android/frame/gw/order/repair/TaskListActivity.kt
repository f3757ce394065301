/*
 * Shows a tabbed, paged list of repair work orders on top of the shared task-list base screen. On
 * creation it starts a price dictionary sync into local storage and points time sync at the
 * "frServe" server. On destroy it points time sync back at the default server. The tab and
 * filter-menu lists are built once and cached in fields. The selected tab's name then decides how
 * each row is filled and where a tap leads: waiting orders open the edit screen, and every other
 * tab first looks up a process instance id, then opens the detail screen.
 */
package com.jalleto.android.frame.gw.order.repair

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.core.task.BaseTaskActivity
import com.jalleto.android.frame.gw.core.task.OrderStatus
import com.jalleto.android.frame.gw.core.task.OrderType
import com.jalleto.android.frame.gw.core.task.SelectMenuInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.ope.TaskOpeCreateActivity
import com.jalleto.android.frame.gw.order.repair.ope.TaskOpeEditActivity
import com.jalleto.android.frame.phone.base.config.SettingConfig
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.frame.phone.base.system.utils.TimeSyncUtils
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ViewOrderTaskListItemBinding
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.view.MapView

/**
 * 功能：任务列表
 */
class TaskListActivity : BaseTaskActivity<OrderTaskInfo, ViewOrderTaskListItemBinding>() {
    /**
     * Filled on the first getTabMenuList call and reused afterwards, so the user's roles are read
     * only once per activity.
     */
    private val tabList = arrayListOf<MenuInfo>()
    /**
     * Index 1 must stay the "select" filter entry, because refreshSelectMenuFilterStatus toggles
     * that position directly.
     */
    private val selectMenuList = arrayListOf<SelectMenuInfo>()

    /**
     * The time-sync URL set here stays in effect until onDestroy resets it, so the two overrides
     * must stay paired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 字典同步
        syncPriceDict()

        // 设置时间同步服务
        TimeSyncUtils.setUrl(BaseRequest.getServer("frServe").getUrl(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // 还原时间同步服务
        TimeSyncUtils.setUrl(BaseRequest.getServer().getUrl(""))
    }

    // 筛选界面
    override fun getDrawerRightFragmentList() = arrayListOf(TaskFilterOtherFragment())

    /**
     * Runs the list query for the selected tab and returns only the records of the paged result.
     */
    override fun queryListSubThread(
        user: UserInfo,
        menu: MenuInfo?,
        searchContent: String?,
        orderType: OrderType,
        orderStatus: OrderStatus,
        customMap: Map<String, String>,
        page: Int,
        pageCount: Int
    ): List<OrderTaskInfo> {
        // With no selected tab no request is made and the page is empty.
        if (menu == null) {
            return emptyList()
        }
        // 查询任务列表
        return getModelObject(TaskRequest::class.java).queryTaskList(
            user, menu, searchContent, orderType, orderStatus, customMap, page, pageCount * SettingConfig.dataCount
        ).records
    }

    // 顶部按钮添加
    override fun getRightMenuList(): List<MenuInfo> {
        // Holds a single add button with an empty title; after a task is created, the callback
        // reloads the list.
        val list = arrayListOf<MenuInfo>()
        list.add(
            MenuInfo("", R.mipmap.ic_base_task_top_add) {
                // 新增任务
                TaskOpeCreateActivity.start(executeIntent) { refresh() }
            }
        )
        return list
    }

    // 当前界面是否显示列表搜索
    override fun isShowListSearch(selectTabMenu: MenuInfo?): Boolean {
        // Search shows only on the overview, to-do, done and finished tabs, matched by alias. The
        // waiting, back and destroy tabs, and a null tab, get none.
        return selectTabMenu?.alias == "总览" || selectTabMenu?.alias == "待办" || selectTabMenu?.alias == "已办" || selectTabMenu?.alias == "完工"
    }

    // 顶部切换tab设置
    override fun getTabMenuList(): List<MenuInfo> {
        // Built only while the cache is empty, so later calls return the same instances.
        if (tabList.isEmpty()) {
            val user = UserConfig.user
            val list = arrayListOf<MenuInfo>()

            // 是否具有可查看总览的角色
            val isSuperAdmin = user?.isRole("super_admin") == true
            val isAdministrator = user?.isRole("administrator") == true
            val isSubCompany = user?.isRole("sub_company") == true
            val isMaintenPlatform = user?.isRole("mainten_platform") == true
            val isMessage = user?.isRole("message") == true

            // 是否显示总览
            if (isMaintenPlatform || isSuperAdmin || isAdministrator || isSubCompany || isMessage) {
                val allMenu = MenuInfo("总览")
                allMenu.name = "all"
                list.add(allMenu)
            }

            // The English name set on each tab is the key that onCustomDataFill, clickItem and
            // refreshSelectMenuFilterStatus compare against.
            val waitingMenu = MenuInfo("待派")
            waitingMenu.name = "waiting"
            list.add(waitingMenu)

            val disposeMenu = MenuInfo("待办")
            disposeMenu.name = "dispose"
            list.add(disposeMenu)

            val completeMenu = MenuInfo("已办")
            completeMenu.name = "complete"
            list.add(completeMenu)

            val backingMenu = MenuInfo("退单")
            backingMenu.name = "backing"
            list.add(backingMenu)

            val destroyMenu = MenuInfo("销单")
            destroyMenu.name = "destroy"
            list.add(destroyMenu)

            val finishMenu = MenuInfo("完工")
            finishMenu.name = "finish"
            list.add(finishMenu)

            tabList.addAll(list)
        }

        return tabList
    }

    // 筛选条件
    override fun getSelectMenuList(): List<SelectMenuInfo> {
        // Cached like tabList, so the same SelectMenuInfo objects keep their selected state across
        // calls.
        if (selectMenuList.isNotEmpty()) {
            return selectMenuList
        } else {
            // Order matters: time sits at index 0 and the filter at index 1.
            selectMenuList.addAll(
                listOf(
                    // 时间选择样式
                    SelectMenuInfo("time", "时间", R.mipmap.ic_base_task_select_time, OrderType.TIME),
                    // 筛选条件样式
                    SelectMenuInfo("select", "筛选", R.drawable.selector_base_task_select_filter, null, -1),
                )
            )

            return selectMenuList
        }
    }

    // 自定义样式绑定
    override fun getCustomDataBinding(): ViewOrderTaskListItemBinding =
        ViewOrderTaskListItemBinding.inflate(LayoutInflater.from(mContext))

    // 数据加载
    override fun onCustomDataFill(
        binding: ViewOrderTaskListItemBinding,
        info: OrderTaskInfo,
        isShowBottom: Boolean
    ) {
        // 状态
        val status = info.status
        // The first match wins. An exact "等待派发" gives 待派, a status containing "结束" gives 完工, one
        // containing "已作废" gives 作废, and anything else gives 进行中.
        if (status == "等待派发") {
            binding.statusView.text = "待派"
            binding.statusView.setTriangleColor(Color.parseColor("#FA8A02"))
        } else if (status.contains("结束")) {
            binding.statusView.text = "完工"
            binding.statusView.setTriangleColor(Color.parseColor("#2d77ff"))
        } else if (status.contains("已作废")) {
            binding.statusView.text = "作废"
            binding.statusView.setTriangleColor(Color.parseColor("#2d77ff"))
        } else {
            binding.statusView.text = "进行中"
            binding.statusView.setTriangleColor(Color.parseColor("#F94C49"))
        }

        // Default button label by tab: the finish, complete and all tabs only view. The destroy
        // and backing branches below overwrite this label.
        when (selectTabMenu?.name) {
            "finish", "complete", "all" -> binding.tvHandle.text = "查看"
            else -> binding.tvHandle.text = "办理"
        }

        // Every branch sets the visibility of the status view and all three content layouts, so
        // only the layout for the current tab shows.
        when (selectTabMenu?.name) {
            "destroy" -> {
                binding.statusView.visibility = View.GONE
                binding.layoutTaskContent.visibility = View.GONE
                binding.layoutDestroyContent.visibility = View.VISIBLE
                binding.layoutBackContent.visibility = View.GONE
                // The destroy layout takes its id from destroyOrderId and fills six text lines.
                binding.tvOrderId.text = info.destroyOrderId

                // 显示数据设置，建议前四条
                binding.tvShowDestroy1.text = info.destroyContent1
                binding.tvShowDestroy2.text = info.destroyContent2
                binding.tvShowDestroy3.text = info.destroyContent3
                binding.tvShowDestroy4.text = info.destroyContent4
                binding.tvShowDestroy5.text = info.destroyContent5
                binding.tvShowDestroy6.text = info.destroyContent6
                // The sixth destroy line is shown only when the destroy order has a refusal
                // reason.
                binding.tvShowDestroy6.visibility = if (TextUtils.isEmpty(info.destroyOrder.reasonRefuse)) View.GONE else View.VISIBLE

                // 负责人自己的处理“办理”，非负责人仅能“查看”
                val self = UserConfig.user
                // Only when the current user's real name equals the destroy order's receiver can
                // they handle it; anyone else can only view it.
                if (self?.realName == info.destroyOrder.receiver) {
                    binding.tvHandle.text = "办理"
                } else {
                    binding.tvHandle.text = "查看"
                }
            }
            "backing" -> {
                binding.statusView.visibility = View.GONE
                binding.layoutTaskContent.visibility = View.GONE
                binding.layoutDestroyContent.visibility = View.GONE
                binding.layoutBackContent.visibility = View.VISIBLE
                // The back layout also shows destroyOrderId, in its own id view.
                binding.tvBackOrderId.text = info.destroyOrderId

                // 显示数据设置，建议前四条
                binding.tvShowBack1.text = info.backContent1
                binding.tvShowBack2.text = info.backContent2
                binding.tvShowBack3.text = info.backContent3
                binding.tvShowBack4.text = info.backContent4
                binding.tvShowBack5.text = info.backContent5
                // The fourth back line is shown only when a back reason exists.
                binding.tvShowBack4.visibility = if (TextUtils.isEmpty(info.backOrder.backReason)) View.GONE else View.VISIBLE

                // Returned orders can only be viewed, whoever the user is.
                binding.tvHandle.text = "查看"
            }
            else -> {
                binding.statusView.visibility = View.VISIBLE
                binding.layoutTaskContent.visibility = View.VISIBLE
                binding.layoutDestroyContent.visibility = View.GONE
                binding.layoutBackContent.visibility = View.GONE
                // The first content line is set bold each time the task layout is used.
                binding.tvShow1.typeface = Typeface.DEFAULT_BOLD
                binding.tvAddress.text = info.address

                // 显示数据设置，建议前四条
                binding.tvShow1.text = info.content1
                binding.tvShow2.text = info.content2
                binding.tvShow3.text = info.content3
                binding.tvShow4.text = info.content4

                // 查询工单类型字典
                // 在总览界面，工单类型字段是type；其他界面，工单类型字段是workType
                val currentName = if ("all" == selectTabMenu?.name) "type" else "workType"
                // The dictionary is looked up by a file name from a string resource. Code table
                // GW441 turns the order's raw work-type value into a display name.
                val dict = MapView.getDict(
                    AppData.getContext().getString(com.jalleto.android.frame.phone.base.R.string.core_g_mobile_file_name)
                )
                // For example, on the "all" tab this reads orderData["type"], while on the dispose
                // tab it reads orderData["workType"].
                val workTypeName =
                    dict?.getDictNameByCode("GW441", info.order.orderData[currentName]?.toString())
                binding.tvWorkType.text =
                    Html.fromHtml("工单类型：<font color='#F94C49'><strong>${workTypeName}</strong></font>")
                // Empty content lines are hidden, so rows show only the lines that carry data.
                binding.tvShow1.visibility = if (TextUtils.isEmpty(info.content1)) View.GONE else View.VISIBLE
                binding.tvShow2.visibility = if (TextUtils.isEmpty(info.content2)) View.GONE else View.VISIBLE
                binding.tvShow3.visibility = if (TextUtils.isEmpty(info.content3)) View.GONE else View.VISIBLE
                binding.tvShow4.visibility = if (TextUtils.isEmpty(info.content4)) View.GONE else View.VISIBLE
            }
        }

        // 按钮点击
        binding.layoutHandle.setOnClickListener {
            // Listeners are set on every fill, which replaces any listener set on an earlier fill.
            clickItem(info)
        }
        // 导航
        binding.layoutNavigation.setOnClickListener {
            navigationTask(info)
        }
        // 定位
        binding.imgLocation.setOnClickListener {
            locationTask(info, true)
        }
    }

    // 跳转点击效果
    private fun clickItem(info: OrderTaskInfo) {
        // Orders in the waiting tab open the edit screen directly. Other tabs need the process
        // instance id stored on the info before the detail screen opens.
        if (selectTabMenu?.name == "waiting") {
            TaskOpeEditActivity.start(executeIntent, info) {
                refresh()
            }
        } else {
            queryProcessInstanceId(info) { processInstanceId ->
                info.process.processInstanceId = processInstanceId
                // The tab name goes to the detail screen, or an empty string when no tab is
                // selected. Returning from either screen reloads the list.
                TaskDetailActivity.start(executeIntent, info, selectTabMenu?.name ?: "") {
                    refresh()
                }
            }
        }
    }

    // 按钮点击效果
    override fun onSelectClickExecute(
        view: View,
        tab: MenuInfo?,
        menu: SelectMenuInfo?,
        map: HashMap<String, String>,
        callback: (map: HashMap<String, String>) -> Unit
    ) {
        // Only the "select" entry is handled: it opens the filter drawer. The time entry and the
        // callback are not used here.
        when (menu?.code) {
            "select" -> {
                openDrawerRight(TaskFilterOtherFragment::class.java)
            }
        }
    }

    /**
     * Left empty, so no per-tab counts are queried.
     */
    override fun queryCountSubThread(
        user: UserInfo,
        menu: MenuInfo?,
        searchContent: String?,
        customMap: Map<String, String>
    ) {
    }

    /**
     * Marks the filter entry selected when any otherMap key is scoped to the current tab. For
     * example, on the tab named "dispose", a key "dispose_area" sets it checked, while
     * "waiting_area" does not. It returns early if there is no tab or the menu list has not been
     * built yet.
     */
    fun refreshSelectMenuFilterStatus() {
        val tab = selectTabMenu?: return
        if(selectMenuList.isEmpty()) return

        // Any exception is printed and swallowed, leaving the filter's selected state unchanged.
        try {
            var isChecked = false
            //获得关键字集合
            for (entry in otherMap){
                val key = entry.key
                if(key.startsWith("${tab.name}_")){
                    isChecked = true
                }
            }

            selectMenuList[1].setSelected(isChecked)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查询流程实例ID
     */
    private fun queryProcessInstanceId(
        info: OrderTaskInfo, callback: (processInstanceId:String) -> Unit
    ) {
        // Looks up the history task by the order's bizKey. The callback runs only on a non-null
        // id. On failure a short "无效任务" toast is shown and nothing opens.
        executeRequest({
            getModelObject(TaskRequest::class.java).queryHistoryTask(info.bizKey)
        }, {
            it?.let {
                callback(it)
            }
        }, {
            ToastUtils.showShortToast(mContext, "无效任务")
        })
    }

    // 同步字典数据
    private fun syncPriceDict() {
        // 查询最新的代码表数据
        executeRequest(
            {
                // 查询代码表数据
                val list = getModelObject(TaskRequest::class.java).queryPriceDict()

                // 本地数据更新
                val dict = MapView.getDict(mContext.getString(R.string.core_g_mobile_file_name))
                // Saves the fetched code table into the local dictionary, but only if that
                // dictionary exists. The success handler is empty and failures are just printed,
                // so a failed sync leaves the old local data in place.
                dict?.saveDict(list)
            },
            {
            },
            {
                it.printStackTrace()
            }
        )
    }
}
