/*
 * Lets the user pick one or several users from a list fetched through UserRequest, narrow the list
 * by a text search, and send the picks back as a JSON string under the "data" result extra. A
 * start overload stores an optional confirm callback in a static field and launches the screen.
 * onCreate moves that callback into the instance, reads the preselected usernames and calls
 * autoRefresh, which runs syncUserData on a worker thread. Loaded users fill allList, and
 * refreshShowData filters them into showList. fillAdapter then builds or updates the adapter.
 * Selection is kept as usernames, so it survives reloads and filtering, and commit maps those
 * names back onto allList.
 */
package com.jalleto.android.frame.phone.base.page.user

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.databinding.ActivityCorePageUserSelectBinding
import com.jalleto.android.frame.phone.base.databinding.ActivityCorePageUserSelectItemBinding
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserRequest
import com.jalleto.android.frame.phone.base.system.utils.IflytekUtils
import com.jalleto.android.lib.base.IExecuteManager
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener

import org.json.JSONArray

/**
 * 用户选择
 */
class UserSelectActivity : AppActivity() {
    private lateinit var binding: ActivityCorePageUserSelectBinding

    /**
     * When set, it replaces the confirmation dialog: it gets the chosen users plus a lambda that
     * sets the result and finishes, so the screen stays open until that lambda is called.
     */
    private var customConfirmCallback: ((IExecuteManager, List<UserGeneralInfo>, () -> Unit) -> Unit)? = null

    private var adapter: Adapter? = null

    private var isSelectMulti: Boolean = false
    /**
     * Holds usernames, not user objects; a user with a null username is stored as "", so all such
     * users share one selection state.
     */
    private val selectUserList = ArrayList<String>()
    /**
     * The same list instance is handed to Adapter, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private val showList = ArrayList<UserGeneralInfo>()
    private val allList = ArrayList<UserGeneralInfo>()

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCorePageUserSelectBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // The static field is cleared right after it is taken, so a later launch that passes no
        // callback does not reuse this one.
        customConfirmCallback = pendingCustomConfirmCallback
        pendingCustomConfirmCallback = null
        binding.navBarView.setOnLeftClickListener {
            finish()
        }
        isSelectMulti = intent.getBooleanExtra("isSelectMulti", false)

        intent.getStringExtra("title").apply {
            if (!TextUtils.isEmpty(this)) {
                binding.navBarView.title = this
            }
        }
        // Single-select launches pass one username here; a null name leaves the selection empty.
        intent.getStringExtra("username").apply {
            if (this != null) {
                selectUserList.add(this)
            }
        }
        intent.getStringArrayExtra("userList").apply {
            (this ?: arrayOf()).forEach {
                selectUserList.add(it)
            }
        }


        //刷新组件
        binding.refreshLayout.setOnRefreshListener {
            syncUserData()
        }
        // Fires the refresh listener above, so the first load happens as the screen opens.
        binding.refreshLayout.autoRefresh()

        //搜索组件
        binding.searchView.setClickAudioRecordCallback {
            this.getExecuteIntent().checkPermission(object : OnCheckPermissionListener {
                override fun permissionGranted() {
                    // Recording starts only after RECORD_AUDIO is granted; a denial does nothing.
                    IflytekUtils.iflytekRecord(it) { this@UserSelectActivity.getExecuteIntent() }
                }

                override fun permissionDenied() {
                }
            }, Manifest.permission.RECORD_AUDIO)
        }
        binding.searchView.setClickClearCallback {
            refreshShowData()
        }
        binding.searchView.setSearchContentCallback {
            refreshShowData()
        }

        //提交按钮
        binding.btnCommit.setOnClickListener {
            // Built at click time from allList, so the order follows the loaded data, not the
            // order of clicks.
            val userList = getSelectUserList()
            val customCallback = customConfirmCallback
            if (customCallback != null) {
                customCallback(this.getExecuteIntent(), userList) {
                    val intent = Intent()
                    intent.putExtra("data", UserGeneralInfo.toJson(userList).toString())
                    this.setResult(RESULT_OK, intent)
                    finish()
                }
                return@setOnClickListener
            }
            // An empty selection can still be confirmed; it returns an empty JSON array, which the
            // single-select start turns into null.
            DialogUtils.showTitleMessageDialog(this, "消息", if (userList.isEmpty()) {
                "是否确认清除用户？"
            } else {
                "是否确定选择用户（${getSelectUserStr(userList)}）？"
            }) { dialog, which ->
                val intent = Intent()
                intent.putExtra("data", UserGeneralInfo.toJson(userList).toString())
                this.setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Joins realName values with commas, for example "A" and "B" give "A,B"; while the string is
     * still empty no comma is added, so null then "B" gives "B".
     */
    private fun getSelectUserStr(userList: List<UserGeneralInfo>): String {
        var str = ""
        userList.forEach {
            if (TextUtils.isEmpty(str)) {
                str = it.realName ?: ""
            } else {
                str += ("," + (it.realName ?: ""))
            }
        }
        return str
    }

    /**
     * Keeps only loaded users whose username is selected; selected names that are not in allList
     * are dropped from the result.
     */
    private fun getSelectUserList(): List<UserGeneralInfo> {
        val alistTmp: ArrayList<UserGeneralInfo> = ArrayList()
        allList.forEach {
            val username = it.username ?: ""
            if (!selectUserList.contains(username)) {
                return@forEach
            }
            alistTmp.add(it)
        }
        return alistTmp
    }

