/*
 * Shows a screen where the user picks the next workflow node from a passed-in list, picks handler
 * users for it and enters an opinion, then returns all of these to the launcher as JSON strings in
 * the result Intent. Callers go through the companion start functions, which serialize the nodes
 * into Intent extras, park an optional confirm hook in a static slot, and decode the result on
 * RESULT_OK. onCreate reads the extras and takes the hook. initNodeField wires the node picker,
 * whose change callback rebuilds userList, and initUserSelectField opens a user selector whose
 * choice also replaces userList. Confirm validates the input, then either hands control to the
 * hook or asks in a dialog; both paths end in doResultBack.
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
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.NodeOpinionInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.ope.OpeUserSelectActivity
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderOpeNodeSelectBinding
import com.jalleto.android.gw.base.system.entity.Option
import com.jalleto.android.lib.base.IExecuteManager
import org.json.JSONArray
import org.json.JSONObject

@Deprecated("已废弃，现在使用 NodeSelectActivity")
class OpeAboveNodeSelectActivity : AppActivity() {

    /**
     * Inflated in onCreate before any other member of this class reads it.
     */
    lateinit var binding: ActivityOrderOpeNodeSelectBinding

    /**
     * Read from the info extra, which only start4 sets; it is consulted only when the 施工单位恢复 user
     * picker opens.
     */
    private var taskInfo: OrderTaskInfo? = null

    /**
     * Defaults to 办理; the value 退单 takes handlers from the node's own userList and disables the
     * manual user picker.
     */
    lateinit var title: String

    /**
     * Nodes decoded from the nodeList extra; the options carry each node's taskId as value, and
     * the lookups below map a taskId back to its node.
     */
    val nodeList = ArrayList<FlowNodeInfo>()
    /**
     * Handlers for the chosen node; the node change callback or the user selector replaces its
     * contents, and it is written to the userList result extra.
     */
    val userList = ArrayList<UserGeneralInfo>()
    /**
     * Handlers from the previous step, decoded from the lastStepHandlerList extra; it seeds
     * userList for the two acceptance nodes and is passed to the user selector, and the 施工单位恢复
     * branch may clear it.
     */
    val lastStepHandlerList = ArrayList<UserGeneralInfo>()

    /**
     * 派单使用：第二个节点的处理人员
     */
    val userList2 = ArrayList<UserGeneralInfo>()

    /**
     * Instance copy of the companion's static hook; when set, it receives the execute manager and
     * a function that finishes through doResultBack, in place of the built-in confirm dialog.
     */
    var confirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null


    /**
     * Forwards the status bar height to the nav bar so it can pad itself.
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderOpeNodeSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Moving the hook out of the static slot means each screen consumes the hook set by the
        // start call just before it; a launch without a hook has already set the slot to null.
        confirmCallback = customConfirmCallback
        customConfirmCallback = null

        title = intent.getStringExtra("title") ?: "办理"
        taskInfo = intent.getSerializableExtra("info") as? OrderTaskInfo
        // The remark extra, set only by start4, pre-fills the opinion field.
        binding.fieldOpinion.value = intent.getStringExtra("remark") ?: ""

        binding.navBarView.setTitle(title)
        binding.navBarView.setOnLeftClickListener {
            this.finish()
        }

        val nodeListStr = intent.getStringExtra("nodeList")
        if (nodeListStr != null) {
            nodeList.addAll(FlowNodeInfo.fromJsonArr(JSONArray(nodeListStr)))
        }
        // A missing or empty list ends the screen at once with no result set, so the launcher
        // callback sees a code other than RESULT_OK and does nothing.
        if (nodeList.isEmpty()) {
            ToastUtils.showShortToast(mContext, "下一步节点集合不能为空")
            this.finish()
            return
        }

        // When this extra is missing the list stays empty; only start4 sets it.
        val lastStepHandlerListStr = intent.getStringExtra("lastStepHandlerList")
        if (lastStepHandlerListStr != null) {
            lastStepHandlerList.addAll(UserGeneralInfo.fromJson(JSONArray(lastStepHandlerListStr)))
        }

        // The node field is set up first because its change callback and initial value decide
        // userList and which sections are visible.
        initNodeField()
        initUserSelectField()

        binding.btnConfirm.setOnClickListener(object : OnNoMultiClickListener(){
            override fun onNoMultiClick(v: View) {
                try {
                    // The value is read only for its exception: if the field cannot yield a value,
                    // the exception message is shown and submission stops.
                    binding.fieldNextNode.value
                } catch (e: Exception) {
                    ToastUtils.showShortToast(mContext, e.message)
                    return
                }
                try {
                    // The handler check applies only while the user section is visible, so an
                    // endEvent node, which hides it, can be submitted with no users.
                    if (binding.layoutUser.visibility == View.VISIBLE && userList.isEmpty()) {
                        ToastUtils.showShortToast(mContext, "请选择下一步执行人")
                        return
                    }
                } catch (e: Exception) {
                    ToastUtils.showShortToast(mContext, e.message)
                    return
                }
                // With a hook no dialog is shown; the hook decides when, or whether, to call
                // doResultBack.
                if (confirmCallback != null) {
                    confirmCallback?.invoke(executeIntent) {
                        doResultBack()
                    }
                    return
                }
                // Without a hook, doResultBack runs from the dialog's confirm handler.
                DialogUtils.showTitleMessageDialog(
                    this@OpeAboveNodeSelectActivity,
                    "消息",
                    "是否提交工单办理？"
                ) { dialog, which ->
                    doResultBack()
                }
            }
        })
    }

    /**
     * Builds the result Intent: selectNode and userList always, selectNode2 and userList2 only
     * when a second handler list was chosen, and opinion, then finishes with RESULT_OK. If the
     * selected code matches no node it returns silently and the screen stays open.
     */
    fun doResultBack() {
        var selectNode: FlowNodeInfo? = null
        try {
            selectNode = getNodeInfoByCode(binding.fieldNextNode.value?.toString(), nodeList)
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
            return
        }
        if (selectNode == null) {
            return
        }
        val resultIntent = Intent()
        resultIntent.putExtra("userList", UserGeneralInfo.toJson(userList).toString())
        resultIntent.putExtra("selectNode", FlowNodeInfo.toJson(selectNode).toString())

        // userList2 is filled only from the second section shown for 抢修人员派单, so whether it is
        // empty decides if a second node is returned.
        if (userList2.isNotEmpty()) {
            resultIntent.putExtra("userList2", UserGeneralInfo.toJson(userList2).toString())
            // As on confirm, the second node field is read only to surface its exception message.
            try {
                binding.fieldNextNode2.value?.toString()
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return
            }
            // The second node copies taskId, nodeType and exclusive from the first selection,
            // takes the second field's alias and gets an empty list.
            val node = FlowNodeInfo(
                selectNode.taskId,
                binding.fieldNextNode2.aliasWithoutThrows?.toString(),
                selectNode.nodeType,
                ArrayList(),
                selectNode.exclusive
            )
            resultIntent.putExtra("selectNode2", FlowNodeInfo.toJson(node).toString())
        }

        resultIntent.putExtra("opinion", "${binding.fieldOpinion.value}")
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Drops the hook so the caller's lambda is not held after this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        confirmCallback = null
    }

    companion object {
        /**
         * One static slot shared by all launches: a start function fills it and the next onCreate
         * empties it, so if two launches happen before the first screen is created, only the
         * second hook is kept.
         */
        private var customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null

        /**
         * 简单启动，返回下一步选择的节点以及该节点对应的处理人员
         */
        fun start(
            exe: IExecuteManager,
            title: String,
            nodeList: List<FlowNodeInfo>,
            callback: (selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) -> Unit,
            customConfirmCallback: ((IExecuteManager, doAny: () -> Unit) -> Unit)? = null
        ) {
            // Every launcher rejects an empty list here, before touching the hook slot, so a
            // rejected launch leaves any earlier hook in place.
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.applicationContext, "下一步节点集合不能为空")
                return
            }
            this.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.applicationContext, OpeAboveNodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            // Results are decoded only on RESULT_OK, using the extra keys that doResultBack
            // writes.
            exe.startActivity(intent) { resultCode: Int, data: Intent ->
                if (resultCode == Activity.RESULT_OK) {
                    callback.invoke(
                        FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: "")),
                        UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList"))),
                        data.getStringExtra("opinion")
                    )
                }
            }
        }

        /**
         * 按上一节点筛选启动，返回下一步选择的节点以及该节点对应的处理人员
         */
        fun start(
            exe: IExecuteManager,
            title: String,
            prevNode: NodeOpinionInfo,
            nodeList: List<FlowNodeInfo>,
            callback: (selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) -> Unit,
            customConfirmCallback: ((IExecuteManager, doAny: () -> Unit) -> Unit)? = null
        ) {
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.applicationContext, "下一步节点集合不能为空")
                return
            }
            this.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.applicationContext, OpeAboveNodeSelectActivity::class.java)
            intent.putExtra("title", title)
            // prevNode is put as a Serializable; initNodeField uses its taskName to filter the
            // options and to choose the initial selection.
            intent.putExtra("prevNode", prevNode)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            exe.startActivity(intent) { resultCode: Int, data: Intent ->
                if (resultCode == Activity.RESULT_OK) {
                    callback.invoke(
                        FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: "")),
                        UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList"))),
                        data.getStringExtra("opinion")
                    )
                }
            }
        }

        /**
         * Returns two nodes and two handler lists; the second pair is read from selectNode2 and
         * userList2, which doResultBack writes only when userList2 is non-empty.
         */
        fun startMoreNode(
            exe: IExecuteManager,
            title: String,
            nodeList: List<FlowNodeInfo>,
            callback: (
                first_selectNode: FlowNodeInfo,
                first_userList: List<UserGeneralInfo>,
                opinion: String?,
                second_selectNode: FlowNodeInfo,
                second_userList: List<UserGeneralInfo>
            ) -> Unit,
            customConfirmCallback: ((IExecuteManager, doAny: () -> Unit) -> Unit)? = null
        ) {
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.applicationContext, "下一步节点集合不能为空")
                return
            }
            this.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.applicationContext, OpeAboveNodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            exe.startActivity(intent) { resultCode: Int, data: Intent ->
                if (resultCode == Activity.RESULT_OK) {
                    callback.invoke(
                        FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: "")),
                        UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList"))),
                        data.getStringExtra("opinion"),
                        FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode2") ?: "")),
                        UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList2")))
                    )
                }
            }
        }

        /**
         * The only launcher that passes remark, previous handlers and task info;
         * lastStepHandlerList defaults to an empty list.
         */
        fun start4(
            exe: IExecuteManager,
            title: String,
            remark: String,
            nodeList: List<FlowNodeInfo>,
            lastStepHandlerList: List<UserGeneralInfo> = listOf(),
            taskInfo: OrderTaskInfo?,
            callback: (selectNode: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) -> Unit,
            customConfirmCallback: ((IExecuteManager, doAny: () -> Unit) -> Unit)? = null
        ) {
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.applicationContext, "下一步节点集合不能为空")
                return
            }
            this.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.applicationContext, OpeAboveNodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("remark", remark)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            intent.putExtra("lastStepHandlerList", UserGeneralInfo.toJson(lastStepHandlerList).toString())
            intent.putExtra("info", taskInfo)
            exe.startActivity(intent) { resultCode: Int, data: Intent ->
                if (resultCode == Activity.RESULT_OK) {
                    callback.invoke(
                        FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: "")),
                        UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList"))),
                        data.getStringExtra("opinion")
                    )
                }
            }
        }
    }

    /**
     * Builds options from nodeList (label taskName, value taskId, tag the node), registers the
     * change callback and picks the initial node. It then shows the second section when that
     * node's alias is 抢修人员派单.
     */
    private fun initNodeField() {
        val prevNodeInfo = intent.getSerializableExtra("prevNode") as? NodeOpinionInfo
        val optionList = ArrayList<Option>()
        nodeList.forEach {
            // With a prevNode, only nodes whose taskName equals its taskName are offered; for
            // example, nodes A, B, A with prevNode A give two options.
            if (prevNodeInfo == null || prevNodeInfo.taskName == it.taskName) {
                val option = Option(it.taskName ?: "", it.taskId ?: "")
                option.tag = it
                optionList.add(option)
            }
        }
        binding.fieldNextNode.setOptions(optionList)
        binding.fieldNextNode.setCodeChangedCallback { code ->

            var taskName = ""
            // The loop does not stop, so the last node with a matching taskId supplies taskName,
            // while getNodeInfoByCode below returns the first match.
            nodeList.forEach {
                if (it.taskId == "$code") taskName = "${it.taskName}"
            }

            // A code matching no node leaves userList and the section visibility untouched.
            val info = getNodeInfoByCode(code?.toString(), nodeList) ?: return@setCodeChangedCallback

            // For 退单 the handlers are the node's own userList; if the lookup yields null, userList
            // stays cleared and the user field is not refreshed.
            if ("退单" == title) {
                userList.clear()
                val item = getUserListsByNode(code?.toString(), nodeList) ?: return@setCodeChangedCallback
                userList.addAll(item)
            } else {
                // Otherwise only the two acceptance nodes reset userList to the previous handlers;
                // every other node keeps what userList already holds.
                if ("抢修人员抢维修验收" == info.taskName || "抢修人员恢复验收" == info.taskName) {
                    userList.clear()
                    userList.addAll(lastStepHandlerList)
                }
            }

            // All three branches do the same: show userList as options, then post the value so it
            // is applied after this callback returns.
            when (taskName) {
                "施工单位抢维修", "施工单位恢复" -> {
                    this@OpeAboveNodeSelectActivity.binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
                    handler.post { this@OpeAboveNodeSelectActivity.binding.fieldNextUser.value = getUserAliasStrByUserList(userList) }
                }
                "恢复并填写报表" -> {
                    this@OpeAboveNodeSelectActivity.binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
                    handler.post { this@OpeAboveNodeSelectActivity.binding.fieldNextUser.value = getUserAliasStrByUserList(userList) }
                }
                else -> {
                    this@OpeAboveNodeSelectActivity.binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
                    handler.post { this@OpeAboveNodeSelectActivity.binding.fieldNextUser.value = getUserAliasStrByUserList(userList) }
                }
            }
            // Hiding the user section for endEvent also lifts the empty-handler check on confirm.
            if (info.nodeType == "endEvent") this@OpeAboveNodeSelectActivity.binding.layoutUser.visibility = View.GONE
            else this@OpeAboveNodeSelectActivity.binding.layoutUser.visibility = View.VISIBLE
        }
        // With no options, for example when no node matches prevNode, nothing is preselected and
        // the second section stays hidden.
        if (optionList.isEmpty()) return
        // Without a prevNode taskName the first option's taskId is selected; otherwise the
        // prevNode's taskName itself is written as the value.
        binding.fieldNextNode.value = if (TextUtils.isEmpty(prevNodeInfo?.taskName)) optionList[0].value else prevNodeInfo?.taskName


        if ("${binding.fieldNextNode.aliasWithoutThrows}" == "抢修人员派单") {
            binding.llSecondSelect.visibility = View.VISIBLE

            binding.imgNextUser2.setOnClickListener {
                // The department is the current user's construction id, or empty when there is no
                // user or no construction.
                val dept = UserConfig.getUser()?.construction?.id ?: ""
                OpeUserSelectActivity.start(executeIntent, userList2, dept, "administrator", lastStepHandlerList) {
                    userList2.clear()
                    userList2.addAll(it)
                    binding.fieldNextUser2.setOptions(getUserOptionsByUserList(userList2))
                    handler.post { binding.fieldNextUser2.value = getUserAliasStrByUserList(userList2) }
                }
            }

            // The second node picker offers one fixed option whose label and value are both
            // 施工单位抢维修.
            val items = ArrayList<Option>()
            items.add(Option("施工单位抢维修", "施工单位抢维修"))
            binding.fieldNextNode2.setOptions(items)
        }

    }


    /**
     * Opens the user selector for the current node, choosing department and role by the node's
     * taskName, and replaces userList with the selection.
     */
    private fun initUserSelectField() {
        binding.imgNextUser.setOnClickListener {
            // For 退单 the handlers come from the chosen node, so manual picking is disabled.
            if ("退单" == title) return@setOnClickListener
            val onUsers: (List<UserGeneralInfo>) -> Unit = { users ->
                userList.clear()
                userList.addAll(users)
                binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
                handler.post { binding.fieldNextUser.value = getUserAliasStrByUserList(userList) }
            }
            var taskName: String
            try {
                // Reading the value may throw; its message is shown instead of opening the picker.
                taskName = "${binding.fieldNextNode.value}"
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }

            // The field value is a taskId; this maps it to the node's taskName for the when below
            // and leaves it unchanged if no node matches.
            nodeList.forEach {
                if (it.taskId == taskName) taskName = "${it.taskName}"
            }

            // The two 施工单位 nodes use the administrator role and the other listed nodes use
            // maintenance; any node not listed opens the selector with no department or role.
            when (taskName) {
                // 抢维修工单确认
                "抢维修工单确认" -> {
                    val dept = UserConfig.getUser()?.construction?.id ?: ""
                    OpeUserSelectActivity.start(executeIntent, userList, dept, "maintenance", lastStepHandlerList, onUsers)
                }
                // 抢修人员抢维修验收
                "抢修人员抢维修验收" -> {
                    val dept = UserConfig.getUser()?.construction?.id ?: ""
                    OpeUserSelectActivity.start(executeIntent, userList, dept, "maintenance", lastStepHandlerList, onUsers)
                }
                // 施工单位抢维修
                "施工单位抢维修" -> {
                    val dept = UserConfig.getUser()?.construction?.id ?: ""
                    OpeUserSelectActivity.start(executeIntent, userList, dept, "administrator", lastStepHandlerList, onUsers)
                }
                // 抢修人员派单
                "抢修人员派单" -> {
                    val dept = UserConfig.getUser()?.construction?.id ?: ""
                    OpeUserSelectActivity.start(executeIntent, userList, dept, "maintenance", lastStepHandlerList, onUsers)
                }
                // 抢修人员恢复验收
                "抢修人员恢复验收" -> {
                    val dept = UserConfig.getUser()?.construction?.id ?: ""
                    OpeUserSelectActivity.start(executeIntent, userList, dept, "maintenance", lastStepHandlerList, onUsers)
                }
                // 施工单位恢复
                "施工单位恢复" -> {
                    // Previous handlers are kept only when the task's current step is itself
                    // 施工单位恢复; otherwise the shared list is cleared, which also empties what later
                    // acceptance-node selections copy into userList.
                    if ("施工单位恢复" != taskInfo?.current?.definitionName) {
                        lastStepHandlerList.clear()
                    }
                    val dept = UserConfig.getUser()?.construction?.id ?: ""
                    OpeUserSelectActivity.start(executeIntent, userList, dept, "administrator", lastStepHandlerList, onUsers)
                }
                else -> {
                    OpeUserSelectActivity.start(executeIntent, userList, onUsers)
                }
            }
        }
    }


    /**
     * Returns the userList of the first node whose taskId equals code, or null for a null code or
     * no match.
     */
    fun getUserListsByNode(code: String?, nodeList: List<FlowNodeInfo>): List<UserGeneralInfo>? {
        if (code == null) return null
        nodeList.forEach { info ->
            if (code == info.taskId) return info.userList
        }
        return null
    }

    /**
     * The same first-match search by taskId as getUserListsByNode, but it returns the node itself,
     * or null.
     */
    fun getNodeInfoByCode(code: String?, optionList: List<FlowNodeInfo>): FlowNodeInfo? {
        if (code == null) return null
        optionList.forEach { info ->
            if (code == info.taskId) return info
        }
        return null
    }

    /**
     * The label is realName and the value is username, each null becoming an empty string.
     */
    fun getUserOptionsByUserList(userList: List<UserGeneralInfo>): List<Option> {
        val list = ArrayList<Option>()
        userList.forEach {info ->
            list.add(Option(info.realName ?: "", info.username ?: ""))
        }
        return list
    }

    /**
     * Joins usernames with commas. Leading users whose username is null are skipped, and later
     * ones give empty segments; for example, usernames null, a, null, b give a,,b.
     */
    fun getUserAliasStrByUserList(userList: List<UserGeneralInfo>): String {
        var str = ""
        for (info in userList) {
            str = if (TextUtils.isEmpty(str))
                // continue skips this user only while nothing has been appended yet.
                info.username ?: continue
            else
                "$str,${info.username ?: ""}"
        }
        return str
    }


}
