/*
 * Returns the shared video configuration held by ViewInitUtils on each call.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.lib.widget.config.VideoConfig
import kotlin.jvm.functions.Function0

internal object UploaderVideoConfigGetter : Function0<VideoConfig> {
    override fun invoke(): VideoConfig = ViewInitUtils.videoConfig
}
