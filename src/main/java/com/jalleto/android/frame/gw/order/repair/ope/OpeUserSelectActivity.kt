/*
 * Lets the user pick users from a searchable, paged list and hands the picks back to the caller as
 * a JSON string extra. A caller uses one of the companion start overloads. These serialize the
 * current picks into the intent, along with an optional group, role and previous-step handler
 * list. onCreate reads them back and triggers a refresh. Refresh and load-more both go through
 * asyncLoadData, merge results into showList without repeating a username, and redraw through
 * fillAdapter. Row taps toggle entries in selectUserList, and commit returns that list with
 * RESULT_OK.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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

class OpeUserSelectActivity : AppActivity() {
    companion object{
        /**
         * 启动Activity
         * @param exe 启动器
         * @param userList 已选人员列表
         * @param callback 结果回调
         * */
        fun start(exe: IExecuteManager,
                  userList: List<UserGeneralInfo>,
                  callback: (userList: List<UserGeneralInfo>) -> Unit
        ) {
            val intent = Intent(exe.applicationContext, OpeUserSelectActivity::class.java)
            intent.putExtra("userList", UserGeneralInfo.toJson(userList).toString())
            // The callback runs only when the activity ends with RESULT_OK and a non-null intent.
            // Leaving through the nav bar or back finishes without setResult, so callback is not
            // called.
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing "userList" extra falls back to an empty array, so callback then
                    // receives an empty list.
                    val userJsonArr = data.getStringExtra("userList")?.run { JSONArray(this) } ?: JSONArray()
                    callback(UserGeneralInfo.fromJson(userJsonArr))
                }
            }
        }


        /**
         * Works like the first overload, but also passes groupId and roleId, which the
         * empty-search query uses. It also passes lastStepHandlerList, whose users are put at the
         * top of the list on every refresh.
         */
        fun start(exe: IExecuteManager,
                  userList: List<UserGeneralInfo>,
                  groupId: String,
                  roleId: String = "",
                  lastStepHandlerList: List<UserGeneralInfo> = listOf(),
                  callback: (userList: List<UserGeneralInfo>) -> Unit
        ) {
            val intent = Intent(exe.applicationContext, OpeUserSelectActivity::class.java)
            intent.putExtra("userList", UserGeneralInfo.toJson(userList).toString())
            intent.putExtra("groupId", groupId)
            intent.putExtra("roleId", roleId)
            intent.putExtra("lastStepHandlerList", UserGeneralInfo.toJson(lastStepHandlerList).toString())
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val userJsonArr = data.getStringExtra("userList")?.run { JSONArray(this) } ?: JSONArray()
                    callback(UserGeneralInfo.fromJson(userJsonArr))
                }
            }
        }
    }

    private lateinit var binding: ActivityOrderFlowPageUserSelectBinding

    private var adapter: Adapter? = null

    /**
     * Users currently picked. It starts from the caller's "userList" extra and is exactly what
     * clickCommit returns.
     */
    private val selectUserList = ArrayList<UserGeneralInfo>()
    /**
     * The same ArrayList instance is handed to Adapter, so mutating it and then notifying the
     * adapter is how rows update.
     */
    private val showList = ArrayList<UserGeneralInfo>()
    var groupId = ""
    var roleId = ""


    /**
     * Pages of size dataCount loaded so far. It is incremented only after a successful load-more.
     */
    private var page = 1
    /**
     * When true, a new pick clears earlier picks first. It can be overridden by a "single" boolean
     * extra, which neither start overload puts.
     */
    private var isSingle = true
    private val lastStepHandlerList = ArrayList<UserGeneralInfo>()

    override fun immersionLayoutInit(statusHeight: Int) {
        super.immersionLayoutInit(statusHeight)
        binding.navBarView.setImmersionHeight(statusHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderFlowPageUserSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navBarView.setOnLeftClickListener { finish() }

        val userJsonArr = intent.getStringExtra("userList")?.run { JSONArray(this) } ?: JSONArray()
        selectUserList.clear()
        selectUserList.addAll(UserGeneralInfo.fromJson(userJsonArr))
        isSingle = intent.getBooleanExtra("single", isSingle)
        groupId = intent.getStringExtra("groupId") ?:""
        roleId = intent.getStringExtra("roleId") ?:""

        // Parsed once here. refreshUserData re-inserts these users at the head of showList on each
        // refresh.
        intent.getStringExtra("lastStepHandlerList")?.run { lastStepHandlerList.addAll(UserGeneralInfo.fromJson(JSONArray(this))) }


        binding.refreshLayout.setOnRefreshListener { refreshUserData() }
        binding.refreshLayout.setOnLoadMoreListener { loadMoreUserData() }
        // autoRefresh fires the refresh listener, so the first load also goes through
        // refreshUserData.
        binding.refreshLayout.autoRefresh()

        // Audio recording for voice search starts only once RECORD_AUDIO is granted; a denial does
        // nothing.
        binding.searchView.setClickAudioRecordCallback { callback ->
            getExecuteIntent().checkPermission(object : OnCheckPermissionListener {
                override fun permissionGranted() {
                    IflytekUtils.iflytekRecord(callback) { getExecuteIntent() }
                }

                override fun permissionDenied() {

                }

            }, "android.permission.RECORD_AUDIO")
        }
        // Clearing or submitting the search text restarts from refresh, so asyncLoadData reads the
        // new text from page 1.
        binding.searchView.setClickClearCallback { binding.refreshLayout.autoRefresh() }
        binding.searchView.setSearchContentCallback { binding.refreshLayout.autoRefresh() }

        binding.btnCommit.setOnClickListener { clickCommit() }
    }


    //点击提交
    private fun clickCommit() {
        // At least one pick is required; otherwise only a toast is shown and the activity stays
        // open.
        if (selectUserList.isEmpty()) {
            ToastUtils.showShortToast(mContext, "请至少选择一个执行人")
            return
        }
        // The result uses the same "userList" key that start reads back.
        val intent = Intent()
        val userJsonArr = UserGeneralInfo.toJson(selectUserList)
        intent.putExtra("userList", userJsonArr.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Reloads everything shown so far in one request: page 1 with page*dataCount rows. For
     * example, after three pages with a dataCount of 20 it asks for 60. showList is rebuilt with
     * the last-step handlers first, then each result whose username is not already present.
     */
    private fun refreshUserData() {
        asyncLoadData(1, page * SettingConfig.dataCount, { list ->
            binding.refreshLayout.finishRefresh()
            this.showList.clear()
            if (lastStepHandlerList.isNotEmpty()){
                this.showList.addAll(lastStepHandlerList)
            }
            list.forEach { user ->
                if (!this.showList.any { it.username == user.username }){
                    this.showList.add(user)
                }
            }
            fillAdapter()

            // Load-more stays enabled only if the response filled the whole request, e.g. 60 rows
            // for 60 asked. Fewer rows means the end was reached.
            binding.refreshLayout.setEnableLoadMore(list.size == page * SettingConfig.dataCount)
        }, { error ->
            ToastUtils.showShortToast(mContext, error.message)
            binding.refreshLayout.finishRefresh(false)
        })
    }

    /**
     * Fetches the page after the last loaded one. page advances only on success, so a failed
     * load-more asks for the same page next time.
     */
    private fun loadMoreUserData() {
        asyncLoadData(page + 1, SettingConfig.dataCount, { list ->
            page++
            binding.refreshLayout.finishLoadMore()
            list.forEach { user ->
                if (!showList.any { it.username == user.username }) showList.add(user)
            }
            fillAdapter()

            binding.refreshLayout.setEnableLoadMore(list.size == SettingConfig.dataCount)
        }, { error ->
            ToastUtils.showShortToast(mContext, error.message)
            binding.refreshLayout.finishLoadMore(false)
        })
    }

    /**
     * With empty search text the request is the group/role query, which takes neither page nor
     * count, so only a name search is paged. The search text is read once, when the call starts.
     */
    private fun asyncLoadData(page: Int, count: Int, successCallback: (list: List<UserGeneralInfo>) -> Unit, errorCallback: (t: Throwable) -> Unit) {
        val realName = binding.searchView.value.toString()
        executeRequest({
            if (realName.isEmpty()) {
                getModelObject(UserRequest::class.java).queryUserByGroupIdOrRoleId(groupId, roleId)
            } else {
                getModelObject(UserRequest::class.java).queryUserList(realName, page, count)
            }
        }, {
            // successCallback runs only for a non-null result.
            it?.run { successCallback(this) }
        }, {
            errorCallback(it)
        })
    }

    /**
     * Matching is by username, so a freshly loaded user counts as selected when the caller passed
     * one with the same username.
     */
    private fun isSelectUser(user: UserGeneralInfo): Boolean {
        return selectUserList.any { it.username == user.username }
    }

    /**
     * Removes only the first entry with a matching username; the break ends iteration right after
     * iterator.remove().
     */
    private fun removeUser(user: UserGeneralInfo) {
        val iterator = selectUserList.listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.username == user.username) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * Builds the adapter on the first call, bound to showList and the selection lambdas; later
     * calls only notify a full rebind. A row tap removes the user if already selected, otherwise
     * adds it (clearing first in single mode), then calls fillAdapter again so every selection
     * mark is redrawn.
     */
    private fun fillAdapter() {
        if (this.adapter == null) {
            this.adapter = Adapter(mContext, showList, { isSelectUser(it) }, {
                if (isSelectUser(it)) {
                    removeUser(it)
                } else {
                    if (isSingle) {
                        selectUserList.clear()
                    }
                    selectUserList.add(it)
                }
                fillAdapter()
            })
            binding.recyclerView.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Reads selection state through isSelect at bind time and reports taps through selectUser; it
     * keeps no selection state of its own.
     */
    class Adapter(var context: Context, var dataList: List<UserGeneralInfo>, var isSelect: (UserGeneralInfo) -> Boolean, var selectUser: (UserGeneralInfo) -> Unit) :
        RecyclerView.Adapter<Adapter.Holder>() {
        class Holder(var binding: ActivityOrderFlowPageUserSelectItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ActivityOrderFlowPageUserSelectItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = dataList[position]
            holder.binding.imgArrow.visibility = View.GONE
            holder.binding.tvName.text = data.realName
            holder.binding.tvContent.text = data.username
            // Reflects selectUserList only as of this bind, which is why each toggle triggers
            // notifyDataSetChanged.
            holder.binding.imgSelect.isSelected = isSelect(data)

            // The listener captures this row's data; rebinding the holder replaces it.
            holder.binding.root.setOnClickListener { selectUser(data) }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

    }

}
