/*
 * Keeps the current user in memory and persists it as JSON in the SQLite cache under a single key.
 * setUser writes both copies, clearUser removes both, and getUser returns the memory copy or else
 * parses the cached JSON.
 */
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

    /**
     * Null means either nothing is logged in or the user has not been set in this process yet.
     */
    private var mUser: UserInfo? = null

    /** 属性形式，与getUser()/setUser()相同 */
    var user: UserInfo?
        @JvmName("user") get() = getUser()
        @JvmName("user") set(value) = setUser(value)

    fun setUser(user: UserInfo?) {
        // Setting a null user is treated as a logout and wipes the cached entry too.
        if (user == null) {
            clearUser()
        } else {
            this.mUser = user
            DataCacheUtils.getSqliteCache().writeStr(CACHE_KEY_USER_INFO, user.toJson().toString())
        }
    }

    fun getUser(): UserInfo? {
        // A user parsed from the cache is not stored in mUser, so every call made while mUser is
        // null reads and parses the cache again.
        if (this.mUser == null) {
            // Returns null when no user JSON has been cached.
            val userInfoStr = DataCacheUtils.getSqliteCache().readStr(CACHE_KEY_USER_INFO) ?: return null
            return UserInfo.fromJson(JSONObject(userInfoStr))
        }
        return this.mUser
    }

    fun clearUser() {
        this.mUser = null
        DataCacheUtils.getSqliteCache().removeKey(CACHE_KEY_USER_INFO)
    }
}