    private fun syncUserData() {
        // branchId may be null and roleArr falls back to an empty array before the query runs off
        // the main thread.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, List<UserGeneralInfo>>() {
            override fun doInBackground(vararg params: Void?): List<UserGeneralInfo> {
                val branchId = intent.getStringExtra("branchId")
                val roleArr = intent.getStringArrayExtra("roleArr") ?: arrayOf()
                return getModelObject(UserRequest::class.java).queryUserByRoleArr(branchId, roleArr)
            }

        }, { result: List<UserGeneralInfo> ->
            binding.refreshLayout.finishRefresh(true)

            // Replaces the full list, then reapplies the current search text so the filter
            // survives a reload.
            allList.clear()
            allList.addAll(result)

            refreshShowData()
        }, {
            // On failure the toast shows the error message, the refresh ends as failed, and the
            // previous lists stay as they were.
            ToastUtils.showShortToast(mContext, it.message)
            binding.refreshLayout.finishRefresh(false)

            it.printStackTrace()
        })
    }

    /**
     * An empty key shows every user; otherwise a user is kept when branchName or realName contains
     * the key as a case-sensitive substring.
     */
    private fun refreshShowData() {
        val key = binding.searchView.value.toString()
        showList.clear()
        if (TextUtils.isEmpty(key)) {
            showList.addAll(allList)
        } else {
            allList.forEach { it ->
                if ((it.branchName != null && it.branchName!!.contains(key)) || (it.realName != null && it.realName!!.contains(key))) {
                    showList.add(it)
                }
            }
        }

        fillAdapter()
    }

    private fun fillAdapter() {
        // The first call creates the adapter over showList; later calls only notify it, because
        // the data changed in place.
        if (adapter == null) {
            adapter = Adapter(mContext, showList,
                isSelect = {
                    val username = it.username ?: ""
                    selectUserList.contains(username)
                }) {
                val username = it.username ?: ""
                // Multi-select toggles the tapped name; single-select clears the set and keeps
                // only this one, then the list is redrawn to move the check marks.
                if (isSelectMulti) {
                    if (selectUserList.contains(username)) {
                        selectUserList.remove(username)
                    } else {
                        selectUserList.add(username)
                    }
                } else {
                    selectUserList.clear()
                    selectUserList.add(username)
                }
                fillAdapter()
            }
            binding.recyclerView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Reads dataList by reference and asks isSelect for each row's checked state, so the activity
     * owns both the data and the selection.
     */
    class Adapter(
        var context: Context, var dataList: List<UserGeneralInfo>,
        var isSelect: (data: UserGeneralInfo) -> Boolean,
        var selectUser: (data: UserGeneralInfo) -> Unit,
    ) : RecyclerView.Adapter<Adapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ActivityCorePageUserSelectItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = dataList[position]
            holder.binding.apply {
                imgArrow.isVisible = false
                tvName.text = data.realName
                tvContent.text = data.branchName
                imgSelect.isSelected = isSelect(data)

                // The listener is set again on every bind, so a recycled row always reports the
                // user it currently shows.
                root.setOnClickListener {
                    selectUser(data)
                }
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }


        class Holder(var binding: ActivityCorePageUserSelectItemBinding) : RecyclerView.ViewHolder(binding.root)
    }


    companion object {
        /**
         * Only one callback can be pending, so a second start before the screen's onCreate
         * overwrites the first.
         */
        private var pendingCustomConfirmCallback: ((IExecuteManager, List<UserGeneralInfo>, () -> Unit) -> Unit)? = null

        /**
         * Single-select launch. The callback gets the first returned user, or null when the
         * confirmed selection was empty, and is not called when the screen is cancelled.
         */
        fun start(
            exe: IExecuteManager, username: String?, title: String? = null, branchId: String? = null, roleArr: Array<String> = arrayOf(),
            customConfirmCallback: ((IExecuteManager, List<UserGeneralInfo>, () -> Unit) -> Unit)? = null,
            callback: (x: UserGeneralInfo?) -> Unit
        ) {
            pendingCustomConfirmCallback = customConfirmCallback
            val intent = Intent(exe.applicationContext, UserSelectActivity::class.java)
            intent.putExtra("username", username)
            intent.putExtra("title", title)
            intent.putExtra("branchId", branchId)
            intent.putExtra("roleArr", roleArr)
            exe.startActivity(intent) { resultCode, result ->
                if (resultCode == RESULT_OK && result != null) {
                    val str = result.getStringExtra("data") ?: return@startActivity
                    UserGeneralInfo.fromJson(JSONArray(str)).apply {
                        callback(if (this.isEmpty()) null else this[0])
                    }
                }
            }
        }

        /**
         * Multi-select launch: it sets isSelectMulti and passes the preselected usernames, and the
         * callback gets the full parsed list.
         */
        fun start(
            exe: IExecuteManager, userList: List<String>, title: String? = null, branchId: String? = null, roleArr: Array<String> = arrayOf(),
            customConfirmCallback: ((IExecuteManager, List<UserGeneralInfo>, () -> Unit) -> Unit)? = null,
            callback: (x: List<UserGeneralInfo>) -> Unit
        ) {
            pendingCustomConfirmCallback = customConfirmCallback
            val intent = Intent(exe.applicationContext, UserSelectActivity::class.java)
            intent.putExtra("isSelectMulti", true)
            intent.putExtra("userList", userList.toTypedArray())
            intent.putExtra("title", title)
            intent.putExtra("branchId", branchId)
            intent.putExtra("roleArr", roleArr)
            exe.startActivity(intent) { resultCode, result ->
                if (resultCode == RESULT_OK && result != null) {
                    val str = result.getStringExtra("data") ?: return@startActivity
                    callback(UserGeneralInfo.fromJson(JSONArray(str)))
                }
            }
        }
    }
}
