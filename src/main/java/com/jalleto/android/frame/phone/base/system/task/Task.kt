/*
 * The callback form runs execute and then calls finish in a finally block, so finish runs even
 * when execute throws.
 */
package com.jalleto.android.frame.phone.base.system.task

/**
 * 任务队列中的任务，weight越大越先执行
 */
abstract class Task(val weight: Int) {

    /**
     * 执行任务
     */
    abstract fun execute()

    /**
     * 执行任务，结束后调用finish以执行下一个任务
     */
    open fun execute(finish: () -> Unit) {
        try {
            execute()
        } finally {
            finish()
        }
    }
}
