/*
 * Runs two capture flows through an IExecuteManager taken from a BaseActivity or BaseFragment:
 * taking a photo once the camera permission is granted, and picking one or more documents. The
 * photo flow points the camera at a time-stamped JPEG in the app picture folder, shared through a
 * FileProvider Uri. On success it downsamples, watermarks and recompresses that file in place
 * according to PictureConfig, then hands a file Uri to OnMultimediaAddListener. The pick flow
 * gathers each returned Uri, from ClipData or the single data Uri, and reports them in one call;
 * cancelled or empty results call no listener.
 */
package com.jalleto.android.lib.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.lib.base.BaseActivity;
import com.jalleto.android.lib.base.BaseFragment;
import com.jalleto.android.lib.base.IExecuteManager;
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener;
import com.jalleto.android.lib.widget.config.ActionPickConfig;
import com.jalleto.android.lib.widget.config.PictureConfig;
import com.jalleto.android.lib.widget.config.WatermarkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 添加多媒体：拍照（加水印、压缩，存于应用图片目录）或选择文件，结果以Uri回调
 */
public class MultimediaAddManager {

    /** 拍照图片的最大边长（像素） */
    private static final int MAX_PICTURE_SIDE = 2048;

    /**
     * Supplies the context, permission checks and result-delivering activity starts that both
     * flows depend on.
     */
    private final IExecuteManager executeManager;

    private MultimediaAddManager(IExecuteManager executeManager) {
        this.executeManager = executeManager;
    }

    /** @param activity 须为BaseActivity */
    public static MultimediaAddManager createMultimediaAddManager(Activity activity) {
        // The cast throws ClassCastException for any Activity that is not a BaseActivity.
        return new MultimediaAddManager(((BaseActivity) activity).getExecuteIntent());
    }

    /** @param fragment 须为BaseFragment */
    public static MultimediaAddManager createMultimediaAddManager(Fragment fragment) {
        return new MultimediaAddManager(((BaseFragment) fragment).getExecuteIntent());
    }

    /** 拍照 */
    public void startPicture(final PictureConfig config, final OnMultimediaAddListener listener) {
        // The capture intent is built only after the CAMERA permission is granted, so no output
        // file or Uri exists before then.
        executeManager.checkPermission(new OnCheckPermissionListener() {
            @Override
            public void permissionGranted() {
                takePicture(config, listener);
            }

            // A refusal ends the flow silently; the listener is never called.
            @Override
            public void permissionDenied() {
            }
        }, Manifest.permission.CAMERA);
    }

    private void takePicture(final PictureConfig config, final OnMultimediaAddListener listener) {
        Context context = executeManager.getApplicationContext();
        // Millisecond precision in the name keeps two shots taken in the same second from
        // overwriting each other.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        final File file = new File(AppPath.getAppPictureFolder(context), name);
        // The camera app writes through this content Uri, while the callback later reads and
        // reports the plain File behind it.
        Uri output = FileProvider.getUriForFile(context, AppUtils.getFileProviderAuthority(context), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags let the external camera app write to, and read, the FileProvider Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        executeManager.startActivity(intent, new IExecuteManager.OnActivityResult() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A cancelled capture, or a camera that created no file or an empty one, returns
                // without calling the listener.
                if (resultCode != Activity.RESULT_OK || !file.exists() || file.length() == 0)
                    return;
                // If processing throws IOException the trace is printed and the untouched camera
                // file is still reported below.
                try {
                    processPicture(file, config);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                listener.multimediaAdd(Uri.fromFile(file));
            }
        });
    }

    /** 选择文件（可多选） */
    public void startActionPick(ActionPickConfig config, final OnMultimediaAddListener listener) {
        // GET_CONTENT with CATEGORY_OPENABLE limits choices to openable documents of the
        // configured MIME type, and EXTRA_ALLOW_MULTIPLE permits several in one pick.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(config.getAcceptType());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        executeManager.startActivity(intent, new IExecuteManager.OnActivityResult() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null)
                    return;
                List<Uri> uris = new ArrayList<>();
                ClipData clipData = data.getClipData();
                // Multi-selection arrives in ClipData; a single choice may come only as the data
                // Uri, so both places are checked, ClipData first.
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                // All chosen Uris go to the listener in one varargs call.
                if (!uris.isEmpty())
                    listener.multimediaAdd(uris.toArray(new Uri[0]));
            }
        });
    }

    /** 缩小到最大边长内、绘制水印，并按最大字节数压缩后写回原文件 */
    private static void processPicture(File file, PictureConfig config) throws IOException {
        WatermarkInfo watermark = config.getWatermark();
        // A watermark counts only when it has a non-empty content list; with none and no byte
        // limit the file is left as the camera wrote it.
        boolean hasWatermark = watermark != null && watermark.getContentList() != null && !watermark.getContentList().isEmpty();
        if (!hasWatermark && config.getMaxSize() <= 0)
            return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits 2048; for example 4000x3000 needs
        // 4000/2 = 2000, so it decodes at 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PICTURE_SIDE) {
            options.inSampleSize *= 2;
        }
        // A mutable bitmap is needed because drawWatermark draws onto it through a Canvas.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // An undecodable file is left unchanged.
        if (bitmap == null)
            return;
        if (hasWatermark)
            drawWatermark(bitmap, watermark);
        // Compresses at quality 90, then 80 and so on until the bytes fit maxSize; with no limit
        // one pass at 90 is made, and after the pass at 10 the loop stops even if the result is
        // still too large.
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (config.getMaxSize() > 0 && bytes.length > config.getMaxSize() && quality >= 10);
        // The bitmap is recycled after its last use, the final compress, and before the file is
        // written.
        bitmap.recycle();
        // Only the last compressed bytes are kept and they replace the original file contents.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        }
    }

    private static void drawWatermark(Bitmap bitmap, WatermarkInfo watermark) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text height is a percentage of image width; with the default of 100/28 a 2800-pixel-wide
        // image gets 100-pixel text and 130-pixel line spacing.
        float textSize = bitmap.getWidth() * watermark.getSize() / 100f;
        paint.setTextSize(textSize);
        paint.setShadowLayer(textSize / 8, 1, 1, Color.BLACK);
        float lineHeight = textSize * 1.3f;
        List<String> lines = watermark.getContentList();
        // TOP_START puts the first baseline one line height down; otherwise lines are stacked so
        // the last baseline sits half a text height above the bottom, e.g. 3 lines on a 2100-pixel
        // image start at 2100 - 260 - 50 = 1790.
        float y = watermark.getPositionType() == WatermarkInfo.PositionType.TOP_START
                ? lineHeight : bitmap.getHeight() - lineHeight * (lines.size() - 1) - textSize / 2;
        for (String line : lines) {
            // A null line is drawn as an empty string, still taking a line, and every line starts
            // half a text height from the left edge.
            canvas.drawText(line == null ? "" : line, textSize / 2, y, paint);
            y += lineHeight;
        }
    }
}
