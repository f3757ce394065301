/*
 * Settings read when a taken photo is processed: an optional byte limit and an optional watermark,
 * with setters that return this for chaining.
 */
package com.jalleto.android.lib.widget.config;

/**
 * 拍照配置：图片最大字节数（0为不压缩）与水印
 */
public class PictureConfig {

    /**
     * Zero or below disables the size-driven recompress loop; a watermark alone still causes the
     * photo to be rewritten.
     */
    private long maxSize = 0;
    private WatermarkInfo watermark;

    public long getMaxSize() {
        return maxSize;
    }

    public PictureConfig setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public WatermarkInfo getWatermark() {
        return watermark;
    }

    public PictureConfig setWatermark(WatermarkInfo watermark) {
        this.watermark = watermark;
        return this;
    }
}
