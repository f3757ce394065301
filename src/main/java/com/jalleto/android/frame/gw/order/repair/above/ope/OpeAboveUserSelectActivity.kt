/*
 * Lets the user pick users from a searchable, paged list and returns the picks as a JSON string in
 * the "userList" result extra. The companion start overloads pack the preselected users and
 * filters into the Intent and launch through IExecuteManager with a result callback. onCreate
 * restores that state, and the refresh, load-more and search controls all go through
 * asyncLoadData. Loaded users are merged into showList, with lastStepHandlerList first and
 * duplicates dropped by username. Rows read and toggle selectUserList through the Adapter's
 * lambdas, each toggle re-renders through fillAdapter, and the commit button returns
 * selectUserList.
 */
package com.jalleto.android.frame.gw.order.repair.above.ope

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.config.SettingConfig
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserRequest
import com.jalleto.android.frame.phone.base.system.utils.IflytekUtils
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderFlowPageUserSelectBinding
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderFlowPageUserSelectItemBinding
import com.jalleto.android.lib.base.IExecuteManager
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener

import org.json.JSONArray

class OpeAboveUserSelectActivity : AppActivity() {

    companion object {
        /**
         * Without groupId and roleId the activity reads both as empty strings. The callback runs
         * only for RESULT_OK with non-null data, so leaving through the nav bar, which finishes
         * without setResult, does not call it.
         */
        fun start(exe: IExecuteManager, userList: List<UserGeneralInfo>, callback: (list: List<UserGeneralInfo>) -> Unit) {
            var intent = Intent(exe.applicationContext, OpeAboveUserSelectActivity::class.java)
            intent.putExtra("userList", UserGeneralInfo.toJson(userList).toString())
            exe.startActivity(intent
            ) { resultCode: Int, data: Intent? ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val userListJson = data.getStringExtra("userList")
                    // A missing "userList" extra decodes as an empty JSONArray, so the callback
                    // gets an empty list.
                    callback(UserGeneralInfo.fromJson(if (userListJson == null) JSONArray() else JSONArray(userListJson)))
                }
            }
        }

