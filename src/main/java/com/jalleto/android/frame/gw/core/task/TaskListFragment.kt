/*
 * Shows a task list for a host `BaseTaskActivity` with a header, region picker, icon menu, tab
 * row, sort and filter row, pull-to-refresh list, bottom area and a right-side drawer. The
 * activity owns the state: `taskList`, `searchContent`, `orderType`/`orderStatus` and the
 * `otherMap` filter map. The fragment passes user input into that state and copies `taskList` into
 * `showList` for the adapter. Reloads go from `refreshData` through the refresh layout's listener
 * to `refreshDataPrivate`, which calls the activity and copies the result back. `onCreate` must
 * build the drawer manager and `onCreateView` must set `binding` before `onViewCreated` runs.
 */
package com.jalleto.android.frame.gw.core.task

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.jalleto.android.core.base.util.KeyboardUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.FragmentBaseTaskListBinding
import com.jalleto.android.frame.phone.base.databinding.ViewBaseTaskListSelectItemBinding
import com.jalleto.android.frame.phone.base.databinding.ViewBaseTaskListTabItemBinding
import com.jalleto.android.frame.phone.base.databinding.ViewBaseTaskListTopMenuBinding
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.lib.base.BaseActivity
import com.jalleto.android.lib.base.ViewManager4Selector
import com.jalleto.android.lib.base.fragment.FragmentManager

/**
 * `T` is the task type shown in rows and `B` is the per-row binding the activity supplies. The
 * drawer listener is used only to switch the status bar style.
 */
