/*
 * Returns the shared video configuration held by ViewInitUtils whenever invoked.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.lib.widget.config.VideoConfig

/**
 * 获取拍照或录像属性对象
 */
private object VideoConfigProvider :
    () -> VideoConfig {
    override fun invoke(): VideoConfig {
        return ViewInitUtils.videoConfig
    }
}
