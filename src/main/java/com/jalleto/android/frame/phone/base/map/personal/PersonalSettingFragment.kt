/*
 * Shows a settings screen over the map with the user's details, last login time, traffic counters
 * and app version, plus two options saved to shared preferences: the nearby radius and which query
 * names are selected for clicks. onCreate checks usage-stats access and offers to open system
 * settings if it is missing. onViewCreated hides the activity's bottom layout, wires every entry
 * and registers this fragment as a traffic listener on the activity's permanent service.
 * onDestroyView undoes both steps. Each traffic callback rewrites the down and up counters and
 * refreshes the new-version badge.
 */
package com.jalleto.android.frame.phone.base.map.personal

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.login.sp.SpKey
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.BaseOnMapFragment
import com.jalleto.android.frame.phone.base.map.query.NearbyFunFragment
import com.jalleto.android.frame.phone.base.map.query.QueryGroup
import com.jalleto.android.frame.phone.base.service.ITrafficChangedListener
import com.jalleto.android.frame.phone.base.view.BaseValueLayout
import com.jalleto.android.frame.phone.base.view.CommitLayout
import com.jalleto.android.frame.phone.base.view.DialogSelectLayout
import com.jalleto.android.frame.phone.base.view.OnMultiSelectChangedListener
import com.jalleto.android.frame.phone.base.view.OnSelectChangedListener
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout
import com.jalleto.android.frame.phone.base.view.TextLayout
import com.jalleto.android.frame.phone.base.view.aliasSideAlignment
import com.jalleto.android.frame.phone.base.view.initExecuteManager
import java.text.DecimalFormat

@Deprecated("其他项目代码，未使用")
class PersonalSettingFragment : BaseOnMapFragment(), ITrafficChangedListener {
    /**
     * Prints up to two decimals and drops trailing zeros, so 2.50 becomes "2.5" and 3.0 becomes
     * "3". Both the radius entry and flowToStr use it.
     */
    private val df = DecimalFormat("0.##")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hasPermissionToReadNetworkStats returns true below M, so the dialog only appears on M or
        // later, and the LOLLIPOP check inside always passes when it is reached.
        if (!hasPermissionToReadNetworkStats()) {
            showDialog(getString(R.string.base_map_personal_setting_dialog_permission)) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_map_personal_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the host is not a BaseMapActivity, all remaining setup is skipped, including listener
        // registration. onDestroyView makes the same check, so registration and removal stay
        // paired.
        val mapActivity = activity as? BaseMapActivity ?: return
        mapActivity.setBottomLayoutVisible(false)
        // Posted to the activity's handler, so the four entries are aligned in a later message,
        // after this method has returned.
        mapActivity.handler.post {
            aliasSideAlignment(
                *arrayOf<BaseValueLayout>(
                    view.findViewById(R.id.entryUserName),
                    view.findViewById(R.id.entryUserOrg),
                    view.findViewById(R.id.entryUserRole),
                    view.findViewById(R.id.entryUserPass)
                )
            )
        }
        view.findViewById<TextLayout>(R.id.entryLoginTime)
            .setValue(SPUtils.getPrefString(mContext, SpKey.SP_KEY_LOGIN_TIME, ""))
        initExecuteManager(executeIntent, view.findViewById<DialogSelectLayout>(R.id.entrySettingNearby))
        view.findViewById<DialogSelectLayout>(R.id.entrySettingNearby).setOnSelectChangedListener(
            object : OnSelectChangedListener {
                override fun selectValue(value: CharSequence?) {
                    SPUtils.setPrefFloat(mContext, "sp_key_nearby_radius", ConvertUtils.objectToFloat(value, NearbyFunFragment.QUERY_NEARBY_RADIUS))
                }
            })
        view.findViewById<DialogSelectLayout>(R.id.entrySettingNearby).setValue(
            df.format(SPUtils.getPrefFloat(mContext, "sp_key_nearby_radius", NearbyFunFragment.QUERY_NEARBY_RADIUS)))
        // Gathers every query name across all groups. A group with a null list is skipped, and a
        // null name skips only that query, because the inner continue applies to the inner loop.
        val tempList = mutableListOf<String>()
        for (queryGroup in mapActivity.queryReader.getList("queryList", QueryGroup::class.java)) {
            val queryList = queryGroup.list ?: continue
            for (query in queryList) {
                tempList.add(query.name ?: continue)
            }
        }
        view.findViewById<OptionMultiSelectLayout>(R.id.entrySettingClick).setOptions(tempList)
        val clickOptions =
            SPUtils.getPrefString(mContext, "sp_key_click_options_2000", "")
        // With no saved string every option starts selected; otherwise the saved string is
        // restored as is.
        if (TextUtils.isEmpty(clickOptions)) {
            view.findViewById<OptionMultiSelectLayout>(R.id.entrySettingClick).setValues(tempList)
        } else {
            view.findViewById<OptionMultiSelectLayout>(R.id.entrySettingClick).setValue(clickOptions)
        }
        view.findViewById<OptionMultiSelectLayout>(R.id.entrySettingClick)
            .setOnMultiSelectChangedListener(object : OnMultiSelectChangedListener {
                override fun selectValue(value: List<CharSequence>?) {
                    SPUtils.setPrefString(mContext, "sp_key_click_options_2000",
                        view.findViewById<OptionMultiSelectLayout>(R.id.entrySettingClick).getValue().toString())
                }
            })
        view.findViewById<TextLayout>(R.id.entryVersionApp).setValue(
            AppUtils.getAppVersionName(mContext))
        // This badge is set once here and then recomputed on every trafficChanged call.
        view.findViewById<TextLayout>(R.id.entryVersionApp).hasNew = hasNewVersion()
        view.findViewById<TextLayout>(R.id.entryVersionApp)
            .setOnValueClickListener {
                // Checked again at click time, so the choice uses the version info current at that
                // moment rather than at view creation.
                if (hasNewVersion()) {
                    mapActivity.goToDownloadPage(
                        AppUtils.getAppPackageName(mContext),
                        false
                    )
                } else {
                    ToastUtils.showShortToast(mContext, R.string.base_map_personal_setting_version_is_new)
                }
            }
        view.findViewById<CommitLayout>(R.id.btnExit).setOnClickListener {
            // The activity's exit runs only from the dialog's confirm action.
            showDialog(getString(R.string.base_dialog_exit_confirm)) { _, _ ->
                mapActivity.exitMapSystem()
            }
        }
        view.findViewById<TextLayout>(R.id.entryUserPass).setOnValueClickListener {
            mapActivity.goNext(ChangePasswordFragment::class.java, null, null)
        }
        // With no service there are no traffic updates; the matching removal is in onDestroyView.
        mapActivity.permanentService?.addTrafficChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val mapActivity = activity as? BaseMapActivity ?: return
        mapActivity.permanentService?.removeTrafficChangedListener(this)
        // Restores the bottom layout that onViewCreated hid.
        mapActivity.setBottomLayoutVisible(true)
    }


