/*
 * Wraps ViewInitUtils.multimediaUpload with a fixed MobileRequest, so callers pass only the item
 * plus success and progress callbacks.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * 上传
 */
private class MultimediaUploader(private val request: MobileRequest) :
    (@ParameterName(name = "data") Multimedia,
     @ParameterName(name = "callback") (Boolean) -> Unit,
     @ParameterName(name = "progress") (Float) -> Unit) -> Unit {
    override fun invoke(data: Multimedia, callback: (Boolean) -> Unit, progress: (Float) -> Unit) {
        // Both callbacks are forwarded unchanged; when they fire is up to multimediaUpload.
        ViewInitUtils.multimediaUpload(request, data, callback, progress)
    }
}