class TaskListFragment<T : TaskInfo, B : ViewBinding> : AppFragment(), DrawerLayout.DrawerListener {
    private lateinit var binding: FragmentBaseTaskListBinding
    /**
     * Holds the tab views and the selected one. The selected view's tag is the current tab's
     * `MenuInfo`, which every load, count and filter call reads.
     */
    private val viewManager4Selector = ViewManager4Selector()
    /**
     * Stays null until `onCreate`. It hosts the activity's drawer fragments inside
     * `frameDrawerRight`.
     */
    private var drawerRightFragmentManager: FragmentManager? = null
    private var adapter: TaskListAdapter<T, B>? = null
    /**
     * The adapter is built over this same list instance, so it is always cleared and refilled in
     * place. Replacing it would leave the adapter showing a stale list.
     */
    private val showList = ArrayList<T>()
    /**
     * Holds only the selector items that have an `orderType`, so a sort click can redraw every
     * sort arrow.
     */
    private val orderSelectViewList = ArrayList<ViewBaseTaskListSelectItemBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it exists before `onViewCreated` adds drawer fragments to it.
        drawerRightFragmentManager = FragmentManager.createFragmentManager(executeIntent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // `binding` is `lateinit`, so any method that touches the view before this line throws.
        binding = FragmentBaseTaskListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        // Sizes the spacer view to the status bar height. Reassigning `layoutParams` makes the
        // view lay out again with the new height.
        binding.viewImmersion.layoutParams.apply {
            height = barHeight
            binding.viewImmersion.layoutParams = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.imgSearch.setOnClickListener { refreshData() }
        binding.imgLeft.setOnClickListener { activity?.finish() }
        binding.layoutDrawer.addDrawerListener(this)

        // When the host is not a `BaseTaskActivity`, `taskActivity` is null: the header falls back
        // to the search box and the activity-driven setup is skipped.
        val taskActivity = activity as? BaseTaskActivity<T, B>
        val pageTitle = taskActivity?.getPageTitle()
        // A null title shows the search box. Any title hides search and shows the title text
        // instead.
        if (pageTitle == null) {
            binding.tvTitle.visibility = View.GONE
            binding.layoutSearch.visibility = View.VISIBLE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.layoutSearch.visibility = View.GONE
            binding.tvTitle.text = pageTitle
        }
        taskActivity?.getSearchHintText()?.apply {
            binding.etSearchShow.hint = this
        }
        binding.imgMap.visibility =
            if (taskActivity?.isShowMap() == true) View.VISIBLE else View.GONE
        // The region row appears only when the activity provides a callback. The callback gets the
        // anchor view, the current value under `map_key_region` and a completion. If the
        // completion receives null, the key is removed so the next load runs without a region;
        // otherwise the value is stored. Either way the list reloads.
        val regionCallback = taskActivity?.getCustomRegionSelectCallback()
        if (taskActivity != null && regionCallback != null) {
            binding.layoutRegion.visibility = View.VISIBLE
            binding.layoutRegion.setOnClickListener { _ ->
                regionCallback.invoke(
                    binding.layoutRegion,
                    taskActivity.otherMap["map_key_region"]
                ) { newRegion ->
                    if (newRegion == null) {
                        taskActivity.otherMap.remove("map_key_region")
                    } else {
                        taskActivity.otherMap["map_key_region"] = newRegion
                    }
                    refreshData()
                }
            }
        }
        val rightFragmentList = taskActivity?.getDrawerRightFragmentList() ?: emptyList()
        // Drawer fragments are added only when the activity supplies any.
        if (rightFragmentList.isNotEmpty()) {
            drawerRightFragmentManager?.addList(rightFragmentList, R.id.frameDrawerRight)
        }
        // Starts locked closed, so a swipe cannot open the drawer. `openDrawerRight` can still
        // open it from code.
        setDrawerRightLock(true)
        initTopRightMenu(taskActivity?.getRightMenuList() ?: emptyList())
        // Tabs are built before the count row because `refreshCountView` reads the selected tab.
        initTopTabLayout()
        initTopSelectLayout()
        refreshCountView()
        fillAdapter()
        // Listeners go last. The refresh listener attached here is what a later `refreshData` call
        // triggers.
        registerListener()
    }

    /**
     * Hiding search also replaces the title with a fixed string, overriding any title from
     * `getPageTitle`.
     */
    private fun setSearchVisible(visible: Boolean) {
        if (visible) {
            binding.layoutSearch.visibility = View.VISIBLE
            binding.tvTitle.visibility = View.GONE
            binding.tvTitle.text = ""
        } else {
            binding.layoutSearch.visibility = View.GONE
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = "工单列表"
        }
    }

    override fun onDestroyView() {
        // Detaches the listener so the drawer stops calling back once the view is gone.
        binding.layoutDrawer.removeDrawerListener(this)
        super.onDestroyView()
    }

    /**
     * Re-syncs the whole screen from the activity each time the fragment is shown: status bar, map
     * icon, bottom view, search text and list contents.
     */
    override fun onShow(data: Bundle?, obj: Any?, isFirst: Boolean) {
        super.onShow(data, obj, isFirst)
        (activity as? AppActivity)?.statusBarStyle = BaseActivity.StatusBarStyle.WHITE
        activity?.let { activity ->
            if (!activity.isFinishing) {
                // This hard cast assumes the host is a `BaseTaskActivity`.
                val isShowMap = (activity as BaseTaskActivity<T, B>).isListShowMap()
                binding.imgMap.visibility = if (isShowMap) View.VISIBLE else View.GONE
                val bottomBinding = activity.getListBottomView()
                binding.layoutListBottom.removeAllViews()
                bottomBinding?.apply {
                    binding.layoutListBottom.addView(root)
                }
                // Once the watcher from `registerListener` is attached, this writes the same text
                // back to `searchContent`, so a null value becomes an empty string.
                binding.etSearchShow.setText(activity.searchContent ?: "")
                val tempList =
                    (activity as? BaseTaskActivity<T, B>)?.taskList ?: emptyList()
                showList.clear()
                showList.addAll(tempList)
                fillAdapter()
                // An empty list triggers a reload. It is posted so it runs after the current
                // message rather than inside `onShow`.
                if (tempList.isEmpty()) {
                    (activity as? AppActivity)?.handler?.post {
                        refreshData()
                    }
                }
                refreshCountView()
            }
        }
    }

    fun setRegionAlias(content: String) {
        // All public view helpers do nothing while the fragment is detached or the activity is
        // finishing.
        if (activity != null && !activity!!.isFinishing) {
            binding.tvRegion.text = content
        }
    }

    fun setDrawerRightLock(isLock: Boolean) {
        if (activity != null && !activity!!.isFinishing) {
            // `true` blocks the user from opening the drawer. `false` lets them swipe it open.
            binding.layoutDrawer.setDrawerLockMode(if (isLock) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    fun openDrawerRight(clazz: Class<*>?) {
        if (activity != null && !activity!!.isFinishing) {
            // Opens the end drawer. When `clazz` is null, the drawer keeps showing whichever
            // fragment it already showed.
            binding.layoutDrawer.openDrawer(Gravity.END)
            if (clazz != null) {
                drawerRightFragmentManager?.showFragment(clazz)
            }
        }
    }

    fun closeDrawerRight() {
        if (activity != null && !activity!!.isFinishing) {
            binding.layoutDrawer.closeDrawer(Gravity.END)
        }
    }

    /**
     * When the refresh indicator is already showing, data is loaded directly. Otherwise
     * `autoRefresh` is posted so it runs after the current frame; the refresh listener set in
     * `registerListener` then calls `refreshDataPrivate`, or it is called here when the indicator
     * is still busy (finishing the last refresh) and refuses to start.
     */
    fun refreshData() {
        if (binding.refreshLayout.isRefreshing) {
            refreshDataPrivate()
        } else {
            (activity as? AppActivity)?.handler?.apply {
                post { if (!binding.refreshLayout.autoRefresh()) refreshDataPrivate() }
            }
        }
    }

    fun fillData() {
        // Only notifies the adapter about `showList`; it does not copy the activity's `taskList`.
        // Changes made there appear only after `onShow`, a refresh or a load-more copies them.
        fillAdapter()
    }

    fun refreshBottomView() {
        // Rebuilds the bottom area from scratch. A null view leaves it empty.
        val bottomBinding = (activity as BaseTaskActivity<T, B>).getListBottomView()
        binding.layoutListBottom.removeAllViews()
        bottomBinding?.apply {
            binding.layoutListBottom.addView(root)
        }
    }

    fun getSelectTabMenu(): MenuInfo? {
        // Null when no tab exists or none is selected.
        return viewManager4Selector.selectView?.tag as? MenuInfo
    }

    private fun initTopRightMenu(rightMenuList: List<MenuInfo>) {
        binding.layoutRight.removeAllViews()
        val inflater = LayoutInflater.from(mContext)
        // Adds one icon per entry. A click passes the entry to its own listener, and an entry with
        // no listener does nothing.
        for (info in rightMenuList) {
            val viewBinding = ViewBaseTaskListTopMenuBinding.inflate(inflater)
            viewBinding.imgShow.setImageResource(info.resId)
            binding.layoutRight.addView(viewBinding.root)
            viewBinding.root.setOnClickListener {
                info.clickListener?.invoke(info)
            }
        }
    }

    private fun initTopTabLayout() {
        if (activity != null && !activity!!.isFinishing) {
            // The tab row starts hidden. It stays hidden when there is no host or when the tab
            // list is null or empty.
            binding.layoutTab.visibility = View.GONE
            val menuList = (activity as? BaseTaskActivity<T, B>)?.getTabMenuList() ?: return
            if (menuList.isEmpty()) return
            val isShowSearch =
                (activity as? BaseTaskActivity<T, B>)?.isShowListSearch(menuList[0]) ?: return
            setSearchVisible(isShowSearch)
            val selectTabMenuAlias = (activity as? BaseTaskActivity<T, B>)?.tabMenuCode
            // -1 is `MATCH_PARENT` height. The zero-width params with weight 1 make tabs share the
            // width: with 3 tabs each takes a third, while 2 or fewer wrap their text.
            val startParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1)
            val equalParams =
                LinearLayout.LayoutParams(0, -1, 1f)
            binding.layoutTab.visibility = View.VISIBLE
            binding.layoutTab.removeAllViews()
            val inflater = LayoutInflater.from(mContext)
            for (info in menuList) {
                val viewBinding = ViewBaseTaskListTabItemBinding.inflate(inflater, binding.layoutTab, false)
                viewBinding.tvShow.text = info.alias
                // Keeps a reference to the label view in the `MenuInfo` itself.
                info.textView = viewBinding.tvShow
                binding.layoutTab.addView(
                    viewBinding.root,
                    if (menuList.size > 2) equalParams else startParams
                )
                viewManager4Selector.addView(viewBinding.root)
                // Preselects the tab whose `name` matches the activity's `tabMenuCode`. An empty
                // code matches nothing.
                if (!TextUtils.isEmpty(selectTabMenuAlias) && selectTabMenuAlias == info.name) {
                    viewManager4Selector.selectView(viewBinding.root)
                }
                // The tag is what the click listener, `getSelectTabMenu` and the load calls read
                // back.
                viewBinding.root.tag = info
                viewBinding.root.setOnClickListener(tabClickListener)
            }
            val selectView = viewManager4Selector.selectView
            val viewList = viewManager4Selector.viewList
            // With no match, the first tab is selected so loads always have a tab when tabs exist.
            if (selectView == null && viewList.size != 0) {
                viewManager4Selector.selectView(viewList[0])
            }
        }
    }

    private fun initTopSelectLayout() {
        if (activity != null && !activity!!.isFinishing) {
            // The selector row and its divider start hidden and appear only for a non-empty list.
            // The row is rebuilt from scratch, since a tab change may call this again.
            binding.layoutSelector.visibility = View.GONE
            binding.viewSelector.visibility = View.GONE
            val menuList = (activity as? BaseTaskActivity<T, B>)?.getSelectMenuList() ?: return
            if (menuList.isEmpty()) return
            val startParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1)
            val equalParams =
                LinearLayout.LayoutParams(0, -1, 1f)
            binding.layoutSelector.visibility = View.VISIBLE
            binding.viewSelector.visibility = View.VISIBLE
            binding.layoutSelector.removeAllViews()
            orderSelectViewList.clear()
            val inflater = LayoutInflater.from(mContext)
            // Fewer than 3 items share the width equally. For 3 or more, items wrap and a weighted
            // empty spacer goes between each pair: 4 items get 3 spacers.
            val isEqual = menuList.size < 3
            var validOrderType: OrderType? = null
            menuList.forEachIndexed { index, info ->
                val viewBinding =
                    ViewBaseTaskListSelectItemBinding.inflate(inflater, binding.layoutSelector, false)
                viewBinding.tvShow.text = info.alias
                viewBinding.imgShow.setImageResource(info.resId)
                info.view = viewBinding.root
                info.textView = viewBinding.tvShow
                info.resRightView = viewBinding.imgRight
                // An item without `orderType` is a filter and gets a small arrow. `resRightId` 0
                // uses the default arrow, -1 shows no image and any other value is used as the
                // image resource.
                if (info.orderType == null) {
                    viewBinding.imgRight.layoutParams.apply {
                        height =
                            resources.getDimension(R.dimen.dip_6).toInt()
                        width =
                            resources.getDimension(R.dimen.dip_10).toInt()
                        viewBinding.imgRight.layoutParams = this
                    }
                    if (info.resRightId == 0) {
                        viewBinding.imgRight.setImageResource(R.drawable.selector_base_task_list_select_arrow)
                    } else if (info.resRightId != -1) {
                        viewBinding.imgRight.setImageResource(info.resRightId)
                    } else {
                        viewBinding.imgRight.setImageBitmap(null)
                    }
                } else {
                    // Only the first sort item reaches here. When the activity asks for menu
                    // refresh, its type becomes the active sort, so a rebuilt row starts sorted by
                    // its first sort column.
                    if (validOrderType == null) {
                        validOrderType = info.orderType
                        (activity as BaseTaskActivity<T, B>).apply {
                            val firstOrderType = validOrderType
                            if (isRefreshSelectMenu() && firstOrderType != null) {
                                orderType = firstOrderType
                            }
                        }
                    }
                    orderSelectViewList.add(viewBinding)
                    // The active sort column shows a down arrow for `DESC` and an up arrow
                    // otherwise. Every other sort column shows the neutral icon.
                    if ((activity as? BaseTaskActivity<T, B>)?.orderType == info.orderType) {
                        viewBinding.imgRight.setImageResource(
                            if ((activity as? BaseTaskActivity<T, B>)?.orderStatus == OrderStatus.DESC) {
                                R.mipmap.ic_base_task_select_order_down
                            } else {
                                R.mipmap.ic_base_task_select_order_up
                            }
                        )
                    } else {
                        viewBinding.imgRight.setImageResource(R.mipmap.ic_base_task_select_order_none)
                    }
                }
                binding.layoutSelector.addView(
                    viewBinding.root,
                    if (isEqual) equalParams else startParams
                )
                viewBinding.root.tag = info
                viewBinding.root.setOnClickListener(selectClickListener)
                // Spacers go only between items, never after the last one.
                if (!isEqual && index < menuList.size - 1) {
                    binding.layoutSelector.addView(View(mContext), equalParams)
                }
            }
        }
    }

    private val tabClickListener = View.OnClickListener { v ->
        if (viewManager4Selector.selectView == v) return@OnClickListener
        viewManager4Selector.selectView(v)
        // Clears both the fragment's list and the activity's list, so the old tab's rows vanish
        // before the new tab loads.
        showList.clear()
        (activity as? BaseTaskActivity<T, B>)?.taskList?.clear()
        fillAdapter()
        val selectMenuInfo = viewManager4Selector.selectView?.tag as? MenuInfo
        val isShowListSearch =
            (activity as? BaseTaskActivity<T, B>)?.isShowListSearch(selectMenuInfo) ?: true
        setSearchVisible(isShowListSearch)
        val countText =
            (activity as BaseTaskActivity<T, B>).getHintCountText(selectMenuInfo)
        binding.tvHint.text = countText
        binding.layoutText.visibility =
            if (TextUtils.isEmpty(countText)) View.GONE else View.VISIBLE
        // Reloads for the new tab. The selector row is rebuilt afterwards only if the activity
        // asks for it.
        refreshData()
        if ((activity as BaseTaskActivity<T, B>).isRefreshSelectMenu()) {
            initTopSelectLayout()
        }
        (activity as BaseTaskActivity<T, B>).menuTabChanged(selectMenuInfo)
        // The bottom area is rebuilt because it may depend on the selected tab.
        val bottomBinding = (activity as BaseTaskActivity<T, B>).getListBottomView()
        binding.layoutListBottom.removeAllViews()
        bottomBinding?.apply {
            binding.layoutListBottom.addView(root)
        }
    }

    private val selectClickListener = View.OnClickListener { v ->
        val selectMenuInfo = v.tag as? SelectMenuInfo ?: return@OnClickListener
        val orderType = selectMenuInfo.orderType
        if (orderType != null) {
            (activity as? BaseTaskActivity<T, B>)?.orderType = orderType
            val oldOrderTypeStatus = (activity as? BaseTaskActivity<T, B>)?.orderStatus
            (activity as BaseTaskActivity<T, B>).orderStatus = when (oldOrderTypeStatus) {
                OrderStatus.ASC -> OrderStatus.DESC
                else -> OrderStatus.ASC
            }
            // Redraws every sort arrow so exactly the new active column shows a direction.
            orderSelectViewList.forEach { subViewBinding ->
                val subSelectMenuInfo =
                    subViewBinding.root.tag as? SelectMenuInfo ?: return@forEach
                if ((activity as? BaseTaskActivity<T, B>)?.orderType == subSelectMenuInfo.orderType) {
                    subViewBinding.imgRight.setImageResource(
                        if ((activity as? BaseTaskActivity<T, B>)?.orderStatus == OrderStatus.DESC) {
                            R.mipmap.ic_base_task_select_order_down
                        } else {
                            R.mipmap.ic_base_task_select_order_up
                        }
                    )
                } else {
                    subViewBinding.imgRight.setImageResource(R.mipmap.ic_base_task_select_order_none)
                }
            }
            refreshData()
        } else {
            (activity as? BaseTaskActivity<T, B>)?.onSelectClickExecute(
                v,
                viewManager4Selector.selectView?.tag as? MenuInfo,
                selectMenuInfo,
                (activity as? BaseTaskActivity<T, B>)?.otherMap ?: HashMap()
            ) { newParams ->
                (activity as? BaseTaskActivity<T, B>)?.otherMap?.putAll(newParams)
                refreshData()
            }
        }
    }

    /**
     * Shows the activity's hint text for the selected tab and hides the row when the text is null
     * or empty. It then asks the activity to refresh its tab counts.
     */
    private fun refreshCountView() {
        if (activity != null && !activity!!.isFinishing) {
            val selectMenuInfo = viewManager4Selector.selectView?.tag as? MenuInfo
            val countText =
                (activity as BaseTaskActivity<T, B>).getHintCountText(selectMenuInfo)
            binding.tvHint.text = countText
            binding.layoutText.visibility =
                if (TextUtils.isEmpty(countText)) View.GONE else View.VISIBLE
            (activity as BaseTaskActivity<T, B>).refreshTabCount()
        }
    }

    /**
     * The adapter is created only once and later calls attach it to a recreated view if needed and
     * notify it. If the activity is not a
     * `BaseTaskActivity`, nothing is created and the list stays empty.
     */
    private fun fillAdapter() {
        val activity = activity as? BaseTaskActivity<T, B> ?: return
        if (adapter == null) {
            // The row lambdas capture this activity. The adapter asks it for a new row binding and
            // lets it fill each row.
            adapter = TaskListAdapter(
                mContext, showList,
                {
                    activity.getCustomDataBinding()
                },
                { binding, data ->
                    activity.onCustomDataFill(binding, data)
                })
            // A new adapter reads `showList` when attached, so no notify call is needed on this
            // path.
            binding.recyclerView.adapter = adapter
        } else {
            if (binding.recyclerView.adapter !== adapter) {
                binding.recyclerView.adapter = adapter
            }
            adapter?.notifyDataSetChanged()
        }
    }

    private fun registerListener() {
        binding.imgMap.setOnClickListener {
            (activity as BaseTaskActivity<T, B>).gotoMap()
        }
        // The keyboard search action reloads the list. It reports the event as consumed only when
        // the activity is alive and the keyboard was hidden.
        binding.etSearchShow.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshData()
                if (activity != null && !activity!!.isFinishing) {
                    KeyboardUtils.hideSoftInput(activity!!)
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        binding.etSearchShow.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                (activity as? BaseTaskActivity<T, B>)?.searchContent = s?.toString()
            }

        })
        // `autoRefresh` in `refreshData` and the user's pull both end up here.
        binding.refreshLayout.setOnRefreshListener { refreshDataPrivate() }
        binding.refreshLayout.setOnLoadMoreListener { loadMoreDataPrivate() }
    }

