/*
 * Keeps a username and password and caches the detail info fetched for that username. The info is
 * loaded once on a background thread and handed to a listener.
 */
package com.jalleto.android.frame.phone.base.login

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.R

/**
 * 当前登录用户
 *
 */
@Deprecated("其他项目代码，未使用")
class UserInfo(
    var username: String,
    var password: String
) {

    var detailInfo: UserDetailInfo? = null

    /**
     * 查询用户详情
     *
     * @param loginRequest 实现网络请求的 [ILoginRequest]
     * @param queryListener 查询详情结果的执行类
     */
    fun queryDetail(loginRequest: ILoginRequest, queryListener: OnUserDetailQueryListener?) {
        // A cached result is passed to the listener at once on the calling thread, so later calls
        // make no request.
        if (detailInfo != null) {
            queryListener?.result(detailInfo!!)
        } else {
            // The third lambda receives an Exception and shows its message in a short toast; the
            // listener is not called on that path.
            ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, UserDetailInfo?>() {

                override fun doInBackground(vararg voids: Void?): UserDetailInfo? {
                    return loginRequest.getUserOrgRoleInfo(username)
                }
            }, { userDetailInfo ->
                if (userDetailInfo == null) {
                    // A null result is neither cached nor passed to the listener, so the next call
                    // queries again.
                    return@doInThread
                }
                detailInfo = userDetailInfo
                queryListener?.result(userDetailInfo)
            }) { e: Exception ->
                ToastUtils.showShortToast(
                    AppData.getContext(),
                    AppData.getContext().getString(R.string.base_login_toast_error_query_detail, e.message)
                )
            }
        }
    }
}
