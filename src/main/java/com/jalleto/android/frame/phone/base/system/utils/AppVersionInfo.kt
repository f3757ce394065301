package com.jalleto.android.frame.phone.base.system.utils

/**
 * 描述：应用最新版本信息
 */
class AppVersionInfo(
    var versionCode: String, //最新版本号
    var versionName: String, //最新版本名称
    var releaseNote: String,//发布说明
    var downloadURL: String,//下载地址
    var isShouldForceToUpdate: Boolean//是否强制更新
)
