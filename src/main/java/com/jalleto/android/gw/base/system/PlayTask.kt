/*
 * Creates and starts a MediaPlayer for one queued sound. rawId picks the source: -1 is the default
 * notification sound, -2 the default ringtone, and any other non-zero value a raw resource. Zero
 * and values below -2 return null right away. After creation the player is stopped if it is
 * playing and then prepared, with a failed prepare ignored. It is then started, and a failed start
 * returns null.
 */
package com.jalleto.android.gw.base.system

import android.media.MediaPlayer
import android.media.RingtoneManager

import com.jalleto.android.core.base.AppData

/**
 * @ClassName PlayTask
 * @Description 播放任务
 * @Param vibrate 是否震动
 * @Param rawId 资源id（负数属于自定义通知）
 * @Param weight 权重越大，优先级越高
 */
class PlayTask(var vibrate: Boolean, var rawId: Int, var weight: Int) {

    fun execute(): MediaPlayer? {
        val player = when (rawId) {
            in Int.MIN_VALUE until -2, 0 -> {
                return null
            }
            MUSIC_KEY_NOTICE -> {
                MediaPlayer.create(AppData.getContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            }
            MUSIC_KEY_RING -> {
                MediaPlayer.create(AppData.getContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            }
            else -> {
                MediaPlayer.create(AppData.getContext(), rawId)
            }
        }
        try {
            if (player.isPlaying) {
                player.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            player.prepare()
        } catch (_: Exception) {

        }
        // Returning null on a failed start lets MusicUtils move straight on to the next task.
        return try {
            player.start()
            player
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                player.reset()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            null
        }
    }
}
