/*
 * Shows a screen where the user picks the next workflow node, the next executors and an opinion,
 * then returns them to the caller as JSON string extras. The companion launchers check the node
 * list, store the optional confirm callback in a static field, serialise the inputs into the
 * intent and parse the result back into the caller's lambda. onCreate moves that static callback
 * into the instance and reads the extras. initNodeField then fills the node field and installs a
 * code-changed handler that sets selectUserList, userList2 and the user rows according to the
 * chosen node's taskName. Confirm validates the fields, then runs either the custom callback or a
 * dialog, and both paths end in doResultBack, which builds the result intent and finishes.
 */
package com.jalleto.android.frame.gw.order.repair.above.ope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.jalleto.android.core.base.event.OnNoMultiClickListener
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.NodeOpinionInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.ope.OpeUserSelectActivity
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserRequest
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderOpeNodeSelectBinding
import com.jalleto.android.gw.base.system.entity.Option
import com.jalleto.android.lib.base.IExecuteManager
import org.json.JSONArray
import org.json.JSONObject

class NodeSelectActivity : AppActivity() {
    internal lateinit var binding: ActivityOrderOpeNodeSelectBinding
    /**
     * Filled once in onCreate from the "nextNodeList" extra; every taskId lookup goes through
     * getNodeInfoByCode against this list.
     */
    private val nodeList = arrayListOf<FlowNodeInfo>() // 服务器端当前文本框中可选的所有节点
    private var taskInfo: OrderTaskInfo? = null
    /**
     * Filled only from the "nextExecutor" extra, which only the start overload taking nextExecutor
     * sends. Its first entry's branchId becomes the picker group id, and some nodes copy the whole
     * list into selectUserList.
     */
    private val nextExecutorList = arrayListOf<UserGeneralInfo>()
    /**
     * Replaced as a whole by the picker result or by a node change, and always sent back as the
     * "userList" extra.
     */
    internal val selectUserList = arrayListOf<UserGeneralInfo>() // 当前选中的下一步执行人列表
    /**
     * When set, it replaces the built-in confirm dialog. It gets the execute manager and a
     * continuation, and the screen only returns a result if that continuation is invoked.
     */
    private var confirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null
    /**
     * The value "退单" switches the screen to a fixed executor: the picker is disabled and the
     * executor is taken from prevNode.
     */
    private lateinit var title: String
    /**
     * Filled only by the second picker shown for the "抢修人员派单" node; when non-empty, doResultBack
     * also sends "userList2" and "selectNode2".
     */
    internal val userList2 = arrayListOf<UserGeneralInfo>()
    /**
     * Holds the latest selected node code so that an asynchronous user query that finishes after
     * the selection changes can be ignored.
     */
    private var currentNodeCode: String? = null

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderOpeNodeSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The static callback is moved into this instance and cleared, so that a later launch
        // without a callback does not reuse this one.
        confirmCallback = customConfirmCallback
        customConfirmCallback = null
        title = intent.getStringExtra("title") ?: "办理"
        taskInfo = intent.getSerializableExtra("info") as? OrderTaskInfo
        binding.fieldOpinion.value = intent.getStringExtra("remark") ?: ""
        binding.navBarView.setTitle(title)
        binding.navBarView.setOnLeftClickListener {
            finish()
        }

        // JSONArray throws JSONException on malformed text, so the extra must be a valid JSON
        // array when it is present.
        intent.getStringExtra("nextNodeList")?.run {
            nodeList.addAll(FlowNodeInfo.fromJsonArr(JSONArray(this)))
        }

        intent.getStringExtra("nextExecutor")?.run {
            nextExecutorList.addAll(UserGeneralInfo.fromJson(JSONArray(this)))
        }

