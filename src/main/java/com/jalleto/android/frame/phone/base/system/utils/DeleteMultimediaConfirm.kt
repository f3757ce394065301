/*
 * Asks the user to confirm deleting a multimedia item, then deletes it through ViewInitUtils and
 * finally runs the caller's complete callback.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.content.Context

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * 多媒体删除与确认
 */
private class DeleteMultimediaConfirm(private val activity: AppActivity, private val context: Context) :
    (@ParameterName(name = "data") Multimedia, @ParameterName(name = "complete") () -> Unit) -> Unit {
    override fun invoke(data: Multimedia, complete: () -> Unit) {
        // The dialog lambda ignores both its arguments, and deletion starts only when DialogUtils
        // invokes it; data is cast to MultimediaInfo, so any other Multimedia type throws
        // ClassCastException.
        DialogUtils.showTitleMessageDialog(
            activity,
            context.getString(R.string.core_base_message),
            context.getString(R.string.core_view_init_dialog_multimedia_delete)
        ) { _, _ ->
            ViewInitUtils.deleteMultimedia(activity, data as MultimediaInfo) {
                // complete runs inside deleteMultimedia's callback, not when the dialog closes.
                complete()
            }
        }
    }
}
