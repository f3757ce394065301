package com.jalleto.android.frame.phone.base.system.request

import com.jalleto.android.core.base.util.LogUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程执行请求，并在主线程回调结果
 */
fun <T> executeRequest(
    request: suspend CoroutineScope.() -> T,
    onSuccess: (res: T) -> Unit = {},
    onFail: (e: Throwable) -> Unit = {}
):Job = CoroutineScope(Dispatchers.Main).launch() {
    // Runs on Main, so onSuccess and onFail run on the main thread. Only the request body moves to
    // IO.
    try {
        val res = withContext(Dispatchers.IO) {
            request.invoke(this)
        }
        onSuccess.invoke(res)
    } catch (e: CancellationException) {
        LogUtils.e("executeRequest", "job cancelled")
    } catch (e: Exception) {
        e.printStackTrace()
        onFail.invoke(e)
    }
}
