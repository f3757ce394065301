package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.lib.base.IExecuteManager
import kotlin.jvm.functions.Function0

internal class UploaderExecuteIntentGetter2(private val activity: AppActivity) : Function0<IExecuteManager> {
    /**
     * Read on every call, so the activity's current executeIntent is returned.
     */
    override fun invoke(): IExecuteManager = activity.executeIntent
}
