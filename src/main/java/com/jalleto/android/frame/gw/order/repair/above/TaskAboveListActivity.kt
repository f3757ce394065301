/*
 * Builds a paged task list on top of BaseTaskActivity, supplying the tabs, one filter menu, a
 * top-right create button and a right-hand drawer holding TaskFilterOtherFragment. The base class
 * calls queryListSubThread to load rows through TaskAboveRequest, then inflates and fills one
 * ViewOrderTaskAboveListItemBinding per row. The selected tab's name decides which content block a
 * row shows and what its handle button does. Tapping a row opens an edit or a detail screen, and
 * the callbacks passed to those screens, like the create screen's, call refresh(). While the
 * activity lives, time sync points at the "frServe" server, and onDestroy resets it to the default
 * server.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.core.task.BaseTaskActivity
import com.jalleto.android.frame.gw.core.task.OrderStatus
import com.jalleto.android.frame.gw.core.task.OrderType
import com.jalleto.android.frame.gw.core.task.SelectMenuInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.phone.base.config.SettingConfig
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.frame.phone.base.system.utils.TimeSyncUtils
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ViewOrderTaskAboveListItemBinding
import com.jalleto.android.gw.base.system.entity.MenuInfo

class TaskAboveListActivity : BaseTaskActivity<OrderTaskInfo, ViewOrderTaskAboveListItemBinding>() {
    /**
     * Filter menu cache, filled once by getSelectMenuList. refreshSelectMenuFilterStatus reads
     * index 0, so the filter entry must stay first.
     */
    private val selectMenuList=ArrayList<SelectMenuInfo>()

    /**
     * Tab cache, filled on the first getTabMenuList call from the user logged in at that moment
     * and never rebuilt afterwards.
     */
    private val tabList = ArrayList<MenuInfo>()

    override fun getDrawerRightFragmentList(): MutableList<Fragment> {
        return arrayListOf(TaskFilterOtherFragment())
    }

    override fun queryListSubThread(
        user: UserInfo,
        menu: MenuInfo?,
        searchContent: String?,
        orderType: OrderType,
        orderStatus: OrderStatus,
        customMap: Map<String, String>,
        page: Int,
        pageCount: Int
    ):List<OrderTaskInfo> {
        // With no selected tab there is nothing to query, so an empty list is returned without
        // calling the request model.
        if (menu == null) return emptyList()
        val model = getModelObject(TaskAboveRequest::class.java)
        // The size passed is pageCount multiplied by SettingConfig.dataCount. For example,
        // pageCount 2 with dataCount 10 asks for 20 records, and only the records part of the
        // response is returned.
        return model.queryTaskList(
            user,
            menu,
            searchContent,
            orderType,
            orderStatus,
            customMap,
            page,
            pageCount * SettingConfig.dataCount
        ).getRecords()
    }

    override fun getRightMenuList():List<MenuInfo>{
        // The entry has an empty alias and only an icon. Its action opens TaskAboveCreateActivity
        // and reloads the list when that screen calls back.
        val add = MenuInfo("", R.mipmap.ic_base_task_top_add) {
            TaskAboveCreateActivity.start(executeIntent) {
                refresh()
            }
        }
        val list = ArrayList<MenuInfo>()
        list.add(add)
         return list
    }

    override fun isShowListSearch(selectTabMenu: MenuInfo?): Boolean {
        // The search box appears only for these four aliases. The 待派, 退单 and 销单 tabs get no
        // search, and neither does a null tab.
        return selectTabMenu?.alias == "总览" || selectTabMenu?.alias == "待办" || selectTabMenu?.alias == "已办" || selectTabMenu?.alias == "完工"
    }

    /**
     * The time-sync URL set after super.onCreate stays in effect until onDestroy switches it back
     * to the server from getServer() with no name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置时间同步的服务器地址
        TimeSyncUtils.setUrl(BaseRequest.getServer("frServe").getUrl(""))
    }
    override fun onDestroy() {
        super.onDestroy()
        //设置时间同步的服务器地址
        TimeSyncUtils.setUrl(BaseRequest.getServer().getUrl(""))
    }

    override fun getTabMenuList(): List<MenuInfo> {
        // The tab list is built only on the first call. Later calls return the same cached list
        // even if the user or their roles change.
        if (tabList.isEmpty()) {
            val user = UserConfig.getUser()
            val isRoleAdmin = user != null && user.isRole("super_admin")
            val isRoleGW = user != null && user.isRole("sub_company")
            val isRoleHW = user != null && user.isRole("sub_company_admin")
            val isRoleSW = user != null && user.isRole("secondary_platform")
            val isRoleFirst = user != null && user.isRole("message")
            val list = mutableListOf<MenuInfo>()
            //总览
            if (isRoleSW || isRoleAdmin || isRoleGW || isRoleHW || isRoleFirst) {
                list.add(MenuInfo("总览").apply {
                    name = "all"
                })
            }
            list.add(MenuInfo("待派").apply {
                name = "waiting"
            })
            list.add(MenuInfo("待办").apply {
                name = "dispose"
            })
            list.add(MenuInfo("已办").apply {
                name = "complete"
            })
            list.add(MenuInfo("退单").apply {
                name = "backing"
            })
            list.add(MenuInfo("销单").apply {
                name = "destroy"
            })
            list.add(MenuInfo("完工").apply {
                name = "finish"
            })
            tabList.addAll(list)
        }
        return tabList
    }
    override fun getSelectMenuList(): MutableList<SelectMenuInfo> {
        // The same list instance is returned every time, so setSelected calls in
        // refreshSelectMenuFilterStatus change the object the base class holds.
        if (selectMenuList.isNotEmpty()) return selectMenuList
        // The code "select" is what onSelectClickExecute checks before opening the filter drawer.
        selectMenuList.addAll(
            arrayListOf(
                SelectMenuInfo(
                    "select",
                    "筛选",
                    R.drawable.selector_base_task_select_filter,
                    null,
                    -1
                )
            )
        )
        return selectMenuList
    }

    override fun getCustomDataBinding(): ViewOrderTaskAboveListItemBinding {
        return ViewOrderTaskAboveListItemBinding.inflate(LayoutInflater.from(mContext))
    }

    override fun onCustomDataFill(
        binding: ViewOrderTaskAboveListItemBinding,
        info: OrderTaskInfo,
        isShowBottom: Boolean
    ) {
        val status=info.status
        // The checks run in order: an exact match on 等待派发 comes first, then a substring 结束, then
        // 已作废, and anything else counts as in progress. A status containing both 结束 and 已作废
        // therefore shows 完工. Completed and voided rows use the same triangle color.
        if(status=="等待派发"){
            //待派
            binding.statusView.text = "待派"
            binding.statusView.setTriangleColor(Color.parseColor("#FA8A02"))
        }else if(status.contains("结束")){
            //完工
            binding.statusView.text = "完工"
            binding.statusView.setTriangleColor(Color.parseColor("#2d77ff"))
        }else if(status.contains("已作废")){
            //作废
            binding.statusView.text = "作废"
            binding.statusView.setTriangleColor(Color.parseColor("#2d77ff"))
        }else{
            //进行中
            binding.statusView.text = "进行中"
            binding.statusView.setTriangleColor(Color.parseColor("#F94C49"))
        }
        val menuInfo = selectTabMenu
        // Sets the default button label from the tab. The destroy and backing branches below
        // overwrite it.
        val btnText = when (menuInfo?.name) {
            "complete", "finish", "all" -> "查看"
            else -> "办理"
        }
        binding.tvHandle.text = btnText
        // Each branch sets the visibility of the status view and all three content layouts, so a
        // binding filled again under another tab shows only one block.
        when (menuInfo?.name) {
            "destroy" -> {
                //显示作废内容
                binding.statusView.visibility = View.GONE
                binding.layoutTaskContent.visibility = View.GONE
                binding.layoutDestroyContent.visibility = View.VISIBLE
                binding.layoutBackContent.visibility = View.GONE

                binding.tvOrderId.text=info.destroyOrderId
                binding.tvShowDestroy1.text=info.destroyContent1
                binding.tvShowDestroy2.text=info.destroyContent2
                binding.tvShowDestroy3.text=info.destroyContent3
                binding.tvShowDestroy4.text=info.destroyContent4
                binding.tvShowDestroy5.text=info.destroyContent5
                binding.tvShowDestroy6.text=info.destroyContent6
                binding.tvShowDestroy6.visibility=if(TextUtils.isEmpty(info.destroyOrder.reasonRefuse)) View.GONE else View.VISIBLE
                    //如果当前登录用户就是该条记录的审批人，不等于加载查看
                val handleLabel=if(UserConfig.getUser()?.realName==info.destroyOrder.receiver){
                    "办理"
                }else{
                    "查看"
                }

                binding.tvHandle.text = handleLabel

            }
            "backing" -> {
                //显示退单内容
                binding.statusView.visibility = View.GONE
                binding.layoutTaskContent.visibility = View.GONE
                binding.layoutDestroyContent.visibility = View.GONE
                binding.layoutBackContent.visibility = View.VISIBLE

                binding.tvBackOrderId.text=info.destroyOrderId
                binding.tvShowBack1.text=info.backContent1
                binding.tvShowBack2.text=info.backContent2
                binding.tvShowBack3.text=info.backContent3
                binding.tvShowBack4.text=info.backContent4
                binding.tvShowBack5.text=info.backContent5
                // The back reason row is hidden when backOrder.backReason is null or empty.
                binding.tvShowBack4.visibility=if(TextUtils.isEmpty(info.backOrder.backReason)) View.GONE else View.VISIBLE
                //退单不允许办理
                 binding.tvHandle.text = "查看"
            }
            else -> {
                binding.statusView.visibility = View.VISIBLE
                binding.layoutTaskContent.visibility = View.VISIBLE
                binding.layoutDestroyContent.visibility = View.GONE
                binding.layoutBackContent.visibility = View.GONE

                // The first content line is bold. Each of the four lines is hidden when its text
                // is empty, so blank lines take no space.
                binding.tvShow1.typeface = Typeface.DEFAULT_BOLD
                binding.tvAddress.text = info.address
                binding.tvShow1.text = info.content1

                binding.tvShow2.text = info.content2
                binding.tvShow3.text = info.content3
                binding.tvShow4.text = info.content4

                binding.tvWorkType.visibility = View.GONE

                binding.tvShow1.visibility = if (TextUtils.isEmpty(info.content1)) View.GONE else View.VISIBLE
                binding.tvShow2.visibility = if (TextUtils.isEmpty(info.content2)) View.GONE else View.VISIBLE
                binding.tvShow3.visibility = if (TextUtils.isEmpty(info.content3)) View.GONE else View.VISIBLE
                binding.tvShow4.visibility = if (TextUtils.isEmpty(info.content4)) View.GONE else View.VISIBLE

            }
        }

        // The listeners are set on every fill and capture this row's info, replacing any listeners
        // a reused binding held.
        binding.layoutHandle.setOnClickListener {
            clickItem(info)
        }
        binding.layoutNavigation.setOnClickListener {
            navigationTask(info)
        }
        binding.imgLocation.setOnClickListener {
            locationTask(info,true)
        }
    }

    private fun clickItem(info: OrderTaskInfo) {
        val menuInfo = selectTabMenu
        // Waiting rows go straight to the edit screen. All other tabs first fetch the process
        // instance id, store it on info.process, and then open the detail screen with the tab
        // name, or an empty string when no tab is selected.
        if (menuInfo?.name  == "waiting") {
            TaskAboveEditActivity.start(executeIntent,info){
                refresh()
            }
        } else {
            queryProcessInstanceId(info){processInstanceId->
                info.process.processInstanceId=processInstanceId
                TaskAboveDetailActivity.start(executeIntent,info,selectTabMenu?.name?:""){
                    refresh()
                }
            }
        }
    }

    override fun onSelectClickExecute(
        view: View,
        tab: MenuInfo?,
        menu: SelectMenuInfo?,
        map: HashMap<String, String>,
        callback: (HashMap<String, String>) -> Unit
    ) {
        // Only the "select" menu opens the drawer. Any other code does nothing here.
        if (menu?.code == "select") {
            openDrawerRight(TaskFilterOtherFragment::class.java)
        }
    }

    /**
     * Marks the filter menu as selected when otherMap holds any key prefixed with the current
     * tab's name and an underscore. For example, on tab "dispose" a key "dispose_type" turns it
     * on, while "waiting_type" does not. It returns early with no tab or an empty menu list.
     */
    fun refreshSelectMenuFilterStatus() {
        val menu=selectTabMenu?:return
        if(selectMenuList.isEmpty())return
        try {
            val otherMap = this.otherMap
            var filterState=false
            for ((k,_) in otherMap) {
                if (k.startsWith(menu.name + "_")) {
                    filterState=true
                }
            }
            selectMenuList[0].setSelected(filterState)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    //--------------------------------------request---------------------------------------------------
    //查询流程id
    private fun queryProcessInstanceId(info:OrderTaskInfo, callback:(String)->Unit) {
        // queryHistoryTask runs with the row's bizKey. A null result skips the callback silently,
        // so no detail screen opens. The failure branch shows the 无效任务 toast instead.
        executeRequest({
            val model = getModelObject(TaskAboveRequest::class.java)
            return@executeRequest model.queryHistoryTask(info.bizKey)
        }, { it ->
            if(it!=null){
                callback.invoke(it)
            }
        },{
            ToastUtils.showShortToast(mContext, "无效任务")
            return@executeRequest
        })
    }
    /**
     * The body is empty, so this screen makes no count query.
     */
    override fun queryCountSubThread(
        user: UserInfo,
        menu: MenuInfo?,
        searchContent: String?,
        customMap: Map<String, String>
    ) {
    }

}
