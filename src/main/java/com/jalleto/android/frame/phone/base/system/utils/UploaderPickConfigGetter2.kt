package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.lib.widget.config.ActionPickConfig
import kotlin.jvm.functions.Function0

internal object UploaderPickConfigGetter2 : Function0<ActionPickConfig> {
    /**
     * Read on every call rather than fixed when this object is created.
     */
    override fun invoke(): ActionPickConfig = ViewInitUtils.pickConfig
}
