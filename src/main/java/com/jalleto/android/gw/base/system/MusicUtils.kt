/*
 * Plays queued sounds one at a time on the main thread, highest weight first, each with optional
 * vibration. Public calls post to a main-looper handler, so all queue changes and polling happen
 * on one thread. startHandler schedules one delayed message. handleMessage polls a task, releases
 * the previous player, starts the new one and sets isPlay. The completion listener clears isPlay
 * and schedules the next message, so the queue drains one sound per completion, each starting at
 * least one second after it is scheduled.
 */
package com.jalleto.android.gw.base.system

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import com.jalleto.android.core.base.AppData

import java.util.PriorityQueue

/**
 * Negative keys that PlayTask maps to the default notification sound and the default ringtone;
 * other negative ids make no player.
 */
internal const val MUSIC_KEY_NOTICE = -1
internal const val MUSIC_KEY_RING = -2

/**
 * @ClassName MusicUtils
 * @Description 音乐工具类
 */
object MusicUtils {

    /**
     * The comparator reverses weight order, so with weights 1 and 5 queued, the weight 5 task is
     * polled first; the order among equal weights is not fixed.
     */
    private val queue = PriorityQueue<PlayTask>(11) { o1, o2 ->
        o2.weight - o1.weight
    }
    /**
     * True while a sound started by handleMessage is playing; while set, messages are used up
     * without polling a task.
     */
    private var isPlay = false
    private var player: MediaPlayer? = null

    private const val MESSAGE_KEY_QUEUE = 1
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (queue.isEmpty()) {
                stopHandler()
                return
            }
            // The message is dropped here; the completion listener schedules another once the
            // current sound ends.
            if (isPlay) {
                return
            }
            val task = queue.poll()
            if (task == null) {
                stopHandler()
                return
            }
            // Any player from an earlier task is released before the new one is created.
            if (player != null) {
                try {
                    player?.release()
                    player?.reset()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                player = null
            }
            // 播放震动
            if (task.vibrate) {
                // Any current vibration is cancelled first. The pattern then alternates 1000 ms
                // off and 3000 ms on three times, 12000 ms in total, with repeat -1 so it does not
                // loop.
                vibrateCancel(AppData.getContext())
                vibrate(AppData.getContext(), longArrayOf(1000, 3000, 1000, 3000, 1000, 3000), -1)
            }
            // 播放一个，并监听
            player = task.execute()
            player?.setOnCompletionListener {
                try {
                    it?.stop()
                    it?.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                synchronized(this) {
                    isPlay = false
                }
                // Schedules the next task once this sound has finished.
                startHandler()
            }
            // A null player, from an ignored id or a failed start, schedules the next message at
            // once so the queue keeps draining.
            if (player != null) {
                synchronized(this) {
                    isPlay = true
                }
            } else {
                startHandler()
            }
        }
    }

    /**
     * @Param vibrate 是否震动
     * @Param weight 权重
     */
    fun playNotice(vibrate: Boolean = false, weight: Int = 1) {
        playMusic(PlayTask(vibrate, MUSIC_KEY_NOTICE, weight))
    }

    /**
     * @Param vibrate 是否震动
     * @Param weight 权重
     */
    fun playRing(vibrate: Boolean = false, weight: Int = 1) {
        playMusic(PlayTask(vibrate, MUSIC_KEY_RING, weight))
    }

    /**
     * @Param vibrate 是否震动
     * @Param weight 权重
     */
    fun play(resId: Int, vibrate: Boolean = false, weight: Int = 1) {
        playMusic(PlayTask(vibrate, resId, weight))
    }

    /**
     * 移除该资源对应的任务
     */
    fun stop(resId: Int) {
        // Removes only tasks still in the queue; a sound already playing goes on.
        handler.post {
            queue.removeAll {
                it.rawId == resId
            }
        }
    }

    /**
     * 移除所有任务，并停止处理队列
     */
    fun stopAll() {
        // Clears isPlay and any pending message, then empties the queue; a player that is already
        // running is not stopped here.
        handler.post {
            stopHandler()
            queue.clear()
        }
    }

    /**
     * The add runs on the handler thread, in the same order as handleMessage, so the queue is
     * never changed while it is being polled.
     */
    private fun playMusic(task: PlayTask) {
        handler.post {
            queue.add(task)
            if (!isPlay) {
                startHandler()
            }
        }
    }

    private fun startHandler() {
        // The hasMessages check keeps at most one pending message, so several plays within the
        // one-second delay share a single poll.
        if (!handler.hasMessages(MESSAGE_KEY_QUEUE)) {
            handler.sendEmptyMessageDelayed(MESSAGE_KEY_QUEUE, 1000)
        }
    }

    private fun stopHandler() {
        synchronized(this) {
            isPlay = false
        }
        handler.removeMessages(MESSAGE_KEY_QUEUE)
    }

    /**
     *  context：上下文。
     *   pattern：一个数组，用于定义振动模式，数组中的数据依次为停止和开启的时长（以毫秒为单位）。
     *   repeat：表示从数组的第几位开始循环，设置为 -1 则表示不重复执行。
     */
    fun vibrate(context: Context, pattern: LongArray, repeat: Int) {
        // On API 31 and above the vibrator comes from VibratorManager; older versions use the
        // legacy vibrator service.
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        // 调用 vibrate 方法实现震动。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat))
        } else {
            vibrator.vibrate(pattern, repeat)
        }
    }

    /**
     * 取消震动
     */
    fun vibrateCancel(context: Context) {
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        try {
            vibrator.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
