/*
 * Builds a menu screen from a bundled JSON asset and keeps each item's badge count updated while
 * the screen is visible. onCreate turns each JSON object into a MenuInfo, hands the list to the
 * menu view and registers a count callback. That callback resolves an item's request string to a
 * bean method and calls it reflectively with the logged-in user. Refreshing runs through the
 * handler: onResume schedules the first pass, handleMessage recalculates counts and queues the
 * next one, and onPause stops the loop through a shared active flag.
 */
package com.jalleto.android.frame.phone.repair

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.FileUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.R
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.frame.phone.databinding.ActivityRepairOrderHomeBinding
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.MenuType
import com.jalleto.android.gw.base.view.calculateMenuCount
import org.json.JSONArray
import org.json.JSONObject

/**
 * 报修首页
 */
class RepairOrderHomeActivity : AppActivity() {
    companion object {
        /**
         * What-code used to schedule, check and remove the badge-refresh message on the handler.
         */
        const val MESSAGE_KEY_BADGE_REFRESH = 0x1002
    }

    private lateinit var binding: ActivityRepairOrderHomeBinding

    @Volatile
    private var badgeRefreshActive = false

    /**
     * Reads binding, so it depends on onCreate having set it; reading the lateinit field earlier
     * would throw.
     */
    override fun immersionLayoutInit(immersionHeight: Int) {
        super.immersionLayoutInit(immersionHeight)
        binding.navBarView.setImmersionHeight(immersionHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRepairOrderHomeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.navBarView.setOnLeftClickListener {
            finish()
        }

        //菜单列表
        val json = AssetsDecodeUtils.decodeToCacheFile("home/repair_home.json")
        val jsonString = FileUtils.readFile2String(json, "utf-8")
        // A missing or malformed asset yields an empty array, so the menu is shown with no items
        // instead of failing.
        val jsonArray = try {
            JSONArray(jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
            JSONArray()
        }
        val menuList = mutableListOf<MenuInfo>()
        for (i in 0 until jsonArray.length()) {
            val itemObj = jsonArray.optJSONObject(i)
            val menuInfo = jsonObject2MenuInfo(itemObj)
            menuList.add(menuInfo)
        }
        binding.menuView.setMenuList(menuList)
        // Returns the loaded list unchanged, so the items from the asset are used as they are.
        binding.menuView.setMenuInitCallback {
            //当主菜单数据加载完成后，可在此处根据接口返回的数据针对性的进行修改或某些操作
            it
        }
        //设置子菜单数量回调（解析根据主菜单子项request值，调用已获取的模型，判断其子项是否需要显示角标及角标数），若不设置（或return-1），则不显示角标
        binding.menuView.setMenuCountCallback({
            //子菜单request相关
            val request = it.request
            if (request == null) {
                //不存在request属性，默认不执行
                return@setMenuCountCallback -1
            } else if (TextUtils.isEmpty(request)) {
                //request属性值为空，默认不执行
                return@setMenuCountCallback -1
            } else {
                // The request must split into exactly two dot-separated parts, bean name then
                // method name; "OrderModel.countPending" looks up bean "OrderModel" and calls its
                // countPending(UserInfo), while a value with no dot or more than one dot is
                // rejected with a toast and no badge.
                val requestSplit = request.split(".")
                if (requestSplit.size != 2) {
                    //request属性值格式不正确，默认不执行
                    ToastUtils.showShortToastSafe(mContext, R.string.home_toast_menu_request_error)
                    return@setMenuCountCallback -1
                }
                //从全局模型集合中获取对应模型对象，调用已获取的模型对象，判断其子项是否需要显示角标（可根据登录用户角色信息，以判断是否显示）及角标数，若不设置（或return-1），则不显示角标
                val model = (application as AppApplication).getModelReader().getBean(requestSplit[0])
                if (model == null) {
                    //request属性值配置的模型不存在，默认不执行
                    ToastUtils.showShortToastSafe(
                        mContext,
                        R.string.home_toast_menu_request_model_get_error,
                        requestSplit[0]
                    )
                    return@setMenuCountCallback -1
                } else {
                    try {
                        // Without a logged-in user there is nothing to pass to the method, so the
                        // badge is hidden.
                        val user = UserConfig.user ?: return@setMenuCountCallback -1
                        // The method is found by name with a single UserInfo parameter; its result
                        // is turned into text and then into an int, so any return type whose
                        // toString is a number gives a count.
                        val count =
                            model.javaClass.getMethod(requestSplit[1], UserInfo::class.java)
                                .invoke(model, user)
                        // Runs off the main thread: the badge view is set by the caller on the main thread.
                        return@setMenuCountCallback ConvertUtils.objectToInt(count?.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Any reflection or conversion failure falls back to the static badge value
                    // read from the asset.
                    it.badge
                }
            }
        })
    }
    private fun jsonObject2MenuInfo(jsonObject: JSONObject): MenuInfo {
        val menuName = jsonObject.optString("name")
        val menuAlias = jsonObject.optString("alias")
        val menuRes = jsonObject.optString("res")
        // An absent badge key defaults to 0.
        val menuBadge = jsonObject.optInt("badge", 0)
        val menuType = MenuType.getTypeByCode(jsonObject.optString("type"))
        val menuIntent = jsonObject.optString("intent")
        val menuRequest = jsonObject.optString("request")
        // The icon name is tried first as a mipmap and then as a drawable; if neither exists the
        // MenuInfo keeps resource id 0.
        var menuResId = AppUtils.getResourcesIdByName(mContext, menuRes, "mipmap")
        if (menuResId == 0) {
            menuResId = AppUtils.getResourcesIdByName(mContext, menuRes, "drawable")
        }
        return MenuInfo(menuName, menuAlias, menuResId, menuBadge, menuType, menuIntent, menuRequest)
    }
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Each message delivered here recalculates the counts for the menu items; the lambda runs
        // once counting is finished.
        calculateMenuCount({
            //角标数量统计完成后，发送消息以刷新角标数量
            if (badgeRefreshActive && !handler.hasMessages(MESSAGE_KEY_BADGE_REFRESH)) {
                handler.sendEmptyMessageDelayed(MESSAGE_KEY_BADGE_REFRESH,
                    10000L
                )
            }
        }, binding.menuView)
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before posting so the first pass, 600 ms later, can queue the next one
        // and start the 10-second loop.
        badgeRefreshActive = true
        //请求更新状态数量
        handler.sendEmptyMessageDelayed(MESSAGE_KEY_BADGE_REFRESH,
            600L
        )
    }

    override fun onPause() {
        super.onPause()
        badgeRefreshActive = false
        // Clearing the flag and removing the pending message together stop the loop, so no count
        // requests run while the screen is in the background.
        handler.removeMessages(MESSAGE_KEY_BADGE_REFRESH)
    }
}
