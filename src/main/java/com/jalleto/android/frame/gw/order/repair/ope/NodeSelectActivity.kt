/*
 * Lets the user pick the next flow node from a passed-in list, choose executors for it and enter
 * an opinion, then returns those choices to the launcher as JSON strings in the result intent.
 * Each companion launcher serializes the nodes into intent extras and parks an optional confirm
 * callback in a static field. onCreate moves that callback into the instance and clears the static
 * field, so a launcher must run right before the activity is created. onCreate then fills the
 * lists, sets up the node and executor fields, and wires the confirm button, whose path always
 * ends in doResultBack.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.jalleto.android.core.base.event.OnNoMultiClickListener
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.NodeOpinionInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderOpeNodeSelectBinding
import com.jalleto.android.gw.base.system.entity.Option
import com.jalleto.android.lib.base.IExecuteManager
import org.json.JSONArray
import org.json.JSONObject

class NodeSelectActivity : AppActivity() {

    companion object {

        /**
         * Basic launcher. An empty node list only shows a toast and returns, so the activity never
         * opens and the callback never runs. On RESULT_OK it rebuilds the executors and the chosen
         * node from the returned JSON extras; any other result code is ignored.
         */
        fun start(
            exe: IExecuteManager, title: String, nodeList: List<FlowNodeInfo>,
            callback: (selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) -> Unit,
            customConfirmCallback: ((exe: IExecuteManager, callback: () -> Unit) -> Unit)? = null
        ) {
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            // The static slot is overwritten on every launch, the default being null, so only the
            // most recent launch's callback reaches the next onCreate.
            this.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), NodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            exe.startActivity(intent) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val userList =
                            UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                        val selectNode =
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: ""))
                        callback(selectNode, userList, data.getStringExtra("opinion"))
                    }
                    else -> {}
                }
            }
        }

        /**
         * Two-group launcher: groupId scopes the first executor picker and groupId2 scopes the
         * second picker, which is shown only for the "抢修人员派单" node.
         */
        fun startMoreNode(
            exe: IExecuteManager,
            title: String,
            nodeList: List<FlowNodeInfo>,
            groupId: String,
            groupId2: String,
            callback: (
                selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?,
                selectNode2: FlowNodeInfo, userList2: List<UserGeneralInfo>
            ) -> Unit,
            customConfirmCallback: ((exe: IExecuteManager, callback: () -> Unit) -> Unit)? = null
        ) {
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            this.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), NodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("groupId", groupId)
            intent.putExtra("groupId2", groupId2)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            exe.startActivity(intent) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val userList =
                            UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                        val selectNode =
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: ""))
                        val opinion = data.getStringExtra("opinion")

                        // doResultBack writes userList2 and selectNode2 only when a second
                        // executor was chosen; without them both stay empty.
                        val userList2 =
                            UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList2") ?: "[]"))
                        val selectNode2 =
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode2") ?: "{}"))
                        callback(selectNode, userList, opinion, selectNode2, userList2)
                    }
                    else -> {}
                }
            }
        }

        /**
         * Launcher with preset data: remark prefills the opinion field, and nextExecutor becomes
         * the fixed executor list offered for the "施工单位恢复" and acceptance nodes.
         */
        fun start(
            exe: IExecuteManager,
            title: String, remark: String, nodeList: List<FlowNodeInfo>,
            groupId: String, nextExecutor: List<UserGeneralInfo>,
            callback: (selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) -> Unit,
            customConfirmCallback: ((exe: IExecuteManager, callback: () -> Unit) -> Unit)? = null
        ) {
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            this.customConfirmCallback = customConfirmCallback

            val intent = Intent(exe.getApplicationContext(), NodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("groupId", groupId)
            intent.putExtra("remark", remark)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            intent.putExtra("nextExecutor", UserGeneralInfo.toJson(nextExecutor).toString())
            exe.startActivity(intent) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val userList =
                            UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                        val selectNode =
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: ""))
                        callback(selectNode, userList, data.getStringExtra("opinion"))
                    }
                    else -> {}
                }
            }
        }

        /**
         * Back launcher: prevNode travels as a Serializable extra, and initNodeField keeps only
         * the nodes whose taskName equals prevNode.taskName. For example, with nodes A and B and
         * prevNode named B, only B is offered.
         */
        fun startBack(
            exe: IExecuteManager, title: String, prevNode: NodeOpinionInfo,
            nodeList: List<FlowNodeInfo>,
            callback: (selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) -> Unit,
            customConfirmCallback: ((exe: IExecuteManager, callback: () -> Unit) -> Unit)? = null
        ) {
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            this.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), NodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("prevNode", prevNode)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            exe.startActivity(intent) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val userList =
                            UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                        val selectNode =
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: ""))
                        callback(selectNode, userList, data.getStringExtra("opinion"))
                    }
                    else -> {}
                }
            }
        }

        /**
         * Holds a callback only between a launcher call and the next onCreate. It lives in the
         * companion, so all instances share this one pending slot.
         */
        private var customConfirmCallback: ((exe: IExecuteManager, callback: () -> Unit) -> Unit)? =
            null
    }

    lateinit var binding: ActivityOrderOpeNodeSelectBinding
    private var taskInfo: OrderTaskInfo? = null
    var title: String? = null
    /**
     * Nodes rebuilt from the "nodeList" extra; option values in fieldNextNode are the taskIds of
     * these nodes.
     */
    val nodeList = arrayListOf<FlowNodeInfo>()
    /**
     * Executors for the chosen node. The confirm check and the "userList" result extra both read
     * this list.
     */
    val userList = arrayListOf<UserGeneralInfo>()
    /**
     * Executors for the second group. doResultBack sends them only when the chosen node is
     * "抢修人员派单".
     */
    val userList2 = arrayListOf<UserGeneralInfo>()
    /**
     * Preset executors from the "nextExecutor" extra. They stay empty unless the remark launcher
     * was used.
     */
    val nextExecutorList = arrayListOf<UserGeneralInfo>()
    /**
     * The instance's own copy of the confirm callback. It is set once in onCreate and dropped in
     * onDestroy.
     */
    var confirmCallback: ((exe: IExecuteManager, callback: () -> Unit) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOrderOpeNodeSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The callback is moved and the static slot is cleared, so the static field does not keep
        // the callback after this activity has taken it.
        this.confirmCallback = customConfirmCallback
        customConfirmCallback = null

        // The title also selects behaviour: the value "退单" makes executors come from the chosen
        // node and disables the manual picker.
        title = intent.getStringExtra("title") ?: "办理"
        taskInfo = intent.getSerializableExtra("info") as? OrderTaskInfo
        binding.fieldOpinion.setValue(intent.getStringExtra("remark") ?: "")

        binding.navBarView.setTitle(title)
        binding.navBarView.setOnLeftClickListener { finish() }
        intent.getStringExtra("nodeList")?.let {
            nodeList.addAll(FlowNodeInfo.fromJsonArr(JSONArray(it)))
        }
        intent.getStringExtra("nextExecutor")?.let {
            nextExecutorList.addAll(UserGeneralInfo.fromJson(JSONArray(it)))
        }
        // This second guard covers launches that bypass the companion launchers and arrive without
        // nodes.
        if (nodeList.isEmpty()) {
            ToastUtils.showShortToast(mContext, "下一步节点集合不能为空")
            finish()
            return
        }
        initNodeField()
        initUserSelectField()
        // getValue on the node field can throw, and the exception message is shown as the toast.
        // The interpolated result is discarded; the call only validates that a node is selected.
        binding.btnConfirm.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                try {
                    "${binding.fieldNextNode.getValue()}"
                } catch (ex: Exception) {
                    ToastUtils.showShortToast(mContext, ex.message)
                    return
                }
                // 执行人栏可见但未选择执行人时,不允许提交
                if (binding.layoutUser.visibility == View.VISIBLE && userList.isEmpty()) {
                    ToastUtils.showShortToast(mContext, "请选择下一步执行人")
                    return
                }
                // 有回调时交给回调处理,不弹确认提示;否则弹出确认提示
                if (confirmCallback != null) {
                    // The callback receives an executor and a continuation. doResultBack runs only
                    // if the callback invokes that continuation, so the callback can do its own
                    // work first or end the submission by never calling it.
                    confirmCallback?.let { it(getExecuteIntent()) { doResultBack() } }
                    return
                }
                DialogUtils.showTitleMessageDialog(
                    this@NodeSelectActivity, "消息", "是否提交工单办理？"
                ) { _, _ ->
                    doResultBack()
                }
            }
        })
    }

    /**
     * Passes the status-bar height to the nav bar so its top padding matches the immersive layout.
     */
    override fun immersionLayoutInit(topHeight: Int) {
        super.immersionLayoutInit(topHeight)
        binding.navBarView.setImmersionHeight(topHeight)
    }

    /**
     * Resolves the selected code back to a FlowNodeInfo and returns quietly if no node has that
     * taskId. It then writes "userList", "selectNode" and "opinion" and finishes with RESULT_OK.
     */
    fun doResultBack() {
        val selectNode = try {
            getNodeInfoByCode(binding.fieldNextNode.getValue()?.toString(), nodeList)
                ?: return
        } catch (ex: Exception) {
            ToastUtils.showShortToast(mContext, ex.message)
            return
        }
        val intent = Intent()
        intent.putExtra("userList", UserGeneralInfo.toJson(userList).toString())
        intent.putExtra("selectNode", FlowNodeInfo.toJson(selectNode).toString())

        // Both conditions are needed: a userList2 left over from an earlier dispatch choice is not
        // sent once another node is selected.
        if (!userList2.isEmpty() && selectNode.taskName == "抢修人员派单") {
            intent.putExtra("userList2", UserGeneralInfo.toJson(userList2).toString())
            // Same validation pattern as the confirm button: a throwing getValue on the second
            // node field aborts with the message as a toast.
            try {
                binding.fieldNextNode2.getValue()?.toString()
            } catch (ex: Exception) {
                ToastUtils.showShortToast(mContext, ex.message)
                return
            }

            // The second node reuses the first node's taskId, nodeType and exclusive flag. Only
            // the name comes from the second field's alias, and its user list is empty.
            val selectNode2 = FlowNodeInfo(
                selectNode.taskId,
                binding.fieldNextNode2.getAliasWithoutThrows()?.toString(),
                selectNode.nodeType,
                arrayListOf(),
                selectNode.exclusive
            )

            intent.putExtra("selectNode2", FlowNodeInfo.toJson(selectNode2).toString())
        }

        intent.putExtra("opinion", "${binding.fieldOpinion.getValue()}")
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Builds options labelled by taskName and valued by taskId, with the node stored as the tag.
     * It registers the change callback that adapts the executor UI, and preselects the first
     * option.
     */
    private fun initNodeField() {
        val prevNode: NodeOpinionInfo? = intent.getSerializableExtra("prevNode") as? NodeOpinionInfo
        val optionList = arrayListOf<Option>()
        nodeList.forEach {
            // Only active for startBack: nodes not named like prevNode are skipped.
            if (prevNode != null && prevNode.taskName != it.taskName) {
                return@forEach
            }
            val option = Option(it.taskName ?: "", it.taskId ?: "")
            option.tag = it
            optionList.add(option)
        }
        binding.fieldNextNode.setOptions(optionList)
        // Runs on every node change. It stops early if the code matches no node, and in the "退单"
        // branch also if the node has no user list. Those early returns skip the visibility update
        // at the end.
        binding.fieldNextNode.setCodeChangedCallback { code ->
            var targetNode: FlowNodeInfo = getNodeInfoByCode(code?.toString(), nodeList)
                ?: return@setCodeChangedCallback
            if (title == "退单") {
                // For "退单", executors are not picked by hand; they are copied from the chosen
                // node's own userList.
                userList.clear()
                userList.addAll(
                    getUserListsByNode(code?.toString(), nodeList)
                        ?: return@setCodeChangedCallback
                )
                binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
                handler.post { binding.fieldNextUser.setValue(getUserAliasStrByUserList(userList)) }
            } else {
                targetNode.taskName?.let { taskName ->
                    when (taskName) {
                        "抢修人员派单" -> {
                            // The dispatch node reveals a second row. Its picker uses groupId2
                            // with the "administrator" role and replaces userList2 with the picked
                            // users.
                            binding.llSecondSelect.visibility = View.VISIBLE
                            binding.imgNextUser2.setOnClickListener {
                                OpeUserSelectActivity.start(
                                    getExecuteIntent(),
                                    userList2, intent.getStringExtra("groupId2") ?: "",
                                    "administrator"
                                ) {
                                    userList2.clear()
                                    userList2.addAll(it)
                                    binding.fieldNextUser2.setOptions(
                                        getUserOptionsByUserList(
                                            userList2
                                        )
                                    )
                                    handler.post {
                                        binding.fieldNextUser2.setValue(
                                            getUserAliasStrByUserList(
                                                userList2
                                            )
                                        )
                                    }
                                }
                            }
                            // The second node field gets exactly one option, whose label and value
                            // are the same text.
                            binding.fieldNextNode2.setOptions(
                                arrayListOf(
                                    Option("施工单位抢维修","施工单位抢维修")
                                ))
                        }

                        "流程结束" -> {
                            // Ending the flow needs no executors, so any earlier selection is
                            // dropped.
                            userList.clear()
                        }

                        "施工单位恢复",
                        "抢修人员抢维修验收",
                        "抢修人员恢复验收" -> {
                            // 下一节点的执行人固定为传入的执行人列表
                            val userOptions = getUserOptionsByUserList(nextExecutorList)
                            binding.fieldNextUser.setOptions(userOptions)
                            // The preset executors are shown and copied into userList, so the
                            // confirm check passes without opening the picker.
                            binding.fieldNextUser.setEditable(true)
                            userOptions.firstOrNull()?.let { binding.fieldNextUser.setValue(it.name) }
                            userList.clear()
                            userList.addAll(nextExecutorList)
                        }
                    }
                }
            }
            // An endEvent node hides the executor row. The confirm check only demands executors
            // while the row is visible.
            if ("${targetNode.nodeType}" == "endEvent") {
                binding.layoutUser.visibility = View.GONE
            } else {
                binding.layoutUser.visibility = View.VISIBLE
            }
        }
        // This check runs before the default value is set below, so it only sets up the second row
        // when the field already shows the dispatch alias.
        if ("${binding.fieldNextNode.getAliasWithoutThrows()}" == "抢修人员派单") {
            binding.llSecondSelect.visibility = View.VISIBLE
            binding.imgNextUser2.setOnClickListener {
                OpeUserSelectActivity.start(
                    getExecuteIntent(),
                    userList2, intent.getStringExtra("groupId2") ?: "",
                    "administrator"
                ) {
                    userList2.clear()
                    userList2.addAll(it)
                    binding.fieldNextUser2.setOptions(
                        getUserOptionsByUserList(
                            userList2
                        )
                    )
                    handler.post {
                        binding.fieldNextUser2.setValue(
                            getUserAliasStrByUserList(
                                userList2
                            )
                        )
                    }
                }
            }
            binding.fieldNextNode2.setOptions(
                arrayListOf(
                    Option("施工单位抢维修","施工单位抢维修")
                ))
        }
        // With no options, for example when prevNode matches no node, nothing is preselected.
        if (optionList.isEmpty()) return
        binding.fieldNextNode.setValue(optionList[0].value)
    }

    /**
     * Wires the executor picker. The picker's role and group depend on the name of the selected
     * node, and each branch replaces userList with the picked users and refreshes the field.
     */
    private fun initUserSelectField() {
        binding.imgNextUser.setOnClickListener {
            if (title == "退单") {
                return@setOnClickListener
            }

            // Starts as the selected value, which is a taskId. The loop below swaps in the
            // matching node's taskName, and the value stays unchanged if no node matches.
            var nextNodeAlias: String = try {
                "${binding.fieldNextNode.getValue()}"
            } catch (ex: Exception) {
                ToastUtils.showShortToast(mContext, ex.message)
                return@setOnClickListener
            }

            nodeList.forEach {
                if (it.taskId == nextNodeAlias) {
                    nextNodeAlias = "${it.taskName}"
                }
            }
            // 按节点名称选择不同角色的人员
            when (nextNodeAlias) {
                "抢修人员抢维修验收",
                "抢修人员恢复验收",
                "抢修人员派单" -> {
                    OpeUserSelectActivity.start(
                        getExecuteIntent(),
                        userList, intent.getStringExtra("groupId") ?: "",
                        "maintenance"
                    ) {
                        userList.clear()
                        userList.addAll(it)
                        binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
                        handler.post { binding.fieldNextUser.setValue(getUserAliasStrByUserList(userList)) }
                    }
                }
                "施工单位恢复" -> {
                    OpeUserSelectActivity.start(
                        getExecuteIntent(),
                        userList, intent.getStringExtra("groupId") ?: "",
                        "administrator"
                    ) {
                        userList.clear()
                        userList.addAll(it)
                        binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
                        handler.post { binding.fieldNextUser.setValue(getUserAliasStrByUserList(userList)) }
                    }
                }
                "抢修站点" -> {
                    // The "抢修站点" branch passes an empty group and the "mainten_platform" role.
                    OpeUserSelectActivity.start(
                        getExecuteIntent(),
                        userList, "", "mainten_platform"
                    ) {
                        userList.clear()
                        userList.addAll(it)
                        binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
                        handler.post { binding.fieldNextUser.setValue(getUserAliasStrByUserList(userList)) }
                    }
                }
                else -> {
                    // Unlisted node names fall back to the picker's default role and group.
                    OpeUserSelectActivity.start(
                        getExecuteIntent(),
                        userList
                    ) {
                        userList.clear()
                        userList.addAll(it)
                        binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
                        handler.post { binding.fieldNextUser.setValue(getUserAliasStrByUserList(userList)) }
                    }
                }
            }

        }
    }

    /**
     * Linear scan that returns the first node's userList whose taskId equals code. It returns null
     * for a null code or no match, and with duplicate taskIds the first one wins.
     */
    fun getUserListsByNode(code: String?, nodeList: List<FlowNodeInfo>): List<UserGeneralInfo>? {
        if (code == null) {
            return null
        }
        nodeList.forEach {
            if (code == it.taskId) {
                return it.userList
            }
        }
        return null
    }

    /**
     * Same first-match lookup as above, but returns the node itself. doResultBack and the change
     * callback both depend on option values being taskIds.
     */
    fun getNodeInfoByCode(code: String?, optionList: List<FlowNodeInfo>): FlowNodeInfo? {
        if (code == null) {
            return null
        }
        optionList.forEach {
            if (code == it.taskId) {
                return it
            }
        }
        return null
    }

    /**
     * One option per user, built from realName and username, with null names turned into empty
     * strings.
     */
    fun getUserOptionsByUserList(userList: List<UserGeneralInfo>): List<Option> {
        val optionList = arrayListOf<Option>()
        userList.forEach {
            optionList.add(Option(it.realName ?: "", it.username ?: ""))
        }
        return optionList
    }

    /**
     * Joins usernames with commas. A null username is skipped only while nothing has been added
     * yet; after that it adds an empty segment. For example, [null, "a", null, "b"] gives "" then
     * "a" then "a," then "a,,b".
     */
    fun getUserAliasStrByUserList(userList: List<UserGeneralInfo>): String {
        var str = ""
        userList.forEach {
            if (TextUtils.isEmpty(str)) {
                str = it.username ?: return@forEach
            } else {
                str = "$str," + (it.username ?: "")
            }
        }
        return str
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback reference so it is not kept after the activity is gone.
        confirmCallback = null
    }
}
