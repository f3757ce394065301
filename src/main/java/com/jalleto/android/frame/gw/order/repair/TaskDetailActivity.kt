/*
 * Shows one work-order task with its flow history and lets the user act on it: commit to a next
 * node, send it back, apply for or approve closing the order, or void it. onCreate reads the task
 * from the intent and picks the bottom buttons from the selectMenuName extra, falling back to the
 * isEditable flag. It then loads the opinion and history lists on a background thread and builds
 * one expandable row per usable history entry. Both lists start empty and are filled only by
 * syncDetailInfo, and the button handlers read them. Each submitting action runs off the main
 * thread and ends the page with RESULT_OK; the start helpers turn that result into the caller's
 * callback.
 */
package com.jalleto.android.frame.gw.order.repair

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.core.view.children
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
import com.jalleto.android.frame.gw.order.repair.component.DetailNodeData
import com.jalleto.android.frame.gw.order.repair.component.DetailNodeView
import com.jalleto.android.frame.gw.order.repair.ope.OpeDestroyApplyActivity
import com.jalleto.android.frame.gw.order.repair.ope.OpeDiscardActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserRequest
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderTaskDetailBinding
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderTaskDetailItemBinding
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.lib.base.BaseActivity
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 任务详情页
 */
class TaskDetailActivity : AppServiceProjectActivity(), DrawerLayout.DrawerListener {

    /**
     * Menu key sent only by the second start overload; it stays null when the page is opened
     * through the isEditable overload, which sends onCreate's button setup to its else branch.
     */
    private var selectMenuName: String? = null
    lateinit var binding: ActivityOrderTaskDetailBinding
    /**
     * Set once in onCreate from the "task" extra; when it is null onCreate finishes early, and the
     * loading and submitting methods stop at their `?: return` guards.
     */
    internal var taskInfo: OrderTaskInfo? = null  //详情显示的任务信息
    /**
     * Opinions for the process instance, replaced wholesale by syncDetailInfo.
     * getNodeOpinionByName pairs history entry i with opinion i+1, and queryGroupIdByOptionName
     * finds entries by taskName.
     */
    private val opinionList = arrayListOf<NodeOpinionInfo>()
    /**
     * History tasks of the flow, also replaced by syncDetailInfo. The commit handler treats the
     * last entry as the current node, and getPrevHistoryNode never returns that last entry.
     */
    internal val historyList = arrayListOf<HistoryTaskInfo>()

    companion object {
        // This overload never sets selectMenuName, so isEditable decides the bottom bar through
        // onCreate's else branch. callback runs only when the page ends with RESULT_OK.
        fun start(exe: IExecuteManager, task: OrderTaskInfo, isEditable: Boolean, callback: () -> Unit) {
            val intent = Intent(exe.applicationContext, TaskDetailActivity::class.java).apply {
                putExtra("task", task)
                putExtra("isEditable", isEditable)
            }
            // The returned data is ignored. Every submit path here sets RESULT_OK, including the
            // failure path once its alert is answered, so the callback runs in both cases.
            exe.startActivity(intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    callback()
                }
            }
        }

