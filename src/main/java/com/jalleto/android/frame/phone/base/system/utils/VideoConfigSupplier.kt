/*
 * Supplies ViewInitUtils.videoConfig on each call as a no-argument function for video recording.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.lib.widget.config.VideoConfig

/**
 * 获取视频录制属性对象
 */
private object VideoConfigSupplier :
    () -> VideoConfig {
    override fun invoke(): VideoConfig {
        return ViewInitUtils.videoConfig
    }
}
