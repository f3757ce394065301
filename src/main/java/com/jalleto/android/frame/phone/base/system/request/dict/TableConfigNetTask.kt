/*
 * Runs the supplied loader as a background ThreadRunTask and passes a non-null field list to the
 * callback; a null result is dropped and errors are only printed.
 */
package com.jalleto.android.frame.phone.base.system.request.dict

import com.jalleto.android.frame.phone.base.system.task.ThreadRunTask
import com.jalleto.android.gw.base.map.query.Field

/**
 * 说明：字段请求的任务处理
 */
class TableConfigNetTask : ThreadRunTask<List<Field>?> {

    var key: String
    var opeInThread: () -> List<Field>?
    var callback: (List<Field>) -> Unit

    constructor(key: String, opeInThread: () -> List<Field>?, callback: (List<Field>) -> Unit) : super(3) {
        this.key = key
        this.opeInThread = opeInThread
        this.callback = callback
    }


    override fun doInBackground(): List<Field>? {
        return opeInThread()
    }

    override fun success(data: List<Field>?) {
        // A null list skips the callback, so callers get no signal.
        if (null == data) {
            return
        }
        callback(data)
    }

    override fun error(e: Exception) {
        e.printStackTrace()
    }

}