    /**
     * Loads for the selected tab, which is null when there are no tabs. The trailing callback
     * updates the count row whenever `refreshPageData` invokes it.
     */
    private fun refreshDataPrivate() {
        val selectMenuInfo = viewManager4Selector.selectView?.tag as? MenuInfo
        (activity as? BaseTaskActivity<T, B>)?.refreshPageData(selectMenuInfo, { isSuccess ->
            if (activity != null && !activity!!.isFinishing) {
                // The refresh indicator always ends, but rows are replaced only on success, so a
                // failed load keeps the old rows.
                binding.refreshLayout.finishRefresh(isSuccess)
                if (isSuccess) {
                    val tempList =
                        (activity as? BaseTaskActivity<T, B>)?.taskList ?: emptyList()
                    showList.clear()
                    showList.addAll(tempList)
                    fillAdapter()
                }
            }
        }) {
            refreshCountView()
        }
    }

    private fun loadMoreDataPrivate() {
        val selectMenuInfo = viewManager4Selector.selectView?.tag as? MenuInfo
        (activity as? BaseTaskActivity<T, B>)?.loadMorePageData(selectMenuInfo, { isSuccess ->
            if (activity != null && !activity!!.isFinishing) {
                binding.refreshLayout.finishLoadMore(isSuccess)
                if (isSuccess) {
                    val tempList =
                        (activity as? BaseTaskActivity<T, B>)?.taskList ?: emptyList()
                    // `showList` is replaced by the activity's full `taskList`, not appended to.
                    showList.clear()
                    showList.addAll(tempList)
                    fillAdapter()
                    // On success the counts refresh here as well as in the trailing callback.
                    refreshCountView()
                }
            }
        }) {
            refreshCountView()
        }
    }

    /**
     * Required by the drawer listener; nothing to do.
     */
    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    /**
     * The status bar turns black while the drawer is open and back to white when it closes,
     * matching the white set in `onShow`.
     */
    override fun onDrawerOpened(drawerView: View) {
        (activity as? AppActivity)?.statusBarStyle = BaseActivity.StatusBarStyle.BLACK
    }

    override fun onDrawerClosed(drawerView: View) {
        (activity as? AppActivity)?.statusBarStyle = BaseActivity.StatusBarStyle.WHITE
    }
}
