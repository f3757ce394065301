package com.jalleto.android.frame.phone.base.config

import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.gw.base.system.data.DataCacheUtils
import org.json.JSONObject

/**
 * 用户信息配置
 */
object UserConfig {

    /** 用户信息 */
    private const val CACHE_KEY_USER_INFO = "cache_key_user_info"

    private var user: UserInfo? = null

    fun setUser(user: UserInfo?) {
        // Null clears both memory and cache, so setUser(null) matches clearUser().
        if (user == null) {
            clearUser()
        } else {
            this.user = user
            DataCacheUtils.getSqliteCache().writeStr(CACHE_KEY_USER_INFO, user.toJson().toString())
        }
    }

    fun getUser(): UserInfo? {
        if (this.user == null) {
            // A cache miss returns null. A cached string is parsed again on every call because the
            // result is never stored back into user, and malformed text makes JSONObject throw.
            val userInfoStr = DataCacheUtils.getSqliteCache().readStr(CACHE_KEY_USER_INFO) ?: return null
            return UserInfo.fromJson(JSONObject(userInfoStr))
        }
        return this.user
    }

    fun clearUser() {
        this.user = null
        DataCacheUtils.getSqliteCache().removeKey(CACHE_KEY_USER_INFO)
    }
}
