/*
 * Builds the leak-detection order list screen on top of BaseTaskActivity, which calls back here
 * for the tabs, the filter button, the list query and the row layout. The tabs depend on the roles
 * of the signed-in user. Each row is filled from a LeakTaskBean and has two actions. Tapping the
 * row opens LeakDetailActivity and refreshes the list when that returns RESULT_OK. The navigation
 * button centres the order geometry, converts it to GPS when a transform exists, and opens the map
 * share dialog. The filter button opens TaskFilterOtherFragment in the right drawer, and
 * refreshSelectMenuFilterStatus marks the button as active from the filter entries in otherMap.
 */
package com.jalleto.android.frame.gw.order.leak

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.frame.gw.core.task.BaseTaskActivity
import com.jalleto.android.frame.gw.core.task.OrderStatus
import com.jalleto.android.frame.gw.core.task.OrderType
import com.jalleto.android.frame.gw.core.task.SelectMenuInfo
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ActivityLeakListItemBinding
import com.jalleto.android.gw.base.dialog.ShareToMapBottomDialog
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.gw.base.system.entity.MenuInfo

class LeakOrderListActivity :
    BaseTaskActivity<LeakTaskBean, ActivityLeakListItemBinding>() {

    /**
     * Filled lazily by getSelectMenuList and read again by refreshSelectMenuFilterStatus, which
     * does nothing while it is still empty.
     */
    private val selectMenuList = ArrayList<SelectMenuInfo>()

    /**
     * Tabs are added in a fixed order and the overview tab is always first. A null user gets only
     * the overview tab. A sub_company user who is neither admin nor leak gets overview, to-do and
     * completed. A sub_company_admin who is not leak gets overview, to-do and receipt.
     */
    override fun getTabMenuList(): List<MenuInfo> {
        val tempList = ArrayList<MenuInfo>()
        val user = UserConfig.user
        tempList.add(MenuInfo("总览"))
        if (user?.isLeak() == true) {
            tempList.add(MenuInfo("未完工"))
        }
        if (user?.isRole("sub_company_admin") == true || user?.isRole("sub_company") == true) {
            tempList.add(MenuInfo("待办"))
        }
        if (user?.isRole("sub_company_admin") == true || user?.isRole("leak_detection_section") == true) {
            tempList.add(MenuInfo("回执"))
        }
        // The completed tab is for leak users and for plain sub_company users. A sub_company_admin
        // without the leak role does not get it.
        if (user?.isLeak() == true || (user?.isRole("sub_company") == true && !user.isRole("sub_company_admin"))) {
            tempList.add(MenuInfo("完工"))
        }
        return tempList
    }

    /**
     * Fills the list on the first call only and returns the same instance afterwards. Changes made
     * through setSelected therefore stay on the objects the caller already holds. Index 0 is the
     * filter entry.
     */
    override fun getSelectMenuList(): List<SelectMenuInfo> {
        if (selectMenuList.isNotEmpty()) {
            return selectMenuList
        }
        selectMenuList.addAll(
            arrayListOf(
            SelectMenuInfo(
                "select",
                "筛选",
                R.drawable.selector_base_task_select_filter,
                null,
                -1
            ),
            )
        )
        return selectMenuList
    }

    /**
     * 重写此方法，由子类决定是否显示右下角的地图切换按钮
     */
    override fun isListShowMap(): Boolean {
        return false
    }

    override fun queryCountSubThread(
        user: UserInfo,
        menu: MenuInfo?,
        searchContent: String?,
        customMap: Map<String, String>
    ) {
    }

    /**
     * 根据条件查询任务列表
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
    ): List<LeakTaskBean> {
        // With no tab selected there is nothing to query, so the list is empty and the request
        // layer is never reached.
        if (menu == null) {
            return emptyList()
        }
        return getModelObject(LeakRequest::class.java).queryList(
            user, menu, searchContent, orderType, orderStatus, customMap, page
        )
    }

    override fun onSelectClickExecute(
        view: View,
        tab: MenuInfo?,
        menu: SelectMenuInfo?,
        map: HashMap<String, String>,
        callback: (HashMap<String, String>) -> Unit
    ) {
        // Only the "select" code is handled, so taps on any other menu entry do nothing.
        if (menu?.code == "select") {
            // 打开筛选界面
            openDrawerRight(TaskFilterOtherFragment::class.java)
        }
    }

    override fun getCustomDataBinding(): ActivityLeakListItemBinding {
        val binding = ActivityLeakListItemBinding.inflate(
            LayoutInflater.from(
                this
            )
        )
        return binding
    }

    /**
     * The listeners are set again on every fill, which replaces the old ones. A reused row
     * therefore always acts on the info it currently shows.
     */
    override fun onCustomDataFill(
        binding: ActivityLeakListItemBinding,
        info: LeakTaskBean,
        isShowBottom: Boolean
    ) {
        binding.tvShow1.text = "检漏编号：${info.leakageId}"
        binding.tvShow2.text = "所属分公司：${info.subunit}"
        binding.tvShow3.text = "漏点位置：${info.address}"
        binding.tvShow4.text = "创建时间：${info.createTime}"
        binding.tvShow5.text = "当前节点：${info.nodeName}"
        // The settlement line uses GONE rather than INVISIBLE when the value is null or empty, so
        // the row takes up no space for it.
        if (!info.quotaSettlement.isNullOrEmpty()) {
            binding.tvShow6.text = "结算定额：${info.quotaSettlement}"
            binding.tvShow6.visibility = View.VISIBLE
        } else {
            binding.tvShow6.visibility = View.GONE
        }
        binding.layoutParent.setOnClickListener {
            clickListItem(info)
        }
        binding.tvNavigation.setOnClickListener {
            clickNavigationItem(info)
        }
    }

    /**
     * 点击列表项目
     */
    private fun clickListItem(info: LeakTaskBean) {
        val intent = Intent(mContext, LeakDetailActivity::class.java)
        intent.putExtra("order", info)
        // The detail screen gets the alias of the current tab, which is null when no tab is
        // selected.
        intent.putExtra("menuAlias", selectTabMenu?.alias)
        // The result callback refreshes the list only on RESULT_OK. Any other result code leaves
        // the list unchanged.
        executeIntent.startActivity(intent) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                // 列表刷新数据
                refresh()
            }
        }
    }

    /**
     * 显示任务位置的地图分享弹窗
     */
    private fun clickNavigationItem(info: LeakTaskBean) {
        val geometry = info.getGeometry()
        if (geometry == null) {
            ToastUtils.showShortToast(mContext, "无效的工单坐标信息")
            return
        }
        // Starts from the centre of the geometry in map coordinates.
        var point = GeometryUtils.center(geometry)
        val coordinateTransform =
            GpsLocation.getInstance(mContext).coordinateTransform
        if (coordinateTransform != null) {
            // If the conversion returns null, the map-coordinate centre is kept. The share dialog
            // then gets map coordinates instead of GPS.
            coordinateTransform.mapPoint2GpsPoint(point)?.let {
                point = Point(it.longitude, it.latitude)
            }
        }
        // The centre can itself be null, so this second check is needed even when the geometry
        // exists.
        if (point == null) {
            ToastUtils.showShortToast(mContext, "无效的工单坐标信息")
            return
        }
        ShareToMapBottomDialog(this, "任务位置", point).showBottom()
    }

    override fun getSearchHintText(): String {
        return "搜索｜请输入漏点位置"
    }

    /**
     * 获取右侧侧拉图层的列表
     */
    override fun getDrawerRightFragmentList(): List<Fragment> {
        return arrayListOf(TaskFilterOtherFragment())
    }

    /**
     * 刷新筛选按钮的选中状态（改变界面）
     */
    fun refreshSelectMenuFilterStatus() {
        // The filter is active when any otherMap key starts with the current tab name plus "_".
        // For example, for a tab named A, a key "A_status" selects the button and "B_status" does
        // not.
        val tab = selectTabMenu ?: return
        if (selectMenuList.isEmpty()) {
            return
        }
        try {
            var isSelect = false
            otherMap.entries.forEach { en ->
                if (en.key.startsWith("${tab.name}_")) {
                    isSelect = true
                }
            }
            selectMenuList[0].setSelected(isSelect)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
