/*
 * Returns the shared picture configuration, first opening the GPS settings screen whenever GPS is
 * reported off.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.lib.widget.config.PictureConfig

/**
 * 获取拍照或录像属性对象
 */
private class PictureConfigWithGps(private val activity: AppActivity) :
    () -> PictureConfig {
    override fun invoke(): PictureConfig {
        if (!SystemUtils.isOpenGps(activity.applicationContext)) {// 没打开GPS
            // The config below is returned without checking GPS again after the settings screen is
            // opened.
            SystemUtils.openGpsSetting(activity.executeIntent)
        }
        return ViewInitUtils.pictureConfig
    }
}
