/*
 * Returns ViewInitUtils' shared photo-pick configuration each time it is invoked.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.lib.widget.config.ActionPickConfig

/**
 * 获取照片选择类型对象
 */
private object PickConfigProvider :
    () -> ActionPickConfig {
    override fun invoke(): ActionPickConfig {
        return ViewInitUtils.pickConfig
    }
}
