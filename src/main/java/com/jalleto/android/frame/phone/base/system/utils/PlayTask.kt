/*
 * Plays one raw sound resource with a new MediaPlayer and calls finish once playback completes.
 * The player is created, started directly, and stopped and released in its completion listener.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.media.MediaPlayer

import com.jalleto.android.core.base.AppData

internal class PlayTask(var weight: Int, var rawId: Int) {

    /**
     * 执行数据返回
     */
    fun execute(finish: () -> Unit) {
        try {
            val player = MediaPlayer.create(AppData.getContext(), rawId)
            if (player.isPlaying) {
                player.stop()
            }
            // finish runs after stop and release even if either throws, so the queue in
            // MusicPlayUtils can continue.
            player.setOnCompletionListener {
                try {
                    it.stop()
                    it.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                finish()
            }
            player.setOnPreparedListener {
                it.start()
            }
            // MediaPlayer.create 返回的播放器已准备完成，直接播放
            player.start()
        } catch (e: Exception) {
            // A failure while creating or starting the player is only logged, and finish is not
            // called from this path.
            e.printStackTrace()
        }

    }

}