        // The menu name selects the bottom-button layout in onCreate. Names other than "finish",
        // "fromLeak", "complete", "backing", "destroy" or "all" fall to the else branch, where the
        // missing isEditable extra defaults to true.
        fun start(exe: IExecuteManager, task: OrderTaskInfo, selectMenuName: String, callback: () -> Unit) {
            val intent = Intent(exe.applicationContext, TaskDetailActivity::class.java).apply {
                putExtra("task", task)
                putExtra("selectMenuName", selectMenuName)
            }
            exe.startActivity(intent) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) callback()
            }
        }
    }

    /**
     * Receives the status bar height and gives the drawer's spacer view that same height; the cast
     * requires the spacer's parent to be a LinearLayout.
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
        //设置沉浸式状态栏
        val layoutParams = binding.viewImmersionDrawer.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = barHeight
        binding.viewImmersionDrawer.layoutParams = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //绑定布局文件
        binding = ActivityOrderTaskDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //监听侧边菜单开关事件
        binding.layoutDrawer.addDrawerListener(this)
        //标题栏左侧按钮单击事件
        binding.navBarView.setOnLeftClickListener { finish() }
        //标题栏右侧按钮(菜单)
        binding.navBarView.setRightMenu(arrayListOf(MenuInfo("流程记录", R.mipmap.ic_base_task_top_list) {
            binding.layoutDrawer.openDrawer(GravityCompat.END)  //打开侧边菜单
        }))
        //获取传递过来的任务对象
        taskInfo = intent.getSerializableExtra("task") as? OrderTaskInfo
        // A missing or wrongly typed extra gives null through the safe cast. The page then toasts
        // and finishes before any listener, request or button setup runs.
        if (taskInfo == null) {
            ToastUtils.showShortToast(mContext, "无效的任务数据")
            finish()
            return
        }
        selectMenuName = intent.getStringExtra("selectMenuName")
        //底部按钮设置
        binding.layoutBottom.minimumWidth = ScreenUtils.getScreenWidth(mContext)

        // With no user or no real name this becomes the text "null" rather than null, because
        // toString() on a nullable receiver never returns null.
        val currentUserRealName = UserConfig.user?.realName.toString()
        val currentUser = UserConfig.user
        //底部按钮操作区域
        when (selectMenuName) {
            "finish", "fromLeak", "complete" -> {
                // Finished, leak-sourced and completed lists open the page read-only.
                binding.layoutBottom.visibility = View.GONE
            }
            "backing" -> {
                // Returned tasks are read-only as well.
                binding.layoutBottom.visibility = View.GONE
            }
            "destroy" -> {
                // In the destroy list, the bar shows only when the order's destroy receiver
                // contains the current real name, and then only the close-order button is visible.
                if (taskInfo?.destroyOrder?.receiver?.contains(currentUserRealName) == true) {
                    binding.layoutBottom.visibility = View.VISIBLE
                    binding.btnCommit.visibility = View.GONE
                    binding.btnBack.visibility = View.GONE
                    binding.btnDestroy.visibility = View.GONE
                    binding.btnApplyDestroy.visibility = View.VISIBLE
                } else binding.layoutBottom.visibility = View.GONE
            }
            "all" -> {
                //判断底部操作区域是否显示
                val stateName = taskInfo!!.order.orderData["name"]?.toString() ?: taskInfo!!.order.orderData["state"]?.toString() ?: ""
                // The bar shows only for a user with the sub_company role whose order state lacks
                // 结束. The state text comes from orderData "name", then "state", then "". For
                // example, "维修结束" hides the bar for every user. A null user counts as lacking the
                // role.
                binding.layoutBottom.visibility = if (stateName.contains("结束") || currentUser?.isRole("sub_company") != true) View.GONE else View.VISIBLE
                binding.btnCommit.visibility = View.GONE
                binding.btnBack.visibility = View.GONE
                binding.btnDestroy.visibility = View.GONE
                //判断执行销单按钮是否显示
                binding.btnApplyDestroy.visibility = if (taskInfo?.status?.contains("已作废") == true) View.GONE else View.VISIBLE
            }
            else -> {
                // A missing isEditable extra reads as true, so the bar shows.
                binding.layoutBottom.visibility = if (intent.getBooleanExtra("isEditable", true)) View.VISIBLE else View.GONE
                binding.btnApplyDestroy.visibility = View.GONE
                // The status is matched by containment, so any status text that includes 工单创建
                // counts as the creation node.
                val isShowBtnCommitBack = taskInfo?.status?.contains("工单创建") == true  //是否为工单创建节点
                binding.btnCommit.visibility = View.VISIBLE  //一定为显示状态
                binding.btnBack.visibility = if (isShowBtnCommitBack) View.GONE else View.VISIBLE  //"工单创建"节点时不显示“退回”按钮
                binding.btnDestroy.visibility = if (isShowBtnCommitBack) View.VISIBLE else View.GONE  //仅"工单创建"节点时显示“作废”按钮
            }
        }

        //执行查询任务,更新提示音数量
        queryNoticeCount {
            // Stops the alert sound once the count comes back as zero. queryNoticeCount sends this
            // task's notice-status update before it reads the count.
            if (it == 0) commonService?.cancelMusicGD()
        }

        //同步加载任务详细信息
        syncDetailInfo {
            //加载界面详细信息
            initDetailViews()
            //根据查询到的任务意见，加载意见框
            (supportFragmentManager.findFragmentById(R.id.opinionFragment) as? TaskOpinionsFragment)?.refreshData(opinionList)
        }

        //业务功能处理
        binding.btnCommit.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                // Both lists stay empty until syncDetailInfo succeeds, so a tap before that only
                // shows this toast.
                if (historyList.isEmpty() || taskInfo == null) {
                    ToastUtils.showShortToast(mContext, "无效的流程节点信息")
                } else historyList.last().also { lastTaskInfo ->
                    if (lastTaskInfo.table.isEmpty()) {
                        // An empty table on the last history entry means a plain commit. The next
                        // nodes are fetched and handed to OnCreatorNodesLoaded together with that
                        // entry and the current user. A non-empty table with a node name not
                        // listed below does nothing.
                        queryNextNodeList(OnCreatorNodesLoaded(lastTaskInfo, this@TaskDetailActivity, currentUser))
                    } else when (lastTaskInfo.name) {
                        "分公司抢维修验收", "分公司恢复验收" -> {
                            // Branch-office acceptance finds the user behind the 抢修人员派单 opinion.
                            // It passes "branchId,mobileTel" to RepairerSelectActivity and commits
                            // the chosen node, with "2" as the second FlowNodeInfo argument, to
                            // that one user.
                            queryGroupIdByOptionName("抢修人员派单") { groupId, userList ->
                                RepairerSelectActivity.start(this@TaskDetailActivity, groupId + "," + userList[0].mobileTel, lastTaskInfo) { nodeName, txtOpinion ->
                                    commitTask(FlowNodeInfo(nodeName, "2"), userList, txtOpinion)
                                }
                            }
                        } //分公司抢维修验收/恢复验收
                        "抢修人员抢维修验收", "抢修人员恢复验收" -> {
                            // Repairer acceptance looks up the 施工单位抢维修 handler and passes the
                            // result to OnAcceptanceGroupSelectedReplaced along with the last
                            // history entry.
                            queryGroupIdByOptionName("施工单位抢维修", callback = OnAcceptanceGroupSelectedReplaced(this@TaskDetailActivity, lastTaskInfo))
                        } //抢修人员抢维修验收/恢复验收
                    }
                }
            }
        })
        //退回操作
        binding.btnBack.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                // An empty list of return targets only shows a toast; a non-empty list goes to
                // OnBackNodesLoaded.
                queryBackNodeList(OnBackNodesLoaded(this@TaskDetailActivity))
            }
        })
        //执行消单操作
        binding.btnApplyDestroy.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                // The role picks the mode. sub_company users submit a close-order request (销单),
                // and everyone else, including a null user, reviews one (审批). Each mode has its
                // own callback and dialog object.
                if (UserConfig.user?.isRole("sub_company") == true)
                    OpeDestroyApplyActivity.start(executeIntent, "销单", TaskDetailDestroyApplyCallback(this@TaskDetailActivity), TaskDetailSubmitApplyDialog)
                else
                    OpeDestroyApplyActivity.start(executeIntent, "审批", TaskDetailDoDestroyCheckCallback(this@TaskDetailActivity), TaskDetailApproveApplyDialog)
            }
        })
        //执行作废操作
        binding.btnDestroy.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                // Voiding opens OpeDiscardActivity with this page's discard callback and dialog
                // object.
                OpeDiscardActivity.start(executeIntent, TaskDetailDiscardTaskCallback(this@TaskDetailActivity), TaskDetailDiscardTaskDialog)
            }
        })
    }

    /**
     * 检索匹配节点（Name）是否在历史节点列表中，并返回相应历史节点
     */
    internal fun getPrevHistoryNode(historyList: List<HistoryTaskInfo>, nameList: List<String>): HistoryTaskInfo? {
        // Starts at size-2 so the last entry is skipped, and the nearest earlier match wins. For
        // names [A, B, A, C] and nameList [A] it returns index 2. A list with zero or one entry
        // gives an empty range and null.
        for (index in historyList.size - 2 downTo 0) {
            if (nameList.contains(historyList[index].name)) {
                return historyList[index]
            }
        }
        return null
    }

    private fun queryGroupIdByOptionName(optionName: String, callback: (groupId: String, userList: List<UserGeneralInfo>) -> Unit) {
        // Uses the first opinion whose taskName matches. If none matches, the user query runs with
        // an empty username.
        val taskOpinion = opinionList.find { it.taskName == optionName }
        // The caller always receives a one-element list, so userList[0] exists in its callback; a
        // null branchId arrives as "".
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, UserGeneralInfo>() {
            override fun doInBackground(vararg p0: Void?): UserGeneralInfo {
                return getModelObject(UserRequest::class.java).queryUserByUsername(taskOpinion?.userId ?: "")
            }
        }, { userInfo ->
            callback(userInfo.branchId ?: "", arrayListOf(userInfo))
        }, { ex ->
            ToastUtils.showShortToast(mContext, ex.message)
        })
    }

    /**
     * 查询工单所属分公司对应的施工单位ID
     */
    internal fun queryTaskCreaterSubunit(callback: (String) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, String>() {
            override fun doInBackground(vararg p0: Void?): String {
                // Two lookups in sequence: the task group's code gives a maintenance construction
                // code, and that code gives the construction ID. A null ID skips the callback
                // without any message.
                val cnCode = getModelObject(UserRequest::class.java).queryConstructionBySubunit(taskInfo?.group?.code ?: "", "maintenance")
                return getModelObject(UserRequest::class.java).queryConstructionIdByConstructionCode(cnCode)
            }
        }, { constructionId -> if (constructionId != null) callback(constructionId) }, { ex -> ToastUtils.showShortToast(mContext, ex.message) })
    }

    /**
     * 获取当前节点详情前一次退回的节点
     */
    internal fun getPrevBackNode(): NodeOpinionInfo {
        // With a single opinion, that entry is the result. The walk runs
        // backwards from the second-to-last entry. Each "退回" adds one pending return and any other
        // status settles one. It stops at the entry that settles the first pending one. Example:
        // for statuses [提交, 提交, 退回, current], it moves 1→2 at index 2, 2→1 at index 1 and 1→0 at
        // index 0, then returns index 0. If the count never reaches 0, the result is
        // opinionList[0].
        var prevNode = opinionList[(opinionList.size - 2).coerceAtLeast(0)]
        var expected = 1
        for (i in opinionList.size - 2 downTo 0) {
            prevNode = opinionList[i]
            expected += if (prevNode.statusVal?.contains("退回") == true) 1 else -1
            if (expected == 0) {
                break
            }
        }
        return prevNode
    }

    /**
     * 提交销单审核结果
     */
    internal fun doDestroyCheck(operate: String?, opinion: String?) {
        // A progress dialog covers the request and is cancelled in both outcomes. Null operate or
        // opinion values, and a null task id, are sent as empty strings.
        DialogUtils.showProgressDialog(this, "正在提交...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg p0: Void?) {
                getModelObject(TaskRequest::class.java).commitDestroyTask(taskInfo?.id ?: "", operate ?: "", opinion ?: "")
            }
        }, {
            DialogUtils.cancelProgressDialog()
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            // A failure still ends the page with RESULT_OK once the alert is answered, so the
            // caller's callback runs in this case too.
            DialogUtils.showAlertDialog(this@TaskDetailActivity, "消息", "${it.message}，请重新操作！") { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * 销单申请执行提交
     */
    internal fun destroyApplyTask(userList: List<UserGeneralInfo>, opinion: String?) {
        // The username of the first selected user is the target, so userList must not be empty.
        // orderId is taken from orderData only when it is a String, otherwise "" is sent.
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this, "正在提交...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg p0: Void?) {
                getModelObject(TaskRequest::class.java).destroyTask(userList[0].username ?: "", task.bizKey, task.order.orderData["orderId"] as? String ?: "", opinion ?: "")
            }
        }, {
            DialogUtils.cancelProgressDialog()
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            DialogUtils.showAlertDialog(this@TaskDetailActivity, "消息", "${it.message}，请重新操作！") { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * 执行工单作废
     */
    internal fun discardTask(opinion: String?) {
        // Sends the whole task object with the opinion; a null opinion becomes "".
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this@TaskDetailActivity, "正在提交作废...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg p0: Void?) {
                getModelObject(TaskRequest::class.java).discardOrder(task, opinion ?: "")
            }
        }, {
            DialogUtils.cancelProgressDialog()
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            DialogUtils.showAlertDialog(this@TaskDetailActivity, "消息", "${it.message}，请重新操作！") { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * binding is assigned before onCreate's early finish on a missing task, so this detach also
     * works on that path.
     */
    override fun onDestroy() {
        binding.layoutDrawer.removeDrawerListener(this)
        super.onDestroy()
    }

    /**
     * Back first closes an open drawer and consumes the key. Only when the drawer is closed does
     * it fall through to default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                //关闭侧滑菜单
                if (binding.layoutDrawer.isOpen) {
                    binding.layoutDrawer.closeDrawer(GravityCompat.END)
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Uses the BLACK status bar style while the drawer is open and switches back to WHITE when it
     * closes.
     */
    override fun onDrawerOpened(drawerView: View) {
        setStatusBarStyle(BaseActivity.StatusBarStyle.BLACK)
    }

    override fun onDrawerClosed(drawerView: View) {
        setStatusBarStyle(BaseActivity.StatusBarStyle.WHITE)
    }

    /**
     * Left empty; only the open and close events are used.
     */
    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    /**
     * 根据节点位置定位节点
     *
     * @param position 节点索引
     */
    fun locationToNodeView(position: Int) {
        // position counts the rows in layoutContentViews, not historyList entries. Rows are
        // skipped for missing assignees or opinions, so the two counts can differ. An out-of-range
        // position returns without closing the drawer.
        val nodeDetailView = getNodeDetailViewByNode(position) ?: return
        //关闭侧边菜单
        binding.layoutDrawer.closeDrawer(GravityCompat.END)
        //展开当前节点
        nodeDetailView.findViewById<DetailNodeView>(R.id.nodeView)!!.also { detailNodeView ->
            detailNodeView.setExpand(true) {
                //界面需要重绘后才能获取到界面的尺寸信息，此处执行父布局滚动
                detailNodeView.post {
                    binding.scrollView.post {
                        binding.scrollView.scrollTo(nodeDetailView.x.toInt(), nodeDetailView.y.toInt())
                    }
                }
            }
            detailNodeView.post {
                binding.scrollView.post {
                    //向页面滚动至节点处
                    binding.scrollView.scrollTo(nodeDetailView.x.toInt(), nodeDetailView.y.toInt())
                }
            }
        }
    }

    /**
     * 获取当前流程节点对应的节点控件
     * @param position 指定节点位置
     * @return 指定位置对应的节点详情布局
     */
    private fun getNodeDetailViewByNode(position: Int): View? {
        // Walks the children in order and returns the one at index position.
        binding.layoutContentViews.children.forEachIndexed { index, child ->
            if (index == position) {
                return child
            }
        }
        return null
    }

    /**
     * 查询关于当前工单的提示音信息
     */
    private fun queryNoticeCount(callback: (Int) -> Unit) {
        // Both requests run in one block in this order: mark this bizKey's notice, then read the
        // remaining count. The success and error wrappers share the same callback.
        executeRequest({
            getModelObject(TaskRequest::class.java).updateNoticeVoiceStatus(taskInfo?.bizKey ?: "")
            getModelObject(TaskRequest::class.java).queryNoticeVoiceCount()
        }, TaskDetailNoticeCountCallback(callback), TaskDetailNoticeCountErrorCallback(callback))
    }

    /**
     * 从服务器同步加载任务详细信息
     *
     * @param callback 后置操作
     */
    private fun syncDetailInfo(callback: () -> Unit) {
        // Without a task nothing loads and callback never runs.
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this, "正在查询工单信息...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg p0: Void?) {
                //查询节点意见信息列表
                val opinions = getModelObject(TaskRequest::class.java).queryNodeOpinionList(task.process.processInstanceId ?: "")
                // Each list is cleared only after its query returns, so a failed query leaves the
                // earlier contents in place. The UI reads the lists only from the success
                // callback.
                opinionList.clear()
                opinionList.addAll(opinions)
                //查询节点流程图详情
                val histories = getModelObject(TaskRequest::class.java).queryHistoryTaskList(task.id ?: "", task.bizKey, task.process.processInstanceId ?: "")
                historyList.clear()
                historyList.addAll(histories)
            }
        }, {
            DialogUtils.cancelProgressDialog()
            callback()
        }, { ex ->
            DialogUtils.cancelProgressDialog()
            // Confirming the prompt re-runs the whole load with the same callback, and it can
            // repeat any number of times. Declining leaves the page as it was.
            DialogUtils.showTitleMessageDialog(this, "消息", "${ex.message}，是否重新查询数据？") { _, _ ->
                syncDetailInfo(callback)
            }
        })
    }

    /**
     * 加载流程图详情数据
     */
    private fun initDetailViews() {
        //获取流程图节点详情列表
        if (historyList.isEmpty() || historyList.size == 1) return
        // Fewer than two history entries leaves the layout untouched, including any rows built
        // earlier.
        val taskInfo = this.taskInfo ?: return
        // Existing rows are removed first so that a repeated call does not duplicate them.
        binding.layoutContentViews.removeAllViews()
        for (position in historyList.indices) {
            val historyNode = historyList[position]
            //跳过流转人员为空的节点
            if (historyNode.assignee == null) continue
            //查询对应的意见
            val nodeOpinion = getNodeOpinionByName(historyNode.name, position)
            if (nodeOpinion == null) continue
            val detailNodeData = DetailNodeData(taskInfo, historyNode, nodeOpinion)
            ActivityOrderTaskDetailItemBinding.inflate(layoutInflater).apply {
                nodeView.setActivityGet { executeIntent }
                // Only history position 0 starts expanded, so if that entry is skipped, no row
                // starts expanded.
                nodeView.setExpand(position == 0)
                nodeView.setData(detailNodeData, executeIntent)
                // The connector line is hidden on the row for the second-to-last history entry.
                if (position == historyList.size - 2) {
                    viewLine.visibility = View.GONE
                }
                // The tag holds the row's DetailNodeData for code that reads it from the view.
                root.tag = detailNodeData    //设置节点控件关联的数据对象
                binding.layoutContentViews.addView(root)
            }
        }
    }

    /**
     * 根据节点名称获取节点意见信息
     *
     * @param nodeName 节点名称
     * @param index 该节点在历史节点列表中的位置
     */
    private fun getNodeOpinionByName(nodeName: String?, index: Int): NodeOpinionInfo? {
        //从意见列表中寻找正确的节点意见
        if (index < opinionList.size - 1) return opinionList[index + 1]
        // This point is reached only when index is at least opinionList.size-1; below that the
        // opinion at index+1 is returned. With 4 opinions, index 2 gives opinionList[3], while
        // index 3 looks for the first opinion whose taskName equals nodeName.
        if (nodeName == null) return null
        //若大于则从意见列表查找同名节点
        return opinionList.find { nodeName == it.taskName }
    }

    /**
     * 查询下一节点信息
     */
    private fun queryNextNodeList(callback: (List<FlowNodeInfo>) -> Unit) {
        // The callback receives only a non-empty list. An empty result or an error ends in a
        // toast, and errors also print their stack trace.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, List<FlowNodeInfo>>() {
            override fun doInBackground(vararg p0: Void?): List<FlowNodeInfo> {
                return getModelObject(TaskRequest::class.java).queryNextNodeInfo(taskInfo?.id ?: "")
            }
        }, { nodeInfoList ->
            if (nodeInfoList.isEmpty()) ToastUtils.showShortToast(mContext, "未查询到下步节点信息")
            else callback(nodeInfoList)
        }, { ex ->
            ToastUtils.showShortToast(mContext, ex.message)
            ex.printStackTrace()
        })
    }

    /**
     * 向当前节点指定下一个节点后提交任务
     */
    internal fun commitTask(node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) {
        // Sends the task, the chosen node, the users and the opinion. Success and failure both end
        // the page with RESULT_OK, the failure only after its alert is answered.
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this@TaskDetailActivity, "正在提交...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg p0: Void?) {
                getModelObject(TaskRequest::class.java).commitNextNodeFlow(task, node, userList, opinion)
            }
        }, {
            DialogUtils.cancelProgressDialog()
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            DialogUtils.showAlertDialog(this@TaskDetailActivity, "消息", "${it.message}，请重新操作！") { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * 查询可退回节点信息
     */
    private fun queryBackNodeList(callback: (List<FlowNodeInfo>) -> Unit) {
        // Same handling as queryNextNodeList, but it asks for the nodes the task can be returned
        // to.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, List<FlowNodeInfo>>() {
            override fun doInBackground(vararg p0: Void?): List<FlowNodeInfo> {
                return getModelObject(TaskRequest::class.java).queryBackNodeInfo(taskInfo?.id ?: "")
            }
        }, { nodeInfoList ->
            if (nodeInfoList.isEmpty()) ToastUtils.showShortToast(mContext, "未查询到回退节点信息")
            else callback(nodeInfoList)
        }, { ex ->
            ToastUtils.showShortToast(mContext, ex.message)
            ex.printStackTrace()
        })
    }

    /**
     * 将任务退回至指定节点
     */
    internal fun backTask(node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) {
        val task = taskInfo ?: return
        DialogUtils.showProgressDialog(this@TaskDetailActivity, "正在提交...")
        // The background work is the BackTask object, built from the users, this activity, the
        // task, the node and the opinion. Completion handling matches commitTask.
        ThreadRunUtils.doInThread(BackTask(userList, this@TaskDetailActivity, task, node, opinion), {
            DialogUtils.cancelProgressDialog()
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            DialogUtils.showAlertDialog(this@TaskDetailActivity, "消息", "${it.message}，请重新操作！") { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }
}
