/*
 * Builds a MultimediaInfo for each picked Uri, tagged with the node and table it belongs to.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.net.Uri
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.system.entity.Multimedia
import kotlin.jvm.functions.Function1

internal class UploaderMultimediaFactory(private val forNode: String, private val forTable: String) : Function1<Uri, Multimedia> {
    /**
     * Each call creates a new UUID. When no user is logged in, the username is stored as an empty
     * string.
     */
    override fun invoke(it: Uri) = MultimediaInfo(AppUtils.getUUid(), forNode, forTable, it, UserConfig.getUser()?.username?:"")
}
