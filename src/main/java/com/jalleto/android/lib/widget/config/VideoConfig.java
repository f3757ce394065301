/*
 * Chained-setter holder for video recording settings: an output name, a quality flag that defaults
 * to high (1), a maximum length in seconds and a compress switch.
 */
package com.jalleto.android.lib.widget.config;

/**
 * 录像配置
 */
public class VideoConfig {

    /**
     * Null until set.
     */
    private String name;
    /** 画质：0低、1高 */
    private int quality = 1;
    /** 最长时间（秒） */
    private int time;
    /**
     * False until set through setVideoCompress.
     */
    private boolean isVideoCompress;

    public String getName() {
        return name;
    }

    public VideoConfig setName(String name) {
        this.name = name;
        return this;
    }

    public int getQuality() {
        return quality;
    }

    public VideoConfig setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public int getTime() {
        return time;
    }

    public VideoConfig setTime(int time) {
        this.time = time;
        return this;
    }

    public boolean isVideoCompress() {
        return isVideoCompress;
    }

    public VideoConfig setVideoCompress(boolean videoCompress) {
        isVideoCompress = videoCompress;
        return this;
    }
}
