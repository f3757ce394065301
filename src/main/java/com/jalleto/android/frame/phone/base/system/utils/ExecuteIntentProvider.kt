/*
 * Supplies the activity's executeIntent manager as a no-argument function, reading the property
 * anew on each call instead of caching it.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 获取IExecuteIntent
 */
private class ExecuteIntentProvider(private val activity: AppActivity) :
    () -> IExecuteManager {
    override fun invoke(): IExecuteManager {
        return activity.executeIntent
    }
}