        // Both lists must already be filled at this point, because the node-change handler
        // installed here reads nodeList and nextExecutorList.
        initNodeField()
        initUserSelectField()
        binding.btnConfirm.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                // Reading the field's value is the check itself; any exception it throws is shown
                // as a toast and stops the confirm.
                try {
                    // 校验下一步节点是否已选择
                    binding.fieldNextNode.value
                } catch (e: Exception) {
                    ToastUtils.showShortToast(mContext, e.message)
                    return
                }
                try {
                    // Executors are required only while the user row is visible, which the node
                    // handler sets to GONE for endEvent nodes.
                    if (binding.layoutUser.visibility == View.VISIBLE && selectUserList.isEmpty()) {
                        ToastUtils.showShortToast(mContext, "请选择下一步执行人")
                        return
                    }
                } catch (e: Exception) {
                    ToastUtils.showShortToast(mContext, e.message)
                    return
                }
                val callback = confirmCallback
                if (callback != null) {
                    // The custom callback receives doResultBack as its continuation, so the result
                    // is delivered only when the callback calls it.
                    callback(getExecuteIntent()) {
                        doResultBack()
                    }
                } else {
                    // Without a custom callback, the positive action of the confirmation dialog is
                    // what delivers the result.
                    DialogUtils.showTitleMessageDialog(this@NodeSelectActivity, "消息", "是否提交工单办理？") { _, _ ->
                        doResultBack()
                    }
                }
            }
        })
    }

    internal fun doResultBack() {
        // If the lookup throws, a toast is shown; if the code matches no node, the method returns
        // silently without setting a result or finishing.
        val nodeInfo = try {
            getNodeInfoByCode(
                binding.fieldNextNode.value?.toString(),
                nodeList
            )
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        } ?: return
        val intent = Intent()
        // "userList" is always put, even when empty, because every launcher parses it
        // unconditionally with JSONArray.
        intent.putExtra("userList", UserGeneralInfo.toJson(selectUserList).toString())
        intent.putExtra("selectNode", FlowNodeInfo.toJson(nodeInfo).toString())
        if (userList2.isNotEmpty()) { // 说要选择下下一步节点
            intent.putExtra("userList2", UserGeneralInfo.toJson(userList2).toString())
            // Reading the second node field acts as validation here; a thrown exception aborts
            // before any result is set.
            try {
                binding.fieldNextNode2.value?.toString()
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return
            }
            // The second node copies taskId, nodeType and exclusive from the first selected node,
            // uses the second field's alias as its second argument, and gets an empty list.
            intent.putExtra(
                "selectNode2", FlowNodeInfo.toJson(FlowNodeInfo(
                    nodeInfo.taskId,
                    binding.fieldNextNode2.getAliasWithoutThrows()?.toString(),
                    nodeInfo.nodeType,
                    arrayListOf(),
                    nodeInfo.exclusive
                )).toString()
            )
        }
        intent.putExtra("opinion", "${binding.fieldOpinion.value}")
        // RESULT_OK is the only code the launcher callbacks act on; any other result is ignored
        // there.
        setResult(Activity.RESULT_OK, intent)
        finish()// 返回通知前页面拿到数据
    }

    private fun initUserSelectField() {
        binding.imgNextUser.setOnClickListener {
            // In 退单 mode the executor is fixed to the previous node's user, so tapping the picker
            // does nothing.
            if ("退单" == title) {
                return@setOnClickListener
            }
            try {
                binding.fieldNextNode.value?.toString()
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }
            val nodeInfo = getNodeInfoByCode(
                binding.fieldNextNode.value?.toString(),
                nodeList
            ) ?: return@setOnClickListener
            // Maps the node's taskName to the picker's page key. For example, "抢修人员复验" gives
            // "maintenance", and an unknown or null name gives "".
            val pageTitle = when (nodeInfo.taskName ?: "") {
                "分公司抢维修验收" -> "sub_company"
                "分公司恢复验收" -> "sub_company"
                "抢修人员复验" -> "maintenance"
                "抢修人员派单" -> "maintenance"
                "施工单位恢复" -> "admin_100"
                "抢修中心二级平台" -> "secondary_platform"
                "抢修人员判断是否恢复" -> "maintenance"
                else -> ""
            }
            // The picker is seeded with the current selection and the group id taken from the
            // first nextExecutor entry.
            OpeUserSelectActivity.start(
                getExecuteIntent(),
                selectUserList,
                getNextExecutorGroupId(),
                pageTitle
            ) {
                // The selection is replaced, options are set first, and the display value is
                // assigned in a runnable posted to handler, so it runs after the current work on
                // that thread.
                selectUserList.clear()
                selectUserList.addAll(it)
                binding.fieldNextUser.setOptions(getUserOptionsByUserList(selectUserList))
                handler.post {
                    binding.fieldNextUser.value = getUserAliasStrByUserList(selectUserList)
                }
            }
        }
    }

    /**
     * Returns "" when the list is empty or when the first entry's branchId is null; only the first
     * entry is ever consulted.
     */
    private fun getNextExecutorGroupId(): String {
        return if (nextExecutorList.isNotEmpty()) {
            nextExecutorList[0].branchId ?: ""
        } else ""
    }

    private fun initNodeField() {
        // Sent only by startBack; when present it both filters the node options and supplies the
        // 退单 executor.
        val prevNode = intent.getSerializableExtra("prevNode") as? NodeOpinionInfo
        val options = arrayListOf<Option>()
        nodeList.forEach {
            // With prevNode set, only nodes whose taskName equals prevNode's are offered. For
            // example, prevNode "A" with nodes [A, B] yields a single option, A.
            if (prevNode != null && prevNode.taskName != it.taskName) return@forEach
            // The option's value is the taskId, which is the code later passed to
            // getNodeInfoByCode; the tag keeps the whole node.
            val option = Option(
                it.taskName ?: "",
                it.taskId ?: ""
            )
            option.tag = it
            options.add(option)
        }
        binding.fieldNextNode.setOptions(options)
        binding.fieldNextNode.setCodeChangedCallback { code ->
            // 下一步节点发生改变
            currentNodeCode = code?.toString()
            val nodeInfo = getNodeInfoByCode(code?.toString(), nodeList) ?: return@setCodeChangedCallback
            // Leaving the dispatch node hides the second row and clears userList2, so doResultBack
            // then omits selectNode2 and userList2.
            if (nodeInfo.taskName != "抢修人员派单") {
                binding.llSecondSelect.visibility = View.GONE
                userList2.clear()
            }
            when {
                "退单" == title -> {
                    // The 退单 branch is checked before any taskName case. Its selection is always
                    // one entry built from prevNode, with null fields when prevNode is absent.
                    selectUserList.clear()
                    val userList = getUserListsByNode(prevNode)
                    selectUserList.addAll(userList)
                    val userOptionList = getUserOptionsByUserList(selectUserList)
                    binding.fieldNextUser.setOptions(userOptionList)
                    handler.post {
                        binding.fieldNextUser.value = getUserAliasStrByUserList(selectUserList)
                    }
                }
                nodeInfo.taskName == "抢修人员派单" -> {
                    // The listener is rebound each time this node is chosen. It uses the "groupId"
                    // extra, which only startMoreNode sends, so other launchers pass "".
                    binding.llSecondSelect.visibility = View.VISIBLE
                    binding.imgNextUser2.setOnClickListener {
                        val pageTitle = "admin_100"
                        val groupId = intent.getStringExtra("groupId") ?: ""
                        OpeUserSelectActivity.start(
                            getExecuteIntent(),
                            userList2,
                            groupId,
                            pageTitle
                        ) {
                            userList2.clear()
                            userList2.addAll(it)
                            binding.fieldNextUser2.setOptions(getUserOptionsByUserList(userList2))
                            handler.post {
                                binding.fieldNextUser2.value = getUserAliasStrByUserList(userList2)
                            }
                        }
                    }
                    // The second node field gets a single fixed option whose name and value are
                    // the same string.
                    val options = arrayListOf(Option("施工单位抢维修", "施工单位抢维修"))
                    binding.fieldNextNode2.setOptions(options) // 完成加载下一步的施工单位
                }
                nodeInfo.taskName == "抢修中心二级平台" -> {
                    // 加载二级平台用户列表并显示到选项中
                    queryFieldNextUser("secondary_platform") { userList ->
                        if (currentNodeCode != code?.toString()) return@queryFieldNextUser
                        // Only options named "抢修二级平台" are kept. If there are none, the field and
                        // selectUserList are left as they were.
                        val userOptions = getUserOptionsByUserList(userList).filter { op ->
                            op.name == "抢修二级平台"
                        }
                        if (userOptions.isNotEmpty()) {
                            binding.fieldNextUser.setOptions(userOptions)
                            binding.fieldNextUser.setEditable(true)
                            binding.fieldNextUser.value = userOptions[0].name
                            selectUserList.clear()
                            // The options come from realName, so a non-empty option list
                            // guarantees that this search finds a matching user.
                            val userGeneralInfo = userList.find { u ->
                                u.realName == "抢修二级平台"
                            }
                            if (userGeneralInfo != null) {
                                selectUserList.add(userGeneralInfo)
                            }
                        }
                    }
                }
                nodeInfo.taskName == "流程结束" -> {
                    // The end node clears the executors; an endEvent node also hides the user row,
                    // so confirm skips the executor check.
                    selectUserList.clear()
                }
                nodeInfo.taskName == "分公司抢维修验收" ||
                        nodeInfo.taskName == "分公司恢复验收" ||
                        nodeInfo.taskName == "抢修人员复验" ||
                        nodeInfo.taskName == "施工单位恢复" ||
                        nodeInfo.taskName == "抢修人员判断是否恢复" -> {
                    // All passed nextExecutor users are selected, but the field shows only the
                    // first one's name.
                    val userOptions = getUserOptionsByUserList(nextExecutorList)
                    binding.fieldNextUser.setOptions(userOptions)
                    binding.fieldNextUser.setEditable(true)
                    if (userOptions.isNotEmpty()) binding.fieldNextUser.value = userOptions[0].name
                    selectUserList.clear()
                    selectUserList.addAll(nextExecutorList)
                }
                else -> {
                }
            }
            // This visibility is what the confirm handler checks to decide whether executors are
            // mandatory.
            if (nodeInfo.nodeType == "endEvent") {
                binding.layoutUser.visibility = View.GONE
            } else {
                binding.layoutUser.visibility = View.VISIBLE
            }
        }
        // The list is empty when prevNode filters out every node; otherwise the first option
        // becomes the initial selection.
        if (options.isEmpty()) return
        binding.fieldNextNode.value = options[0].value
    }

    private fun queryFieldNextUser(role: String, callback: (List<UserGeneralInfo>) -> Unit) {
        // The user request runs in the background; success hands the list to callback, and failure
        // shows the exception message as a toast.
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, List<UserGeneralInfo>>() {
                override fun doInBackground(vararg params: Void?): List<UserGeneralInfo> {
                    // Queries by role only, passing an empty group id.
                    return getModelObject(UserRequest::class.java).queryUserByGroupIdOrRoleId("", role)
                }
            }, {
                callback(it)
            }, {
                ToastUtils.showShortToast(mContext, it.message)
            }
        )
    }

    /**
     * Always returns exactly one user, whose last two fields come from prevNode and are null when
     * prevNode is null.
     */
    private fun getUserListsByNode(nodeOption: NodeOpinionInfo?): List<UserGeneralInfo> {
        val list = arrayListOf<UserGeneralInfo>()
        list.add(
            UserGeneralInfo(
                null,
                null,
                nodeOption?.userId,
                nodeOption?.userName
            )
        )
        return list
    }

    /**
     * Linear search by taskId that returns the first match, or null for a null code or no match.
     */
    private fun getNodeInfoByCode(code: String?, optionList: List<FlowNodeInfo>): FlowNodeInfo? {
        if (code == null) return null
        optionList.forEach {
            if (code == it.taskId) {
                return it
            }
        }
        return null
    }

    /**
     * Each user becomes an Option with realName as the name and username as the value, with null
     * replaced by "".
     */
    internal fun getUserOptionsByUserList(userList: List<UserGeneralInfo>): List<Option> {
        val options = arrayListOf<Option>()
        userList.forEach {
            options.add(
                Option(
                    it.realName ?: "",
                    it.username ?: ""
                )
            )
        }
        return options
    }

    /**
     * Joins usernames with commas. Null usernames are skipped only while the result is still
     * empty, so [a, null, b] gives "a,,b" and [null, a] gives "a".
     */
    internal fun getUserAliasStrByUserList(userList: List<UserGeneralInfo>): String {
        var sb = ""
        userList.forEach { uInfo ->
            sb = if (TextUtils.isEmpty(sb)) {
                uInfo.username ?: return@forEach
            } else {
                "$sb,${uInfo.username ?: ""}"
            }
        }
        return sb
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the caller's lambda so this finished screen no longer holds a reference to it.
        confirmCallback = null
    }

    companion object {
        // 全局变量存储当前确认界面的事件回调
        private var customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null

        /**
         * 跳转到当前页面
         */
        fun start(
            exe: IExecuteManager,
            title: String,
            nodeList: List<FlowNodeInfo>,
            callback: (selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) -> Unit,
            customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null
        ) {
            // With an empty list, a toast is shown, nothing is launched, and the callback is never
            // called.
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            // The static field must be set before launching, because onCreate reads it; passing
            // null clears any earlier callback.
            NodeSelectActivity.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), NodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("nextNodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            // doResultBack always puts "userList" and "selectNode" before RESULT_OK, so both are
            // parsed directly here.
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode != Activity.RESULT_OK) return@startActivity
                val userList =
                    UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                val selectNode = data.getStringExtra("selectNode") ?: ""
                callback(
                    FlowNodeInfo.fromJson(JSONObject(selectNode)),
                    userList,
                    data.getStringExtra("opinion")
                )
            }
        }

        /**
         * 跳转到当前页面(下一步为抢修人员派单节点需要二选用户带出的单位)
         */
        fun startMoreNode(
            exe: IExecuteManager,
            title: String,
            nodeList: List<FlowNodeInfo>,
            groupId: String,
            callback: (
                selectNode: FlowNodeInfo,
                userList: List<UserGeneralInfo>,
                opinion: String?,
                selectNode2: FlowNodeInfo,
                userList2: List<UserGeneralInfo>
            ) -> Unit,
            customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null
        ) {
            // Same empty-list guard as the other launchers.
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            // Sets the static confirm callback for onCreate to take.
            NodeSelectActivity.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), NodeSelectActivity::class.java)
            intent.putExtra("title", title)
            // Read by the second picker for the "抢修人员派单" node as its group id.
            intent.putExtra("groupId", groupId)
            intent.putExtra("nextNodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            // The second node and second user list default to empty JSON when the screen did not
            // send them.
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode != Activity.RESULT_OK) return@startActivity
                val userList =
                    UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                val selectNode = data.getStringExtra("selectNode") ?: ""
                callback(
                    FlowNodeInfo.fromJson(JSONObject(selectNode)),
                    userList,
                    data.getStringExtra("opinion"),
                    // Sent only when a second user was picked; without them both stay empty.
                    FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode2") ?: "{}")),
                    UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList2") ?: "[]"))
                )
            }
        }

        /**
         * 跳转到当前页面
         */
        fun start(
            exe: IExecuteManager,
            title: String,
            nodeList: List<FlowNodeInfo>,
            nextExecutor: List<UserGeneralInfo>,
            callback: (selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) -> Unit,
            customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null
        ) {
            // Same empty-list guard as the other launchers.
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            NodeSelectActivity.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), NodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("nextNodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            // Supplies nextExecutorList, which sets the picker group id and preselects executors
            // for the acceptance and recovery nodes.
            intent.putExtra("nextExecutor", UserGeneralInfo.toJson(nextExecutor).toString())
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode != Activity.RESULT_OK) return@startActivity
                val userList =
                    UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                val selectNode = data.getStringExtra("selectNode") ?: ""
                callback(
                    FlowNodeInfo.fromJson(JSONObject(selectNode)),
                    userList,
                    data.getStringExtra("opinion")
                )
            }
        }

        /**
         * 携带上一节点信息，跳转到当前页面
         */
        fun startBack(
            exe: IExecuteManager,
            title: String,
            prevNode: NodeOpinionInfo,
            nodeList: List<FlowNodeInfo>,
            callback: (selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) -> Unit,
            customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null
        ) {
            // Same empty-list guard as the other launchers.
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            NodeSelectActivity.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), NodeSelectActivity::class.java)
            intent.putExtra("title", title)
            // Passed as a Serializable; it limits the offered nodes to prevNode's taskName and
            // supplies the executor in 退单 mode.
            intent.putExtra("prevNode", prevNode)
            intent.putExtra("nextNodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode != Activity.RESULT_OK) return@startActivity
                val userList =
                    UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                val selectNode = data.getStringExtra("selectNode") ?: ""
                callback(
                    FlowNodeInfo.fromJson(JSONObject(selectNode)),
                    userList,
                    data.getStringExtra("opinion")
                )
            }
        }
    }
}