        /**
         * groupId and roleId drive the query used while the search box is empty.
         * lastStepHandlerList users are listed ahead of any fetched users.
         */
        fun start(exe: IExecuteManager, userList: List<UserGeneralInfo>, groupId: String, roleId: String = "",
                  lastStepHandlerList: List<UserGeneralInfo> = listOf(), callback: (list: List<UserGeneralInfo>) -> Unit) {
            var intent = Intent(exe.applicationContext, OpeAboveUserSelectActivity::class.java)
            intent.putExtra("userList", UserGeneralInfo.toJson(userList).toString())
            intent.putExtra("groupId", groupId)
            intent.putExtra("roleId", roleId)
            intent.putExtra("lastStepHandlerList", UserGeneralInfo.toJson(lastStepHandlerList).toString())
            exe.startActivity(intent) { resultCode: Int, data: Intent? ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val userListJson = data.getStringExtra("userList")
                    callback(UserGeneralInfo.fromJson(if (userListJson == null) JSONArray() else JSONArray(userListJson)))
                }
            }
        }
    }

    private lateinit var binding: ActivityOrderFlowPageUserSelectBinding
    /**
     * Holds the chosen users, seeded from the "userList" extra. Users are matched by username, not
     * by object identity.
     */
    private val selectUserList = mutableListOf<UserGeneralInfo>()
    private var adapter: Adapter? = null
    /**
     * The adapter keeps this exact list, so it is changed in place and redrawn with
     * notifyDataSetChanged.
     */
    private val showList = mutableListOf<UserGeneralInfo>()
    var groupId: String = ""
    var roleId: String = ""
    /**
     * Counts pages loaded so far; a refresh reloads page * dataCount rows in one request to keep
     * the current depth.
     */
    private var page = 1
    private var isSingle = true
    private val lastStepHandlerList = mutableListOf<UserGeneralInfo>()

    override fun immersionLayoutInit(STATUS_BAR_HEIGHT: Int) {
        super.immersionLayoutInit(STATUS_BAR_HEIGHT)
        binding.navBarView.setImmersionHeight(STATUS_BAR_HEIGHT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderFlowPageUserSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navBarView.setOnLeftClickListener {
            finish()
        }

        var userListJson = intent.getStringExtra("userList")
        val list = UserGeneralInfo.fromJson(if (userListJson == null) JSONArray() else JSONArray(userListJson))
        selectUserList.clear()
        selectUserList.addAll(list)

        // Neither start overload puts "single", so activities opened through them stay in
        // single-select mode.
        isSingle = intent.getBooleanExtra("single", isSingle)
        groupId = intent.getStringExtra("groupId") ?: ""
        roleId = intent.getStringExtra("roleId") ?: ""
        userListJson = intent.getStringExtra("lastStepHandlerList")
        if (userListJson != null) {
            // Appended without clearing, which relies on onCreate filling this list once per
            // instance.
            lastStepHandlerList.addAll(UserGeneralInfo.fromJson(JSONArray(userListJson)))
        }

        binding.refreshLayout.setOnRefreshListener {
            refreshUserData()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            loadMoreUserData()
        }
        // Fires the refresh listener, which does the first load.
        binding.refreshLayout.autoRefresh()

        binding.searchView.setClickAudioRecordCallback { onResult ->
            getExecuteIntent().checkPermission(object : OnCheckPermissionListener {
                override fun permissionGranted() {
                    // Voice input runs only after RECORD_AUDIO is granted; a denial does nothing.
                    IflytekUtils.iflytekRecord(onResult) { getExecuteIntent() }
                }

                override fun permissionDenied() {
                }
            }, android.Manifest.permission.RECORD_AUDIO)
        }
        binding.searchView.setClickClearCallback {
            // Clearing or submitting a search reloads from page 1, but page keeps its value, so
            // the reload size stays page * dataCount.
            binding.refreshLayout.autoRefresh()
        }
        binding.searchView.setSearchContentCallback {
            binding.refreshLayout.autoRefresh()
        }

        binding.btnCommit.setOnClickListener {
            clickCommit()
        }
    }

    private fun clickCommit() {
        // An empty selection shows a toast and keeps the screen open with no result set.
        if (selectUserList.isEmpty()) {
            ToastUtils.showShortToast(mContext, "请至少选择一个执行人")
            return
        }

        var intent = Intent()
        intent.putExtra("userList", UserGeneralInfo.toJson(selectUserList).toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun refreshUserData() {
        // For example, after two successful load-mores page is 3, and with dataCount 20 this asks
        // page 1 for 60 rows.
        asyncLoadData(1, page * SettingConfig.dataCount, { list ->
            binding.refreshLayout.finishRefresh()
            showList.clear()
            if (!lastStepHandlerList.isEmpty()) {
                showList.addAll(lastStepHandlerList)
            }
            // Previous-step handlers come first; fetched users are added only if not already shown
            list.forEach { it1 ->
                if (showList.find { it2 -> it1.username == it2.username } == null)
                    showList.add(it1)
            }

            fillAdapter()
            // Load-more stays enabled only if a full batch came back: 60 requested and 45 returned
            // disables it. With an empty search the query takes no page or count, so the size
            // compared is whatever that query returns.
            binding.refreshLayout.setEnableLoadMore(list.size == page * SettingConfig.dataCount)
        }, { error ->
            ToastUtils.showShortToast(mContext, error.message)
            binding.refreshLayout.finishRefresh(false)
        })
    }

    private fun loadMoreUserData() {
        // page is incremented only on success, so a failed load-more asks for the same page again.
        asyncLoadData(page + 1, SettingConfig.dataCount, { list ->
            page++
            binding.refreshLayout.finishLoadMore()
            list.forEach { it1 ->
                if (showList.find { it2 -> it1.username == it2.username } == null)
                    showList.add(it1)
            }
            fillAdapter()
            binding.refreshLayout.setEnableLoadMore(list.size == SettingConfig.dataCount)
        }, { error ->
            ToastUtils.showShortToast(mContext, error.message)
            binding.refreshLayout.finishLoadMore(false)
        })
    }

    private fun asyncLoadData(page: Int, count: Int, successCallback: (list: List<UserGeneralInfo>) -> Unit, errorCallback: (error: Throwable) -> Unit) {
        // The search text is read when the request is built, so each load uses the box's current
        // content.
        val value = binding.searchView.value.toString()
        executeRequest(
            {
                // An empty search lists users by groupId/roleId. Otherwise the text is sent to the
                // paged user query with this page and count.
                if (TextUtils.isEmpty(value))
                    getModelObject(UserRequest::class.java).queryUserByGroupIdOrRoleId(groupId, roleId)
                else
                    getModelObject(UserRequest::class.java).queryUserList(value, page, count)
            },
            { list: List<UserGeneralInfo>? ->
                if (list != null) {
                    successCallback(list)
                }
            },
            { error ->
                errorCallback(error)
            }
        )
    }

    /**
     * A linear scan comparing usernames, matching isSelect's row rendering and the duplicate
     * checks.
     */
    private fun isSelectUser(user: UserGeneralInfo): Boolean {
        val listIterator = selectUserList.listIterator()
        while (listIterator.hasNext()) {
            val next = listIterator.next()
            if (next.username == user.username)
                return true
        }
        return false
    }

    private fun removeUser(user: UserGeneralInfo) {
        val listIterator = selectUserList.listIterator()
        while (listIterator.hasNext()) {
            val next = listIterator.next()
            if (next.username == user.username) {
                // Removing through the iterator avoids a concurrent-modification error; only the
                // first match is removed.
                listIterator.remove()
                break
            }
        }
    }

    private fun fillAdapter() {
        if (adapter == null) {
            // The adapter is created on the first data arrival and captures showList by reference.
            // Later calls only notify it.
            adapter = Adapter(mContext, showList,
                isSelect = {
                    isSelectUser(it)
                }, selectUser = {
                    if (isSelectUser(it))
                        removeUser(it)
                    else {
                        // In single mode the earlier pick is cleared before adding, so the list
                        // holds at most one user. Tapping the selected user again leaves it empty.
                        if (isSingle)
                            selectUserList.clear()
                        selectUserList.add(it)
                    }
                    fillAdapter()
                })
            binding.recyclerView.adapter = adapter
        } else
            adapter?.notifyDataSetChanged()
    }

    /**
     * Renders rows without keeping any selection state; it asks isSelect while binding and reports
     * taps through selectUser.
     */
    class Adapter(
        var context: Context,
        var dataList: List<UserGeneralInfo>,
        var isSelect: ((item: UserGeneralInfo) -> Boolean),
        var selectUser: ((item: UserGeneralInfo) -> Unit)
    ) :
        RecyclerView.Adapter<Adapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding =
                ActivityOrderFlowPageUserSelectItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = dataList[position]
            // The arrow is always hidden because rows here only toggle selection.
            holder.binding.imgArrow.visibility = View.GONE
            holder.binding.tvName.text = item.realName
            holder.binding.tvContent.text = item.username
            // Drives the selection icon's selected state from selectUserList on every bind, so a
            // full notify refreshes every checkmark.
            holder.binding.imgSelect.isSelected = isSelect(item)
            // Set on every bind so a recycled row reports the item currently bound to it.
            holder.binding.root.setOnClickListener {
                selectUser(item)
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        class Holder(var binding: ActivityOrderFlowPageUserSelectItemBinding) : RecyclerView.ViewHolder(binding.root)

    }
}
