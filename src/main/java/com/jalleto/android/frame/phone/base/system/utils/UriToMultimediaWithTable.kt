/*
 * Turns each Uri into a MultimediaInfo tagged with the fixed forId and forTable, using the
 * four-argument constructor.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.net.Uri

import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * 创建 Multimedia
 */
class UriToMultimediaWithTable(private val forId: String, private val forTable: String) :
    (@ParameterName(name = "it") Uri) -> Multimedia {
    override fun invoke(it: Uri): Multimedia {
        // The username comes from UserConfig at each call; a null user yields an empty string, so
        // the value never stays null.
        return MultimediaInfo(
            forId,
            forTable,
            it,
            UserConfig.user?.username ?: ""
        )
    }
}
