package com.jalleto.android.frame.phone.base.login

import java.util.Date

/**
 * 用户信息接口返回结果
 */
@Deprecated("其他项目代码，未使用")
class UserResultInfo(
    var birthDate: Date?,
    var cardNo: String?,
    var cardType: String?,
    var cellphone: String?,
    var empCode: String?,
    var empId: String?,
    var empName: String?,
    var empStatus: String?,
    var gender: String?,
    var userId: String?
)
