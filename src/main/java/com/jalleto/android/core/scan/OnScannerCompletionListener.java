package com.jalleto.android.core.scan;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * 扫码完成回调（主线程）
 */
public interface OnScannerCompletionListener {
    /**
     * @param rawResult    原始结果
     * @param parsedResult 解析后的结果
     * @param barcode      扫到码的预览帧（灰度缩略图）
     */
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
