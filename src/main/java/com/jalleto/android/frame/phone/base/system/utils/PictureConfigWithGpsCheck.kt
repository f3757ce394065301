/*
 * Hands out ViewInitUtils.pictureConfig, but when GPS is off it first opens the GPS settings.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.lib.widget.config.PictureConfig

/**
 * 获取拍照属性对象
 */
private class PictureConfigWithGpsCheck(private val activity: AppActivity) :
    () -> PictureConfig {
    override fun invoke(): PictureConfig {
        if (!SystemUtils.isOpenGps(activity.applicationContext)) {// 没打开GPS
            // The config is still returned afterwards, whether or not the user turns GPS on.
            SystemUtils.openGpsSetting(activity.executeIntent)
        }
        return ViewInitUtils.pictureConfig
    }
}
