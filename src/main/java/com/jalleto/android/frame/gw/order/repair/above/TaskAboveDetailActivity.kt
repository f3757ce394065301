/*
 * Shows the detail of one repair order task passed in through the Intent and lets the user act on
 * it. onCreate picks which bottom buttons are visible from the menu the screen was opened from.
 * syncDetailInfo fills opinionList and historyList on a background thread, and its callback then
 * builds one node view per history entry and hands the opinions to the opinion fragment. The
 * button handlers and selector objects then use those lists to find next nodes, back nodes or
 * executors. Every submit method shows a progress dialog and runs one TaskAboveRequest call off
 * the main thread. It then sets RESULT_OK and finishes, which fires the callback given to start().
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import com.jalleto.android.core.base.event.OnNoMultiClickListener
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ScreenUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.flow.model.NodeOpinionInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.TaskOpinionsFragment
import com.jalleto.android.frame.gw.order.repair.above.component.DetailNodeAboveView
import com.jalleto.android.frame.gw.order.repair.above.component.DetailNodeData
import com.jalleto.android.frame.gw.order.repair.ope.OpeDestroyApplyActivity
import com.jalleto.android.frame.gw.order.repair.ope.OpeDiscardActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserRequest
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ActivityTaskAboveDetailBinding
import com.jalleto.android.frame.phone.order.databinding.ActivityTaskAboveDetailItemBinding
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.lib.base.BaseActivity
import com.jalleto.android.lib.base.IExecuteManager

/**
 * Also listens to its own drawer so the status bar style can follow whether the flow record drawer
 * is open.
 */
class TaskAboveDetailActivity : AppServiceProjectActivity(), DrawerLayout.DrawerListener {
    lateinit var binding: ActivityTaskAboveDetailBinding
    /**
     * Holds a value such as "all", "destroy" or "finish" that selects the bottom buttons in
     * onCreate; null falls into the default branch.
     */
    private var selectMenuName: String? = null
    /**
     * Stays null only when the Intent extra is missing, and in that case onCreate finishes before
     * any request is made.
     */
    private var taskInfo: OrderTaskInfo? = null
    /**
     * Cleared and refilled by syncDetailInfo. getNodeOpinionByName pairs history entry i with
     * opinion i + 1, and getPrevBackNode reads its last element as the current node's opinion.
     */
    private val opinionList = ArrayList<NodeOpinionInfo>()
    /**
     * Cleared and refilled by syncDetailInfo; the last element is treated as the task's current
     * node by the commit button.
     */
    private val historyList = ArrayList<HistoryTaskInfo>()

