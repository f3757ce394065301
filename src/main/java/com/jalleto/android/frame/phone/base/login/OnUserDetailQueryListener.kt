package com.jalleto.android.frame.phone.base.login

/**
 * 查询用户详情结果的接口
 *
 */
@Deprecated("其他项目代码，未使用")
interface OnUserDetailQueryListener {
    /**
     * 返回结果
     *
     * @param result 查询的用户详情
     */
    fun result(result: UserDetailInfo)
}
