/*
 * Asks the user to confirm deleting a multimedia item, and after confirmation deletes it through
 * ViewInitUtils, then calls done.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.content.Context
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.system.entity.Multimedia
import kotlin.jvm.functions.Function2

internal class UploaderDeleteDialog(private val activity: AppActivity, private val context: Context) : Function2<Multimedia, (() -> Unit), Unit> {
    override fun invoke(it: Multimedia, done:(() -> Unit)) {
        DialogUtils.showTitleMessageDialog(activity, context.getString(R.string.core_base_message), context.getString(R.string.core_view_init_dialog_multimedia_delete)) {_,_ ->
            ViewInitUtils.deleteMultimedia(activity, it as MultimediaInfo) {
                done()
            }
        }
    }
}
