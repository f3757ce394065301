/*
 * Runs queued tasks one at a time on the main thread's looper, highest weight first. exeTask adds
 * a task to a priority queue and starts a chain only if none is running. Each handler message
 * polls one task and gives it a callback that posts the next message, so the next task starts only
 * after the previous one calls finish. When the queue is empty, the chain stops and the running
 * flag is cleared.
 */
package com.jalleto.android.frame.phone.base.system.task

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 任务管理器
 */
object ThreadRunTaskManager {
    /**
     * 任务管理队列
     */
    private val queue = PriorityBlockingQueue<Task>(11, { t, t2 -> t2.weight - t.weight })

    /**
     * 消息标识，目前不成要分类
     */
    private const val MESSAGE_KEY_QUEUE = 1

    /**
     * 是否已有任务链在执行
     */
    private val running = AtomicBoolean(false)

    /**
     * 与应用主线程进行通讯的handler
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (queue.isEmpty()) {
                stopHandler()
                return
            }
            val task = queue.poll()
            if (task == null) {
                stopHandler()
                return
            }
            task.execute({
                sendEmptyMessage(MESSAGE_KEY_QUEUE)
            })
        }
    }

    /**
     * 执行任务
     *
     * @param task 指定的任务
     */
    fun exeTask(task: Task) {
        queue.add(task)
        startHandler()
    }

    /**
     * 全局开启任务处理handler
     */
    private fun startHandler() {
        handler.also {
            // Nothing is sent while a task chain is active, so repeated exeTask calls do not
            // start a second chain.
            if (!running.compareAndSet(false, true)) {

            } else {
                it.sendEmptyMessage(MESSAGE_KEY_QUEUE)
            }
        }
    }

    /**
     * 全局关闭handler
     */
    private fun stopHandler() {
        handler.removeMessages(MESSAGE_KEY_QUEUE)
        running.set(false)
        // The queue is checked again after the flag is reset, so a task added between the empty
        // check and the reset still gets a new chain.
        if (!queue.isEmpty()) startHandler()
    }
}
