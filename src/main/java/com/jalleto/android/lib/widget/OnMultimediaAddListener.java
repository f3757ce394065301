/*
 * Callback that receives the Uris produced by MultimediaAddManager's capture or pick flows.
 */
package com.jalleto.android.lib.widget;

import android.net.Uri;

/**
 * 多媒体添加结果回调
 */
public interface OnMultimediaAddListener {

    void multimediaAdd(Uri... uris);
}
