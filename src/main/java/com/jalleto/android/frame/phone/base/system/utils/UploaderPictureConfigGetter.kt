/*
 * Returns the shared picture configuration, first prompting for GPS if it is off.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.lib.widget.config.PictureConfig
import kotlin.jvm.functions.Function0

internal class UploaderPictureConfigGetter(private val activity: AppActivity) : Function0<PictureConfig> {
    override fun invoke(): PictureConfig {
        // This opens the GPS settings but does not wait, so the config is returned whether or not
        // GPS gets enabled.
        if (!SystemUtils.isOpenGps(activity.applicationContext)) SystemUtils.openGpsSetting(activity.executeIntent)
        return ViewInitUtils.pictureConfig
    }
}