    companion object {
        // The callback runs only when this activity ends with RESULT_OK. Every submit path sets
        // that result, both on success and after the error alert is confirmed.
        fun start(exe: IExecuteManager, task: OrderTaskInfo, selectMenuName: String, callback: () -> Unit) {
            val intent = Intent(exe.applicationContext, TaskAboveDetailActivity::class.java)
                .putExtra("task", task)
                .putExtra("selectMenuName", selectMenuName)
            // The lambda receives the result code when the started activity ends; the returned
            // data is ignored.
            exe.startActivity(intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    callback()
                }
            }
        }
    }

    /**
     * Besides the nav bar, the drawer's spacer view gets the status bar height so the drawer
     * content starts below the status bar.
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
        val layoutParams = binding.viewImmersionDrawer.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = barHeight
        binding.viewImmersionDrawer.layoutParams = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskAboveDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Registered here and removed in onDestroy, so the status bar callbacks only fire while
        // the screen exists.
        binding.layoutDrawer.addDrawerListener(this)

        // 标题栏事件
        binding.navBarView.setOnLeftClickListener { finish() }
        // The only way to open the end drawer from the toolbar; onKeyDown closes it again on back.
        binding.navBarView.setRightMenu(arrayListOf(MenuInfo("流程记录", R.mipmap.ic_base_task_top_list) {
            binding.layoutDrawer.openDrawer(Gravity.END)
        }))

        // 任务信息
        taskInfo = intent.getSerializableExtra("task") as? OrderTaskInfo
        // Covers both a missing extra and one of another type, because the safe cast yields null
        // for either.
        if (taskInfo == null) {
            ToastUtils.showShortToast(mContext, "无效的任务数据")
            finish()
            return
        }

        // 在哪个菜单进入的「详情」
        selectMenuName = intent.getStringExtra("selectMenuName")

        // 底部按钮栏控制
        binding.layoutBottom.minimumWidth = ScreenUtils.getScreenWidth(mContext)
        val loginName = UserConfig.user?.realName.toString()
        val loginUser = UserConfig.user
        // Each branch decides the whole bottom bar. For example "finish" hides it, while an
        // unknown or null menu name shows commit plus either back or destroy.
        when (selectMenuName) {
            "all" -> {
                val taskStatus = taskInfo!!
                // Shows the bar when the order name, or the state if there is no name, does not
                // contain "结束" and the user has the sub_company role. For example, name null and
                // state "处理中" gives visible for a sub_company user. If both are missing, the empty
                // string is tested, so only the role decides.
                binding.layoutBottom.isVisible = !(taskStatus.order.orderData["name"]?.toString()
                    ?: taskStatus.order.orderData["state"]?.toString()
                    ?: "")
                    .contains("结束") && loginUser?.isRole("sub_company") == true

                binding.btnCommit.isVisible = false
                binding.btnBack.isVisible = false
                binding.btnDestroy.isVisible = false
                // Of the four buttons, only the apply-destroy button can appear here, and it is
                // hidden once the status contains "已作废".
                binding.btnApplyDestroy.isVisible = !(taskInfo?.status?.contains("已作废") ?: false)
            }
            "destroy" -> {
                // A substring test of the destroy order's receiver text against the user's real
                // name; a null receiver or destroy order means no buttons.
                val isCanDestroy = taskInfo?.destroyOrder?.receiver?.contains(loginName) ?: false
                if (isCanDestroy) {
                    binding.layoutBottom.isVisible = true
                    binding.btnCommit.isVisible = false
                    binding.btnBack.isVisible = false
                    binding.btnDestroy.isVisible = false
                    binding.btnApplyDestroy.isVisible = true
                } else {
                    binding.layoutBottom.isVisible = false
                }
            }
            "finish", "fromLeak", "complete", "backing" -> binding.layoutBottom.isVisible = false
            else -> {
                binding.layoutBottom.isVisible = true
                binding.btnApplyDestroy.isVisible = false
                binding.btnCommit.isVisible = true
                // Back and destroy are mutually exclusive. A status containing "工单创建" shows
                // destroy and hides back, any other status does the reverse, and a null status
                // shows back.
                binding.btnBack.isVisible = !(taskInfo?.status?.contains("工单创建") ?: false)
                binding.btnDestroy.isVisible = taskInfo?.status?.contains("工单创建") ?: false
            }
        }

        // 更新通知语音状态，无剩余通知时停止提示音
        queryNoticeCount {
            // Only an exact count of zero stops the sound; any other value leaves it playing.
            if (it == 0) {
                commonService?.cancelMusicGD()
            }
        }

        //查询流程信息，并显示流程记录
        syncDetailInfo {
            // 初始化流程详细信息
            initDetailViews()
            // 初始化流程节点
            val opinionFragment =
                supportFragmentManager.findFragmentById(R.id.opinionFragment) as? TaskOpinionsFragment
            // Skipped silently if the layout has no TaskOpinionsFragment under that id.
            opinionFragment?.refreshData(opinionList)
        }

        // 「提交」按钮
        binding.btnCommit.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                // historyList is still empty until syncDetailInfo has succeeded, so an early tap
                // only shows the toast.
                if (historyList.isNotEmpty() && taskInfo != null) {
                    val taskCurrentNode = historyList.last()
                    // A current node without a form table goes straight to choosing the next node.
                    // A node with a table only acts when it is one of the two acceptance nodes,
                    // which first open the form screen; any other tabled node does nothing on tap.
                    if (taskCurrentNode.table.isEmpty()) {
                        queryNextNodeList(LastNodeSelector(taskCurrentNode, this@TaskAboveDetailActivity))
                    } else if (taskCurrentNode.name == "抢修人员抢维修验收" || taskCurrentNode.name == "抢修人员恢复验收") {
                        // 验收节点需先填写验收表单
                        TaskAboveFromActivity.start(executeIntent, taskInfo!!, historyList, LastNodeFinish(this@TaskAboveDetailActivity))
                    }
                } else {
                    ToastUtils.showShortToast(this@TaskAboveDetailActivity.mContext, "无效的流程节点信息")
                }
            }
        })

        // 「退回」按钮
        binding.btnBack.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                // The selector receives the non-empty list of nodes the task can be sent back to.
                queryBackNodeList(BackNodeSelector(this@TaskAboveDetailActivity))
            }
        })

        //「作废申请」按钮
        binding.btnApplyDestroy.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                // The sub_company role opens the "销单" dialog with the apply callbacks; every other
                // user gets the "审批" dialog with the check callbacks.
                if (UserConfig.user?.isRole("sub_company") == true) {
                    OpeDestroyApplyActivity.start(executeIntent, "销单", DestroyApplyCallback(this@TaskAboveDetailActivity), DestroyApplyConfirm)
                } else {
                    OpeDestroyApplyActivity.start(executeIntent, "审批", DestroyCheckCallback(this@TaskAboveDetailActivity), DestroyCheckConfirm)
                }
            }
        })

        // 「作废」按钮
        binding.btnDestroy.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                OpeDiscardActivity.start(executeIntent, DiscardTaskCallback(this@TaskAboveDetailActivity), DiscardTaskConfirm)
            }
        })
    }

    // 查询下一节点执行人（取流程记录中该节点的处理人）
    internal fun queryNextExecutor(node: String, callback: (List<UserGeneralInfo>) -> Unit) {
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, List<UserGeneralInfo>>() {
                override fun doInBackground(vararg params: Void): List<UserGeneralInfo> {
                    val historyNodeInfo = historyList.firstOrNull { it.name == node }
                    return arrayListOf(getModelObject(UserRequest::class.java).queryUserByUsername(historyNodeInfo?.assignee ?: ""))
                }
            },
            { result ->
                callback(result)
            },
            { ce ->
                ToastUtils.showShortToast(mContext, ce.message)
            })
    }

    /**
     * 查询该工单创建人所在班组的上级单位id
     */
    internal fun queryTaskCreaterSubunit(callback: (String) -> Unit) {
        // Two chained lookups: the creator group's code with "maintenanceUp" gives the parent
        // construction code, and that code gives its id. A null id means the callback never runs
        // and nothing is shown.
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, String?>() {
                override fun doInBackground(vararg params: Void): String? {
                    // 查询该工单创建人的班组对应的上级单位
                    var parentInfo =
                        getModelObject(UserRequest::class.java).queryConstructionBySubunit(taskInfo?.group?.code ?: "", "maintenanceUp")
                    // 查询该单位的id
                    return getModelObject(UserRequest::class.java).queryConstructionIdByConstructionCode(parentInfo)
                }
            },
            { result ->
                if (result != null) callback(result)
            },
            { ce ->
                ToastUtils.showShortToast(mContext, ce.message)
            })
    }

    // 查询指定节点一次流程的信息
    private fun getLastsHistoryInfo(nodeName: String): HistoryTaskInfo? {
        // Maps each acceptance node name to the latest history entry of the report node before it;
        // any other name returns null. The filtered list must not be empty, because last() throws
        // on an empty list.
        var nodeTaskInfo: HistoryTaskInfo? = null
        when (nodeName) {
            "抢修人员抢维修验收" -> {
                // 按节点名过滤
                nodeTaskInfo = historyList.filter { it.name == "抢维修并填写报表" }.last()
            }
            "抢修人员恢复验收" -> {
                // 按节点名过滤
                nodeTaskInfo = historyList.filter { it.name == "恢复并填写报表" }.last()
            }
        }
        return nodeTaskInfo
    }

    /**
     * 获取退回的目标节点意见，验收节点退回到对应的上一处理节点
     */
    internal fun getPrevBackNode(): NodeOpinionInfo? {
        // Requires a non-empty opinionList, because last() throws otherwise. The four acceptance
        // names map to the latest opinion of the node before them. For example, a current
        // "分公司恢复验收" returns the last "抢修人员恢复验收" opinion. All other names use the counting walk.
        return when (opinionList.last().taskName) {
            "分公司抢维修验收" -> {
                // 按节点名过滤
                opinionList.filter { it.taskName == "抢修人员抢维修验收" }.last()
            }
            "分公司恢复验收" -> {
                opinionList.filter { it.taskName == "抢修人员恢复验收" }.last()
            }
            "抢修人员抢维修验收" -> {
                opinionList.filter { it.taskName == "抢维修并填写报表" }.last()
            }
            "抢修人员恢复验收" -> {
                opinionList.filter { it.taskName == "恢复并填写报表" }.last()
            }
            else -> {
                getOtherBackNodeOption()
            }
        }
    }

    /**
     * 获取当前节点的退回节点信息。
     * 获取判定规则：
     * 1、从流程倒数第二个节点处（即上一节点）开始往前，退回记1，未退回则减1，直至减到0；
     * 2、当0时，就是当前节点的退回节点信息，即退回到该条节点信息对应的节点；
     * 3、若整个流程都没有0就是初始受理节点。
     */
    private fun getOtherBackNodeOption(): NodeOpinionInfo {
        var currentBackInfo: NodeOpinionInfo?
        var steps = 1
        // Starts at the opinion before the current one. With a single opinion, the value is
        // clamped so index 0 is examined.
        var index = (opinionList.size - 2).coerceAtLeast(0)
        // Worked example with opinions [A, B, C, D(退回), E]: index 3 is a back, so steps becomes 2;
        // C brings it to 1 and B to 0, so B is returned. With [A, B, C], index 1 gives B and steps
        // drops to 0 at once.
        do {
            currentBackInfo = opinionList[index]
            steps += if (currentBackInfo.statusVal?.contains("退回") == true) 1 else -1
            index--
        } while (steps != 0 && index >= 0)
        // The loop body runs at least once, so the value is set. If steps never reaches 0, the
        // entry at index 0, the first node, is returned.
        return currentBackInfo!!
    }

    // 提交作废审核
    internal fun doDestroyCheck(operate: String?, opinion: String?) {
        DialogUtils.showProgressDialog(this, "正在提交...")
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
                override fun doInBackground(vararg params: Void) {
                    // Null operate, opinion or task id are sent as empty strings.
                    getModelObject(TaskAboveRequest::class.java).commitDestroyTask(taskInfo?.id ?: "", operate ?: "", opinion ?: "")
                }
            },
            {
                DialogUtils.cancelProgressDialog()
                setResult(Activity.RESULT_OK)
                finish()
            },
            { ce ->
                DialogUtils.cancelProgressDialog()
                // Confirming the error alert still reports RESULT_OK and closes, so the caller
                // refreshes even after a failed submit.
                DialogUtils.showAlertDialog(this@TaskAboveDetailActivity, "消息", "${ce.message}，请重新操作！") { _, _ ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    // 提交销单申请
    internal fun destroyApplyTask(userList: List<UserGeneralInfo>, opinion: String?) {
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this, "正在提交...")
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
                override fun doInBackground(vararg params: Void) {
                    // 「提交」处理
                    getModelObject(TaskAboveRequest::class.java).destroyTask(userList[0].username ?: "", task.bizKey, task.order.orderData["orderId"] as? String ?: "", opinion ?: "")
                }
            },
            {
                DialogUtils.cancelProgressDialog()
                setResult(Activity.RESULT_OK)
                finish()
            },
            { ce ->
                DialogUtils.cancelProgressDialog()
                DialogUtils.showAlertDialog(this@TaskAboveDetailActivity, "消息", "${ce.message}，请重新操作！") { _, _ ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the drawer is open, back only closes it and the key is consumed; otherwise the
        // base handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.layoutDrawer.isOpen) {
            binding.layoutDrawer.closeDrawer(Gravity.END)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        binding.layoutDrawer.removeDrawerListener(this)
        super.onDestroy()
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        // The status bar style is black while the drawer is open and white again once it closes.
        setStatusBarStyle(BaseActivity.StatusBarStyle.BLACK)
    }

    override fun onDrawerClosed(drawerView: View) {
        setStatusBarStyle(BaseActivity.StatusBarStyle.WHITE)
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * index is a child position in layoutContentViews, not a historyList index, since history
     * entries without an assignee or opinion add no view. An index out of range does nothing.
     */
    fun locationToNodeView(index: Int) {
        val targetView = getNodeDetailViewByNode(index) ?: return
        binding.layoutDrawer.closeDrawer(Gravity.END)
        val nodeView = targetView.findViewById<DetailNodeAboveView>(R.id.nodeView)!!
        nodeView.setExpand(true, LocationToNodeViewAction(nodeView, this, targetView))
        // Both posts delay the scroll until after the expanded node has been laid out, so the
        // target's x and y reflect its new position.
        nodeView.post {
            binding.scrollView.post { binding.scrollView.scrollTo(targetView.x.toInt(), targetView.y.toInt()) }
        }
    }

    private fun getNodeDetailViewByNode(index: Int): View? {
        // Returns the child at the given position, or null for any out-of-range index, including
        // negative ones.
        binding.layoutContentViews.children.forEachIndexed { i, view ->
            if (i == index) {
                return view
            }
        }
        return null
    }

    /**
     * 更新当前工单的通知语音状态，并查询剩余通知数量
     */
    private fun queryNoticeCount(callback: (Int) -> Unit) {
        // Both requests run in one background block: the task's notice is marked first, and the
        // remaining count is queried after that.
        executeRequest(
            {
                getModelObject(TaskAboveRequest::class.java).updateNoticeVoiceStatus(taskInfo?.bizKey ?: "")
                getModelObject(TaskAboveRequest::class.java).queryNoticeVoiceCount()
            },
            NoticeCountCallback(callback),
            NoticeCountErrorCallback(callback))
    }

    /**
     * 同步详细信息（查询节点审批意见的执行人，一次流程的任务信息）
     */
    private fun syncDetailInfo(callback: () -> Unit) {
        // Without a task, nothing is loaded and the callback never runs.
        val task = taskInfo ?: return

        DialogUtils.showProgressDialog(this, "正在查询工单信息...")
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
                override fun doInBackground(vararg params: Void) {
                    val requestUtil = getModelObject(TaskAboveRequest::class.java)
                    // Both lists are replaced inside the background block, so they stay empty or
                    // keep their old contents until this request returns.
                    requestUtil.queryNodeOpinionAndUserPhoneList(task.process.processInstanceId
                        ?: "").also { opinions ->
                        opinionList.clear()
                        opinionList.addAll(opinions)
                    }
                    getModelObject(TaskAboveRequest::class.java).queryHistoryTaskList(task.id ?: "", task.bizKey,
                        task.process.processInstanceId
                            ?: "").also { tasks ->
                        historyList.clear()
                        historyList.addAll(tasks)
                    }
                }
            },
            {
                DialogUtils.cancelProgressDialog()
                callback()
            },
            { ce ->
                DialogUtils.cancelProgressDialog()
                // Confirming the dialog retries with the same callback; each further failure shows
                // a new dialog.
                DialogUtils.showTitleMessageDialog(this, "消息", "${ce.message}，是否重新查询数据？") { _, _ ->
                    syncDetailInfo(callback)
                }
            })
    }

    /**
     * 初始化审批信息View
     */
    private fun initDetailViews() {
        // At least two history entries are needed. With zero or one, nothing is drawn and any
        // earlier node views stay in place.
        if (historyList.isEmpty() || historyList.size == 1 || taskInfo == null) {
            return
        }

        // 每次查询后，先清空子视图列表
        binding.layoutContentViews.removeAllViews()

        // The lambda parameter shadows the taskInfo field, which is why the order task is reached
        // as this.taskInfo below. Entries with a null assignee add no view.
        historyList.forEachIndexed { index, taskInfo ->
            if (taskInfo.assignee != null) {
                // 取对应节点的审批意见
                val nodeOpinionInfo = getNodeOpinionByName(taskInfo.name, index)
                if (nodeOpinionInfo != null) {
                    val viewData = DetailNodeData(this.taskInfo!!, taskInfo, nodeOpinionInfo)
                    // 完善信息后再添加View
                    val viewBinding = ActivityTaskAboveDetailItemBinding.inflate(layoutInflater).also {
                        it.nodeView.setActivityGet { executeIntent }
                        // Only the first history entry starts expanded.
                        it.nodeView.setExpand(index == 0)
                        it.nodeView.setData(viewData, executeIntent)
                        // Hides the connector line for the entry just before the last one; with
                        // five history entries, that is index 3.
                        if (index == historyList.size - 2) {
                            it.viewLine.visibility = View.GONE
                        }
                        // Stores the node data on the item view so it can be read back from the
                        // view later.
                        it.root.tag = viewData
                    }
                    binding.layoutContentViews.addView(viewBinding.root)
                }
            }
        }
    }

    /**
     * 获取节点审批意见：位置在意见列表范围内时取下一条意见，否则按节点名查找
     */
    private fun getNodeOpinionByName(name: String?, nodeIndex: Int): NodeOpinionInfo? {
        // History entry i is paired with opinion i + 1 while that index exists. For example, with
        // four opinions, nodeIndex 2 gets opinion 3. nodeIndex 3 falls back to the first opinion
        // whose taskName equals the entry name, which is the earliest match, not the latest.
        if (nodeIndex < opinionList.size - 1) {
            return opinionList[nodeIndex + 1]
        } else if (name == null) {
            return null
        } else {
            for (opinion in opinionList) {
                if (name == opinion.taskName) {
                    return opinion
                }
            }
            return null
        }
    }

    /**
     * 查询下一流程节点列表
     */
    private fun queryNextNodeList(callback: (List<FlowNodeInfo>) -> Unit) {
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, List<FlowNodeInfo>>() {
                override fun doInBackground(vararg params: Void): List<FlowNodeInfo> {
                    return getModelObject(TaskAboveRequest::class.java).queryNextNodeInfo(taskInfo?.id
                        ?: "")
                }
            },
            { nodeList ->
                if (nodeList.isEmpty()) {
                    ToastUtils.showShortToast(this@TaskAboveDetailActivity.mContext, "未查询到下步节点信息")
                } else {
                    callback(nodeList)
                }
            },
            { ce ->
                ToastUtils.showShortToast(mContext, ce.message)
                ce.printStackTrace()
            })

    }

    // 提交任务到下一节点
    internal fun commitTask(
        node: FlowNodeInfo,
        executorList: List<UserGeneralInfo>,
        opinion: String?
    ) {
        // Silently does nothing without a task; otherwise it finishes with RESULT_OK on success or
        // after the error alert is confirmed.
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this, "正在提交...")
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
                override fun doInBackground(vararg params: Void) {
                    val requestUtil = getModelObject(TaskAboveRequest::class.java)
                    requestUtil.commitNextNodeFlow(task, node, executorList, opinion)
                }
            },
            {
                DialogUtils.cancelProgressDialog()
                setResult(Activity.RESULT_OK)
                finish()
            },
            { ce ->
                DialogUtils.cancelProgressDialog()
                DialogUtils.showAlertDialog(this@TaskAboveDetailActivity, "消息", "${ce.message}，请重新操作！") { _, _ ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    /**
     * 查询回退流程节点列表
     */
    private fun queryBackNodeList(callback: (List<FlowNodeInfo>) -> Unit) {
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, List<FlowNodeInfo>>() {
                override fun doInBackground(vararg params: Void): List<FlowNodeInfo> {
                    return getModelObject(TaskAboveRequest::class.java).queryBackNodeInfo(taskInfo?.id
                        ?: "")
                }
            },
            { nodeList ->
                if (nodeList.isEmpty()) {
                    ToastUtils.showShortToast(mContext, "未查询到回退节点信息")
                } else {
                    callback(nodeList)
                }
            },
            { ce ->
                ToastUtils.showShortToast(mContext, ce.message)
                ce.printStackTrace()
            })
    }

    internal fun backTask(selectedNode: FlowNodeInfo, executorList: List<UserGeneralInfo>, opinion: String?) {
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this, "正在提交...")
        // The background work is done by the BackTask object, built from the executors, this
        // activity, the task, the chosen node and the opinion.
        val worker = BackTask(executorList, this, task, selectedNode, opinion)
        ThreadRunUtils.doInThread(
            worker,
            {
                DialogUtils.cancelProgressDialog()
                setResult(Activity.RESULT_OK)
                finish()
            },
            { ce ->
                DialogUtils.cancelProgressDialog()
                // As with the other submits, confirming the error alert still reports RESULT_OK
                // and closes the screen.
                DialogUtils.showAlertDialog(this, "消息", "${ce.message}，请重新操作！") { _, _ ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    // 提交作废
    internal fun discardTask(opinion: String?) {
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this, "正在提交作废...")
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
                override fun doInBackground(vararg params: Void) {
                    // A null opinion is sent as an empty string together with the whole task
                    // object.
                    getModelObject(TaskAboveRequest::class.java).discardOrder(task, opinion
                        ?: "")
                }
            },
            {
                DialogUtils.cancelProgressDialog()
                setResult(Activity.RESULT_OK)
                finish()
            },
            { ce ->
                DialogUtils.cancelProgressDialog()
                DialogUtils.showAlertDialog(this@TaskAboveDetailActivity, "消息", "${ce.message}，请重新操作！") { _, _ ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

}
