/*
 * Wraps a platform VideoView that fills the frame, with a title label pinned to the top and a
 * MediaController anchored to the video for play, pause and seek controls. Callers pick a source
 * with one of the setUp overloads. They then drive playback through startPlayLogic, onVideoPause,
 * onVideoResume and release, each of which forwards straight to the VideoView.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import java.io.File

/**
 * 视频播放器（系统 VideoView）：播放本地文件或网络地址
 */
class GSYExo2PlayerView : FrameLayout {
    private val videoView: VideoView
    val titleTextView: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        videoView = VideoView(context)
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        titleTextView = TextView(context)
        addView(titleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        val controller = MediaController(context)
        controller.setAnchorView(videoView)
        videoView.setMediaController(controller)
    }

    /** 设置播放地址（文件路径或 URL） */
    fun setUp(url: String, cacheWithPlay: Boolean = false, title: String? = null): Boolean {
        // A string naming an existing local file is played through a file Uri; anything else, such
        // as an http address, is parsed as a Uri as given.
        val file = File(url)
        videoView.setVideoURI(if (file.exists()) Uri.fromFile(file) else Uri.parse(url))
        titleTextView.text = title
        return true
    }

    fun setUp(uri: Uri, title: String? = null) {
        videoView.setVideoURI(uri)
        titleTextView.text = title
    }

    fun startPlayLogic() = videoView.start()

    fun onVideoPause() = videoView.pause()

    fun onVideoResume() = videoView.start()

    fun release() = videoView.stopPlayback()
}
