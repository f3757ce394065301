/*
 * Task whose doInBackground step looks up the activity's MobileRequest model and asks it to delete
 * the file of the given multimedia record; params are ignored and nothing is returned.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo

class DeleteMultimediaTask(private val activity: AppActivity, private val multimedia: MultimediaInfo) : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
    override fun doInBackground(vararg params: Void) {
        activity.getModelObject(MobileRequest::class.java).deleteFile(multimedia)
    }
}
