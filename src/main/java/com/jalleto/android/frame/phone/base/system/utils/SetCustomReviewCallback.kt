/*
 * Opens a picture display for a list of multimedia items, starting at the tapped position.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.content.Context
import android.net.Uri
import com.jalleto.android.gw.base.system.entity.Multimedia
import kotlin.jvm.functions.Function2

internal class SetCustomReviewCallback(private val context: Context): Function2<Int, List<Multimedia>, Unit> {
    override fun invoke(position: Int, list: List<Multimedia>) {
        val images = ArrayList<Uri?>()
        // Uris keep the list's order, so position points at the same item in images as in list.
        list.forEach { multimedia ->
            images.add(multimedia.getUri())
        }
        ViewInitUtils.startPictureDisplay2(context, images as ArrayList<Uri>, position)
    }
}
