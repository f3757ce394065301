/*
 * Turns each Uri into a MultimediaInfo tagged with the fixed forId and forNode and the current
 * username.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.net.Uri

import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * 创建 Multimedia
 */
class UriToMultimediaWithNode(private val forId: String, private val forNode: String) :
    (@ParameterName(name = "it") Uri) -> Multimedia {
    override fun invoke(it: Uri): Multimedia {
        // The username is read at call time; if UserConfig.user is null, an empty string is stored
        // instead.
        return MultimediaInfo(forId, forNode, null, it, UserConfig.user?.username ?: "")
    }
}
