/*
 * Runs a task's work off the calling thread: execute(finish) hands doInBackground to
 * ThreadRunUtils.doInThread, sends the result to success or the exception to error, and calls
 * finish after either one.
 */
package com.jalleto.android.frame.phone.base.system.task

import com.jalleto.android.core.base.util.thread.ThreadRunUtils

/**
 * <b>功能描述：</b>通用任务
 *
 */
abstract class ThreadRunTask<T>(weight: Int) : Task(weight) {

    /**
     * This is empty and final, so subclasses run only through the variant that takes a finish
     * callback.
     */
    final override fun execute() {
    }

    override fun execute(finish: () -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, T>() {
            override fun doInBackground(vararg params: Void?): T {
                return this@ThreadRunTask.doInBackground()
            }
        }, {
            success(it)
            // finish comes after success returns, so whatever waits on finish starts only once the
            // result is handled.
            finish()
        }, {
            error(it)
            finish()
        })
    }

    /**
     * 在线程中处理任务
     *
     * @return
     */
    abstract fun doInBackground(): T

    /**
     * 处理成功的结果
     *
     * @param data
     */
    abstract fun success(data: T)

    /**
     * 处理失败的结果
     *
     * @param e
     */
    abstract fun error(e: Exception)
}
