/*
 * Text watermark settings read when a photo is processed: lines drawn one per row, placement in
 * the top or bottom left corner, and text height as a share of image width.
 */
package com.jalleto.android.lib.widget.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片水印：逐行绘制的文字
 */
public class WatermarkInfo {

    /** 水印位置 */
    public enum PositionType {
        /**
         * TOP_START starts the first line near the top edge; BOTTOM_START stacks the lines so the
         * last one ends near the bottom edge.
         */
        TOP_START, BOTTOM_START
    }

    /**
     * An empty or null list is treated as no watermark, so the photo is not marked.
     */
    private List<String> contentList = new ArrayList<>();
    /**
     * Used when no position is set.
     */
    private PositionType positionType = PositionType.BOTTOM_START;
    /** 文字高度占图片宽度的百分比 */
    private float size = 100 / 28f;

    public List<String> getContentList() {
        return contentList;
    }

    public WatermarkInfo setContentList(List<String> contentList) {
        this.contentList = contentList;
        return this;
    }

    public PositionType getPositionType() {
        return positionType;
    }

    public WatermarkInfo setPositionType(PositionType positionType) {
        this.positionType = positionType;
        return this;
    }

    public float getSize() {
        return size;
    }

    /**
     * Percent of image width, so the default 100/28 gives text about one twenty-eighth of the
     * width tall.
     */
    public WatermarkInfo setSize(float size) {
        this.size = size;
        return this;
    }
}
