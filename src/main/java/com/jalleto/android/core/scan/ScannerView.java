/*
 * Shows the camera preview in a full-size SurfaceView and draws a centered square frame with
 * optional hint text over it. The camera opens only when onResume has been called and the surface
 * exists, and it is released when either goes away. Frames are requested one at a time through a
 * one-shot preview callback. Each frame is decoded on a new thread and the outcome is posted to
 * the main thread. A hit goes to the listener and ends frame requests, and a miss asks for the
 * next frame. A later pause and resume starts scanning again.
 */
package com.jalleto.android.core.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;

/**
 * 扫码视图：相机预览（android.hardware.Camera）逐帧用zxing识别，识别成功后回调并停止识别
 */
@SuppressWarnings("deprecation")
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SurfaceView surfaceView;
    private Camera camera;
    private boolean resumed;
    private boolean surfaceReady;
    /**
     * True from the moment a frame is accepted until a failed decode asks for another. After a
     * successful decode it stays true, so no more frames are processed until openCamera resets it.
     */
    private volatile boolean decoding;
    /**
     * True while a decode thread is running. openCamera checks it so it does not add a second
     * frame request while the pending decode will add one itself if it fails.
     */
    private boolean decodePending;
    private String drawText;
    private boolean drawTextBelow = true;
    private OnScannerCompletionListener listener;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        setWillNotDraw(false);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /**
     * 扫描框提示文字
     *
     * @param below true时显示在扫描框下方，否则在上方
     */
    public void setDrawText(String text, boolean below) {
        this.drawText = text;
        this.drawTextBelow = below;
        invalidate();
    }

    public void onResume() {
        resumed = true;
        openCamera();
    }

    public void onPause() {
        resumed = false;
        releaseCamera();
    }

    private void openCamera() {
        // All three checks are needed because surfaceCreated and onResume can come in either
        // order, and the camera check turns the second caller into a no-op.
        if (!resumed || !surfaceReady || camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            if (!decodePending) {
                decoding = false;
                camera.setOneShotPreviewCallback(this);
            }
        } catch (IOException | RuntimeException e) {
            // If opening or starting the preview fails, releaseCamera undoes whatever was set up,
            // so the view is left with no camera.
            e.printStackTrace();
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Removes any pending frame request before stopping and releasing. camera is set to
            // null so a later openCamera can start over.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera cam) {
        if (decoding || data == null || cam == null) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        // Both flags are set before the thread starts, so later frames are dropped and openCamera
        // will not ask for more while this decode runs.
        decoding = true;
        decodePending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false);
                Result result = null;
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (Exception ignored) {
                } finally {
                    // reset clears the state decodeWithState keeps between calls. A decode error
                    // just leaves result null.
                    reader.reset();
                }
                final Result found = result;
                // Only on success is the frame also rendered as a downscaled grayscale bitmap for
                // the listener.
                final Bitmap barcode = found == null ? null : Bitmap.createBitmap(source.renderThumbnail(),
                        source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, in line with onPause and openCamera, which read
                        // the same fields.
                        decodePending = false;
                        if (found != null) {
                            if (listener != null) {
                                listener.onScannerCompletion(found, ResultParser.parseResult(found), barcode);
                            }
                        } else if (camera != null) {
                            decoding = false;
                            camera.setOneShotPreviewCallback(ScannerView.this);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The frame side is three fifths of the shorter dimension, centered: on a 1080 by 1920
        // view it is 648 pixels, with left 216 and top 636.
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        Rect frame = new Rect(left, top, left + side, top + side);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(frame, paint);
        if (drawText != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text baseline is centered horizontally, two text sizes below the frame or one
            // text size above its top edge.
            float y = drawTextBelow ? frame.bottom + paint.getTextSize() * 2 : frame.top - paint.getTextSize();
            canvas.drawText(drawText, getWidth() / 2f, y, paint);
        }
    }
}
