/*
 * Builds a home menu of leak-order entries from a JSON asset and keeps their badge counts
 * refreshed while the screen is visible. onCreate decodes home/leak_home.json and turns each
 * object into a MenuInfo. It also installs a count callback that resolves each menu's request
 * string by reflection against a bean from the application's model reader. onResume schedules the
 * first badge refresh after 600 ms; handleMessage then runs calculateMenuCount, and the lambda it
 * passes reschedules a refresh every 10 s while isBadgeRefreshActive is true. onPause clears that
 * flag and drops pending messages, which ends the cycle.
 */
package com.jalleto.android.frame.gw.order.leak

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.FileUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.ActivityLeakOrderHomeBinding
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.MenuType
import com.jalleto.android.gw.base.view.calculateMenuCount
import org.json.JSONArray
import org.json.JSONObject

class LeakOrderHomeActivity : AppActivity() {

    companion object {
        /**
         * What code of the delayed badge-refresh message; the same code is used for sending,
         * checking and removing it.
         */
        const val MESSAGE_KEY_BADGE_REFRESH = 4099
    }

    private lateinit var binding: ActivityLeakOrderHomeBinding

    /**
     * True only between onResume and onPause; checking it before rescheduling means a refresh that
     * finishes after onPause does not restart the loop.
     */
    private var isBadgeRefreshActive = false

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLeakOrderHomeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.navBarView.setOnLeftClickListener{
            finish()
        }
        // A missing or unparsable asset gives an empty array, so the menu shows no entries instead
        // of crashing.
        val jsonArray = try {
            JSONArray(FileUtils.readFile2String(AssetsDecodeUtils.decodeToCacheFile("home/leak_home.json"), "utf-8"))
        } catch (e: Exception) {
            e.printStackTrace()
            JSONArray()
        }
        val menuList = ArrayList<MenuInfo>()
        for (i in 0 until jsonArray.length()){
            val jsonObject = jsonArray.optJSONObject(i)
            menuList.add(jsonObject2MenuInfo(jsonObject))
        }
        binding.menuView.setMenuList(menuList)
        binding.menuView.setMenuInitCallback { list: List<MenuInfo> ->
            // 可以在菜单初始化时动态处理菜单列表
            list
        }
        // A request has the form "bean.method"; for example "a.b" looks up bean a and calls b with
        // the logged-in user. The callback returns -1 when the request is empty or malformed, the
        // bean is missing or no user is logged in.
        binding.menuView.setMenuCountCallback { menuInfo ->
            val request = menuInfo.request
            if(request == null || TextUtils.isEmpty(request)) return@setMenuCountCallback -1
            val split = request.split(".")
            // A request such as "a.b.c" splits into three parts and is rejected with a toast.
            if(split.size != 2) {
                ToastUtils.showShortToastSafe(mContext, R.string.core_toast_menu_request_error)
                return@setMenuCountCallback -1
            }
            val bean = (application as AppApplication).getModelReader().getBean(split[0])
            if (bean == null) {
                ToastUtils.showShortToastSafe(mContext, R.string.core_toast_menu_request_model_get_error, split[0])
                return@setMenuCountCallback -1
            }
            try {
                val loginUser = UserConfig.getUser()?: return@setMenuCountCallback -1
                // The named method must take exactly one UserInfo parameter; its result is turned
                // into a string and then converted to Int.
                val invoke = bean::class.java.getMethod(split[1], UserInfo::class.java).invoke(bean, loginUser)
                // Runs off the main thread: the badge view is set by the caller on the main thread.
                return@setMenuCountCallback ConvertUtils.objectToInt(invoke?.toString())
            } catch (e: Exception){
                e.printStackTrace()
            }
            // If the reflective call throws, the badge from the JSON is kept; that badge defaults
            // to 0.
            return@setMenuCountCallback menuInfo.badge
        }
    }

    /**
     * json对象中获取菜单实例
     */
    private fun jsonObject2MenuInfo(jsonObject: JSONObject): MenuInfo {
        val mName = jsonObject.optString("name")
        val mAlias = jsonObject.optString("alias")
        val mResName = jsonObject.optString("res")
        val mBadge = jsonObject.optInt("badge", 0)
        val mType = MenuType.getTypeByCode(jsonObject.optString("type"))
        val mIntent = jsonObject.optString("intent")
        val mRequest = jsonObject.optString("request")
        // Looks up the resource name among mipmaps first; a 0 from that lookup means not found, so
        // drawables are searched next.
        val mRes = AppUtils.getResourcesIdByName(mContext, mResName, "mipmap")
            .takeIf { it != 0 } ?: AppUtils.getResourcesIdByName(
            mContext,
            mResName,
            "drawable"
        )
        return MenuInfo(mName, mAlias, mRes, mBadge, mType, mIntent, mRequest)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        calculateMenuCount(
            {
                //10s后再次刷新
                if (isBadgeRefreshActive && !handler.hasMessages(MESSAGE_KEY_BADGE_REFRESH)) {
                    handler.sendEmptyMessageDelayed(MESSAGE_KEY_BADGE_REFRESH, 1000*10)
                }
            },
            binding.menuView
        )
    }

    override fun onResume() {
        super.onResume()
        isBadgeRefreshActive = true
        // 首页 600 毫秒后刷新角标
        handler.sendEmptyMessageDelayed(MESSAGE_KEY_BADGE_REFRESH, 600)
    }

    override fun onPause() {
        super.onPause()
        isBadgeRefreshActive = false
        // Removing the pending message stops a queued refresh from running while the screen is
        // paused.
        handler.removeMessages(MESSAGE_KEY_BADGE_REFRESH)
    }

}
