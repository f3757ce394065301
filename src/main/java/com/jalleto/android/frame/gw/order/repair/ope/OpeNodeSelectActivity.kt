/*
 * Shows a screen where the user picks the next step of a repair order's flow, its handlers and an
 * opinion, then returns those picks to the caller. A launcher in the companion object checks the
 * node list and stores an optional confirm callback in a static field. It then sends the nodes,
 * handlers and texts to the activity as JSON strings in the intent, and decodes the result when it
 * comes back as RESULT_OK. onCreate takes the static callback and fills the node and user fields.
 * Confirming runs doResultBack, which packs the chosen node, users and opinion into the result
 * intent and finishes. The static field hands the callback from a launcher to the next onCreate,
 * so calls must run in that order.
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
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderOpeNodeSelectBinding
import com.jalleto.android.gw.base.system.entity.Option
import com.jalleto.android.lib.base.IExecuteManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * 抢修工单环节选择流程节点
 */
@Deprecated("已废弃， 现在使用 NodeSelectActivity")
class OpeNodeSelectActivity:AppActivity(){
    /**
     * The static confirm callback carries a closure from a launcher to the activity, since a
     * closure cannot go in an intent. Each launcher overwrites it, so if two launches happen
     * before onCreate runs, the last one wins.
     */
    companion object{
        //确认回调
        private var customConfirmCallback:((IExecuteManager, ()->Unit)->Unit)? = null

        /**
         * Differs from start2 only in also sending the task info under "info". onCreate reads it,
         * and the "施工单位恢复" branch of the user picker compares it to decide whether to keep the
         * previous handlers.
         */
        fun start4(exe: IExecuteManager, title:String, remark: String, nodeList:List<FlowNodeInfo>, lastStepHandlerList:List<UserGeneralInfo> = emptyList(), taskInfo: OrderTaskInfo?, callback: (
            FlowNodeInfo, List<UserGeneralInfo>,
            opinion: String?) -> Unit, customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null){
            // An empty node list shows a toast and returns before the static callback is touched,
            // so nothing is launched.
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            // Set before startActivity so that it is already in place when the new activity's
            // onCreate reads and clears it.
            Companion.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), OpeNodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("remark", remark)
            // Lists travel as JSON text; onCreate turns them back into objects with the matching
            // fromJson helpers.
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            intent.putExtra("lastStepHandlerList", UserGeneralInfo.toJson(lastStepHandlerList).toString())
            // Passed as-is; onCreate reads it back with getSerializableExtra.
            intent.putExtra("info",taskInfo)
            // The result lambda acts only on RESULT_OK. Back navigation or a cancelled result
            // falls through the when, and the caller's callback is never invoked.
            exe.startActivity ( intent ) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Decodes the JSON array that doResultBack wrote under "userList".
                        val userList = UserGeneralInfo.fromJson(
                            JSONArray(
                                data.getStringExtra(
                                    "userList"
                                )
                            )
                        )
                        // The node is rebuilt from the "selectNode" JSON that doResultBack wrote;
                        // "opinion" is the text of the opinion field.
                        callback(
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: "")),
                            userList,
                            data.getStringExtra("opinion")
                        )
                    }
                }
            }
        }

        /**
         * Same as start4 but with no task info, so taskInfo stays null in the activity.
         */
        fun start2(exe: IExecuteManager, title:String, remark: String, nodeList:List<FlowNodeInfo>, lastStepHandlerList:List<UserGeneralInfo> = emptyList(), callback: (FlowNodeInfo, List<UserGeneralInfo>, opinion: String?) -> Unit, customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null){
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            Companion.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), OpeNodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("remark", remark)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            intent.putExtra("lastStepHandlerList", UserGeneralInfo.toJson(lastStepHandlerList).toString())
            exe.startActivity ( intent ) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val userList = UserGeneralInfo.fromJson(
                            JSONArray(
                                data.getStringExtra(
                                    "userList"
                                )
                            )
                        )
                        callback(
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: "")),
                            userList,
                            data.getStringExtra("opinion")
                        )
                    }
                }
            }
        }

        /**
         * Like start2, but the callback also receives a second node and a second user list, read
         * from "selectNode2" and "userList2".
         */
        fun start3(exe: IExecuteManager, title:String, remark: String, nodeList:List<FlowNodeInfo>, lastStepHandlerList:List<UserGeneralInfo> = emptyList(), callback: (FlowNodeInfo, List<UserGeneralInfo>, opinion: String?, FlowNodeInfo, List<UserGeneralInfo>) -> Unit, customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null){
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            Companion.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), OpeNodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("remark", remark)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            intent.putExtra("lastStepHandlerList", UserGeneralInfo.toJson(lastStepHandlerList).toString())
            exe.startActivity ( intent ) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val userList = UserGeneralInfo.fromJson(
                            JSONArray(
                                data.getStringExtra(
                                    "userList"
                                )
                            )
                        )
                        // The parsing order here does not matter; all five values are gathered
                        // before the callback runs.
                        val selectNode1 =
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: ""))
                        val opinion = data.getStringExtra("opinion")
                        // doResultBack writes "userList2" and "selectNode2" only when the second
                        // user list is not empty.
                        val userList2 = UserGeneralInfo.fromJson(
                            JSONArray(
                                data.getStringExtra(
                                    "userList2"
                                )
                            )
                        )
                        val selectNode2 =
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode2") ?: ""))
                        callback(selectNode1, userList, opinion, selectNode2, userList2)
                    }
                }
            }
        }

        /**
         * Variant of start3 with no remark and no previous handlers, so the opinion field starts
         * empty and lastStepHandlerList stays empty.
         */
        fun start22(exe: IExecuteManager, title:String, nodeList:List<FlowNodeInfo>, callback: (FlowNodeInfo, List<UserGeneralInfo>, opinion: String?, FlowNodeInfo, List<UserGeneralInfo>) -> Unit, customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null){
            if (nodeList.isEmpty()) {
                ToastUtils.showShortToast(exe.getApplicationContext(), "下一步节点集合不能为空")
                return
            }
            Companion.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), OpeNodeSelectActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("nodeList", FlowNodeInfo.toJsonArr(nodeList).toString())
            exe.startActivity ( intent ) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val userList = UserGeneralInfo.fromJson(
                            JSONArray(
                                data.getStringExtra(
                                    "userList"
                                )
                            )
                        )
                        val selectNode1 =
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: ""))
                        val opinion = data.getStringExtra("opinion")
                        val userList2 = UserGeneralInfo.fromJson(
                            JSONArray(
                                data.getStringExtra(
                                    "userList2"
                                )
                            )
                        )
                        val selectNode2 =
                            FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode2") ?: ""))

                        callback(selectNode1, userList, opinion, selectNode2, userList2)
                    }
                }
            }
        }

        /**
         * Minimal launcher: only a title and nodes are sent, and the callback gets the node, the
         * users and the opinion.
         */
        fun start(exe:IExecuteManager,title:String,nodeList:List<FlowNodeInfo>,callback:(FlowNodeInfo,List<UserGeneralInfo>,opinion:String?)->Unit, customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null){
            if(nodeList.isEmpty()){
                ToastUtils.showShortToast(exe.getApplicationContext(),"下一步节点集合不能为空")
                return
            }
            Companion.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), OpeNodeSelectActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("nodeList" ,FlowNodeInfo.toJsonArr(nodeList).toString())
            exe.startActivity ( intent ) {resultCode, data ->
                when(resultCode){
                    Activity.RESULT_OK ->{
                        val userList = UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                        callback(FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: "")),userList,data.getStringExtra("opinion"))
                    }
                }
            }
        }

        /**
         * Sends prevNode, which initNodeField uses to keep only the nodes whose taskName equals
         * prevNode.taskName and to preselect that name.
         */
        fun start(exe: IExecuteManager, title: String, prevNode: NodeOpinionInfo, nodeList: List<FlowNodeInfo>, callback: (FlowNodeInfo,List<UserGeneralInfo>,opinion:String?) -> Unit, customConfirmCallback: ((IExecuteManager, () -> Unit) -> Unit)? = null) {
            if(nodeList.isEmpty()){
                ToastUtils.showShortToast(exe.getApplicationContext(),"下一步节点集合不能为空")
                return
            }
            Companion.customConfirmCallback = customConfirmCallback
            val intent = Intent(exe.getApplicationContext(), OpeNodeSelectActivity::class.java)
            intent.putExtra("title",title)
            // Sent as a serializable extra and read back in initNodeField with
            // getSerializableExtra.
            intent.putExtra("prevNode",prevNode)
            intent.putExtra("nodeList" ,FlowNodeInfo.toJsonArr(nodeList).toString())
            exe.startActivity ( intent ) {resultCode, data ->
                when(resultCode){
                    Activity.RESULT_OK ->{
                        val userList = UserGeneralInfo.fromJson(JSONArray(data.getStringExtra("userList")))
                        callback(FlowNodeInfo.fromJson(JSONObject(data.getStringExtra("selectNode") ?: "")),userList,data.getStringExtra("opinion"))
                    }
                }
            }
        }
    }

    /**
     * Set in onCreate before any other use; the lateinit title below is set there too.
     */
    lateinit var binding:ActivityOrderOpeNodeSelectBinding
    //确认回调
    private var confirmCallback:((IExecuteManager, ()->Unit)->Unit)? = null
    /**
     * Only read by the "施工单位恢复" branch of the user picker.
     */
    private var taskInfo: OrderTaskInfo? = null
    lateinit var title:String
    /**
     * nodeList holds every candidate node. userList holds the chosen next-step users,
     * lastStepHandlerList holds the previous handlers, and userList2 holds users for the optional
     * second node.
     */
    val nodeList = ArrayList<FlowNodeInfo>()
    //下一步操作人信息
    val userList = ArrayList<UserGeneralInfo>()
    //上一步处理人
    val lastStepHandlerList = ArrayList<UserGeneralInfo>()
    //第二下一步操作人信息
    val userList2 = ArrayList<UserGeneralInfo>()

    /**
     * Gives the nav bar the status bar height so its content sits below it.
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    /**
     * Order matters: the static callback is taken first, then extras fill the fields, and the node
     * list is checked before the field set-up that depends on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderOpeNodeSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //取出静态回调后立即置空，避免内存泄露
        confirmCallback = customConfirmCallback
        // Clearing the static field right away keeps it from holding the closure after this screen
        // uses it.
        customConfirmCallback = null
        title = intent.getStringExtra("title") ?: "办理"
        // Comes back null for launchers that did not send "info".
        taskInfo = (intent.getSerializableExtra("info") as? OrderTaskInfo)
        // Launchers without a remark leave the opinion field empty.
        binding.fieldOpinion.value = intent.getStringExtra("remark") ?: ""
        binding.navBarView.setTitle(title)
        binding.navBarView.setOnLeftClickListener {
            finish()
        }
        // Launchers already refuse empty lists, but this check also finishes the screen if the
        // extra is missing or decodes to no nodes.
        intent.getStringExtra("nodeList")?.let { nodeList.addAll(FlowNodeInfo.fromJsonArr(JSONArray(it))) }
        if (nodeList.isEmpty()) {
            ToastUtils.showShortToast(mContext, "下一步节点集合不能为空")
            finish()
            return
        }
        // Missing for start, start22 and the prevNode variant, so the list stays empty there.
        intent.getStringExtra("lastStepHandlerList")
            ?.let { lastStepHandlerList.addAll(UserGeneralInfo.fromJson(JSONArray(it))) }
        initNodeField()
        initUserSelectField()

        //确定按钮点击事件
        binding.btnConfirm.setOnClickListener(object : OnNoMultiClickListener() {
            // OnNoMultiClickListener guards against repeat taps. After that, checks run in order
            // and each failure shows a toast and stops.
            override fun onNoMultiClick(v: View?) {
                try {
                    // The value is read only to see whether the getter throws; the exception
                    // message is shown as the error.
                    binding.fieldNextNode.value
                }catch (e:Exception){
                    ToastUtils.showShortToast(mContext,e.message)
                    return
                }
                try {
                    // The user field is required only while it is visible, and it is hidden for
                    // "endEvent" nodes.
                    if (binding.layoutUser.visibility == View.VISIBLE && userList.isEmpty()) {
                        ToastUtils.showShortToast(mContext, "请选择下一步执行人")
                        return
                    }
                }catch (e:Exception){
                    ToastUtils.showShortToast(mContext,e.message)
                    return
                }
                // A caller-supplied confirm step replaces the default dialog. It gets
                // executeIntent and a function it must call to finish with a result; if it never
                // calls it, the screen stays open.
                if(confirmCallback != null){
                    confirmCallback?.invoke(executeIntent){
                        doResultBack()
                    }
                }else{
                    // Default path: a yes/no dialog whose positive button runs doResultBack.
                    DialogUtils.showTitleMessageDialog(this@OpeNodeSelectActivity,"消息","是否提交工单办理？") { _, _ ->
                        doResultBack()
                    }
                }
            }
        })
    }

    /**
     * Drops the callback so a finished activity no longer refers to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        confirmCallback = null
    }

    /**
     * 汇总结果并返回
     */
    private fun doResultBack(){
        //检测下一步操作填写的合法性
        val nextNode: FlowNodeInfo?
        try {
            // The field's value is a taskId (options are built as name, taskId), and it is matched
            // against nodeList. A throwing getter shows a toast; no match returns with nothing
            // set.
            nextNode = getNodeInfoByCode(binding.fieldNextNode.value?.toString(),nodeList)
        }catch (e:Exception){
            ToastUtils.showShortToast(mContext,e.message)
            return
        }
        if(nextNode==null){
            return
        }
        val intent = Intent()
        val userListStr = UserGeneralInfo.toJson(userList).toString()
        intent.putExtra("userList",userListStr)
        val nextNodeStr = FlowNodeInfo.toJson(nextNode).toString()
        intent.putExtra("selectNode",nextNodeStr)
        // The second node is packed only when second users were chosen, which happens only after
        // the "抢修人员派单" second picker was used.
        if(userList2.isNotEmpty()){
            val userListStr2 = UserGeneralInfo.toJson(userList2).toString()
            intent.putExtra("userList2",userListStr2)
            try {
                // Again read only so that a throwing getter can stop the result with a toast.
                binding.fieldNextNode2.value?.toString()
            }catch (e:Exception){
                ToastUtils.showShortToast(mContext,e.message)
                return
            }
            // The second node copies taskId, nodeType and exclusive from the first node. It takes
            // its name from the second field's alias and gets an empty user list.
            val nextNode2 = FlowNodeInfo(nextNode.taskId, binding.fieldNextNode2.aliasWithoutThrows?.toString(), nextNode.nodeType, ArrayList(),nextNode.exclusive)
            val nextNode2Str = FlowNodeInfo.toJson(nextNode2).toString()
            intent.putExtra("selectNode2",nextNode2Str)
        }
        // Always written, together with userList and selectNode, before RESULT_OK is set and the
        // screen finishes.
        intent.putExtra("opinion",binding.fieldOpinion.value.toString())
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    /**
     * 初始化下一步节点选择框
     */
    private fun initNodeField(){
        // Present only when the prevNode launcher was used.
        val prevNode = intent.getSerializableExtra("prevNode") as? NodeOpinionInfo
        var nextNodeOptions = ArrayList<Option>()
        // For example, nodes named A and B with prevNode.taskName B give a single option, B; with
        // no prevNode both are shown.
        nodeList.forEach {
            //如果prevNode为空，或者prevNode的名字与nodeList中的名字一致，才显示该下一步节点
            if(prevNode == null || prevNode.taskName == it.taskName) {
                // Label is taskName and value is taskId, with null parts turned into empty
                // strings; the node itself is kept in tag.
                val option = Option(it.taskName ?: "", it.taskId ?: "")
                option.tag = it
                nextNodeOptions.add(option)
            }
        }

        binding.fieldNextNode.setOptions(nextNodeOptions)
        // Runs each time a node is picked, to refill the next-step users for that node and show or
        // hide the user field.
        binding.fieldNextNode.setCodeChangedCallback { code ->
            var name = ""
            nodeList.forEach {
                if (it.taskId == code.toString()) name = it.taskName.toString()
            }
            //根据流程节点获取流程节点信息
            val nodeInfo = getNodeInfoByCode(code?.toString(), nodeList) ?: return@setCodeChangedCallback
            // Outside "退单", only the two acceptance steps preset users, copied from the previous
            // handlers; other nodes keep the current userList.
            if (title != "退单") {
                when (nodeInfo.taskName) {
                    "抢修人员抢维修验收", "抢修人员恢复验收" -> {
                        userList.clear()
                        userList.addAll(lastStepHandlerList)

                    }
                    else -> {}
                }
            } else {
                // For "退单" the users come from the node's own userList. If the node has none, the
                // list stays cleared and the callback returns before the field is refreshed.
                userList.clear()
                getUserListsByNode(code?.toString(), nodeList)?.let { it2 -> userList.addAll(it2) }
                    ?: return@setCodeChangedCallback
            }
            // Options are (realName, username); the field value set next is the comma-joined
            // usernames.
            binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
            // The value is set on a later turn of the main message queue rather than right after
            // setOptions.
            handler.post {
                binding.fieldNextUser.value = getUserAliasStrByUserList(userList)
            }

            //用户输入框的显隐判断
            if (nodeInfo.nodeType == "endEvent") {
                // End events need no handler, so the user section is hidden; this also turns off
                // the empty-user check on confirm.
                binding.layoutUser.visibility = View.GONE
            } else {
                binding.layoutUser.visibility = View.VISIBLE
            }

        }
        // If the prevNode filter kept no options, no node is preselected and the second picker is
        // not set up.
        if(nextNodeOptions.isEmpty()) return
        // With no prevNode name the first option's value, a taskId, is preselected. Otherwise
        // prevNode.taskName itself is assigned as the value.
        binding.fieldNextNode.value = if(TextUtils.isEmpty(prevNode?.taskName)) nextNodeOptions[0].value else prevNode?.taskName

        //如果是下一步是"抢修人员派单",则再加一个选择框
        if (binding.fieldNextNode.aliasWithoutThrows.toString() == "抢修人员派单"){
            // The second row is shown only when the first field's label reads "抢修人员派单" at set-up
            // time; it is not updated if the user later picks another node.
            binding.llSecondSelect.visibility = View.VISIBLE
            binding.imgNextUser2.setOnClickListener {
                // An empty string is passed when the logged-in user has no construction unit.
                val constructionId = UserConfig.user?.construction?.id ?: ""
                // Picks second-step users with role "administrator" in the user's construction
                // unit. The result replaces userList2 and refreshes the second field.
                OpeUserSelectActivity.start(executeIntent,userList2, constructionId,"administrator",lastStepHandlerList ){
                    userList2.clear()
                    userList2.addAll(it)
                    binding.fieldNextUser2.setOptions(getUserOptionsByUserList(userList2))
                    handler.post {
                        binding.fieldNextUser2.value = getUserAliasStrByUserList(userList2)
                    }
                }

            }
            // The second node has one fixed option, whose label and value are the same text.
            val nextList = arrayListOf(Option("施工单位抢维修","施工单位抢维修"))
            binding.fieldNextNode2.setOptions(nextList)
        }
    }

    /**
     * 初始化用户选择
     */
    private fun initUserSelectField(){
        // Shared result handler: the picked users replace userList and the next-user field is
        // refreshed, with the value set on a later message-queue turn.
        val  callback:(List<UserGeneralInfo>)->Unit = {
            userList.clear()
            userList.addAll(it)
            binding.fieldNextUser.setOptions(getUserOptionsByUserList(userList))
            handler.post {
                binding.fieldNextUser.value = getUserAliasStrByUserList(userList)
            }
        }
        // The picker's role and organization depend on which node is selected, so the node is
        // resolved by name before the picker opens.
        binding.imgNextUser.setOnClickListener {
            // For "退单" the users come only from the chosen node, so the picker does not open.
            if(title == "退单")
                return@setOnClickListener
            // A throwing getter shows its message and cancels opening the picker.
            var name = try {
                binding.fieldNextNode.value.toString()
            }catch (e:Exception){
                ToastUtils.showShortToast(mContext,e.message)
                return@setOnClickListener
            }
            // Turns the selected taskId into its taskName. If nothing matches, the raw code stays
            // and falls to the else branch.
            nodeList.forEach {
                if(it.taskId == name) name = it.taskName.toString()
            }
            // Each known step picks users from the branch or the construction unit, with a role
            // filter of "", "maintenance", "administrator" or "mainten_platform". A null
            // organization id is passed as "".
            when(name){
                "分公司内部转办" ->{
                    OpeUserSelectActivity.start(executeIntent, userList,
                        UserConfig.user?.branch?.id?:"","",lastStepHandlerList, callback )
                }
                "抢修人员派单" ->{
                    OpeUserSelectActivity.start(executeIntent, userList,
                        UserConfig.user?.construction?.id?:"","maintenance",lastStepHandlerList, callback )
                }
                "抢修人员恢复验收" ->{
                    OpeUserSelectActivity.start(executeIntent, userList,
                        UserConfig.user?.construction?.id?:"","maintenance",lastStepHandlerList, callback )
                }
                "抢修人员抢维修验收" ->{
                    OpeUserSelectActivity.start(executeIntent, userList,
                        UserConfig.user?.construction?.id?:"","maintenance",lastStepHandlerList, callback )
                }
                "抢维修工单确认" ->{
                    OpeUserSelectActivity.start(executeIntent, userList,
                        UserConfig.user?.construction?.id?:"","maintenance",lastStepHandlerList, callback )
                }
                "施工单位恢复"->{
                    // The previous handlers are kept only when the current task is itself
                    // "施工单位恢复"; otherwise the list is emptied before it is passed to the picker.
                    if(taskInfo?.current?.definitionName != "施工单位恢复") lastStepHandlerList.clear()
                    OpeUserSelectActivity.start(executeIntent, userList, UserConfig.user?.construction?.id?:"", "administrator" ,lastStepHandlerList, callback)
                }
                "施工单位抢维修", "派发至施工单位抢维修", "派发至施工单位恢复" -> {
                    OpeUserSelectActivity.start(executeIntent, userList,
                        UserConfig.user?.construction?.id?:"","administrator",lastStepHandlerList, callback )
                }
                "提交抢修中心", "抢修站点"->{
                    OpeUserSelectActivity.start(executeIntent, userList,
                        UserConfig.user?.construction?.id?:"","mainten_platform",lastStepHandlerList, callback )
                }
                else ->{
                    // Unlisted step names open the picker without organization, role or
                    // previous-handler arguments.
                    OpeUserSelectActivity.start(executeIntent, userList, callback )
                }
            }
        }
    }

    /**
     * 根据节点编码获取节点人员集合
     * @param code 节点编码
     * @param nodeList 节点集合
     */
    fun getUserListsByNode(code: String?, nodeList: List<FlowNodeInfo>): List<UserGeneralInfo>? {
        // Returns the userList of the first node whose taskId equals code. It returns null for a
        // null code or when no node matches.
        if(code==null){
            return null
        }
        // Returns straight from the function when the lambda matches, because forEach is inline.
        nodeList.forEach {
            if(code==it.taskId){
                return it.userList
            }
        }
        return null
    }

    /**
     * 根据节点编码获取节点信息
     * @param code 节点编码
     * @param optionList 节点集合
     */
    fun getNodeInfoByCode(code: String?, optionList: List<FlowNodeInfo>): FlowNodeInfo? {
        // Linear search by taskId; the first match wins when ids repeat, and a null code or no
        // match gives null.
        if(code==null){
            return null
        }
        // The return inside this inline forEach leaves getNodeInfoByCode itself.
        optionList.forEach {
            if(code==it.taskId){
                return it
            }
        }
        return null
    }

    /**
     * 根据人员集合获取用户选择属性集合
     */
    fun getUserOptionsByUserList(userList: List<UserGeneralInfo>): List<Option> {
        // Builds one option per user, in list order, including users whose names are null.
        val optionList = ArrayList<Option>()
        userList.forEach {
            // A null realName or username becomes an empty string, so these options may have blank
            // labels or values.
            optionList.add(Option(it.realName ?: "", it.username ?: ""))
        }
        return optionList
    }

    /**
     * 根据人员集合获取用户选择别名结果
     */
    fun getUserAliasStrByUserList(userList: List<UserGeneralInfo>): String {
        // Joins usernames with commas. Until a first non-null username is found, null usernames
        // are skipped; after that, each null adds an empty entry.
        var alias = ""
        for (user in userList) {
            if (TextUtils.isEmpty(alias)) {
                // Worked case: [null, "b"] gives "b", since the leading null is skipped by
                // continue.
                alias = user.username ?: continue
            } else {
                // Worked case: ["a", null, "b"] gives "a,,b", since a null after the first name
                // adds an empty entry.
                alias += ",${user.username ?: ""}"
            }
        }
        return alias
    }

}