    // Usage access is needed to read network statistics on Android M and above
    private fun hasPermissionToReadNetworkStats(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        val appOps = mContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode =
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                mContext.packageName
            )
        // Only MODE_ALLOWED counts as granted; any other mode, including MODE_DEFAULT, returns
        // false.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    override fun trafficChanged(trafficRx: Long, trafficTx: Long) {
        // The service can call back when this fragment has no view or the entries cannot be found,
        // so nothing is updated unless all three entries exist.
        if (view?.findViewById<TextLayout>(R.id.entryFlowDown) == null
            || view?.findViewById<TextLayout>(R.id.entryFlowUp) == null
            || view?.findViewById<TextLayout>(R.id.entryVersionApp) == null) {
            return
        }
        view?.findViewById<TextLayout>(R.id.entryFlowDown)?.setValue(
                flowToStr(trafficRx))
        view?.findViewById<TextLayout>(R.id.entryFlowUp)?.setValue(
                flowToStr(trafficTx))
        view?.findViewById<TextLayout>(R.id.entryVersionApp)?.hasNew = hasNewVersion()
    }

    /**
     * Thresholds are strict and use powers of 1024: 1024 gives "1024 B", 1536 gives "1.5 K", and
     * 5368709120 gives "5 G".
     */
    private fun flowToStr(traffic: Long) = when {
        traffic > 1024 * 1024 * 1024 -> df.format(traffic * 1.0 / 1024 / 1024 / 1024) + " G"
        traffic > 1024 * 1024 -> df.format(traffic * 1.0 / 1024 / 1024) + " M"
        traffic > 1024 -> df.format(traffic * 1.0 / 1024) + " K"
        else -> "$traffic B"
    }

    /**
     * Returns false when detached or when the activity has no latest version info; otherwise it is
     * true only if the installed version code is lower than the latest one.
     */
    private fun hasNewVersion(): Boolean {
        val mapActivity = activity as? BaseMapActivity ?: return false
        val newVersionInfo = mapActivity.getLastVersionInfo() ?: return false
        val newVersionNumber = newVersionInfo.versionCode
        val currentVersionNumber = AppUtils.getAppVersionCode(mContext)
        return currentVersionNumber < newVersionNumber
    }

    /**
     * Reports false to the base class every time it asks while this screen is shown.
     */
    override fun isCanMoveMap(): Boolean {
        return false
    }

}
