/*
 * Returns bitmaps for drawable resources and keeps up to 64 of them in an in-memory LRU cache
 * keyed by resource id.
 */
package com.jalleto.android.core.base.util.singleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * 资源图片内存缓存
 */
public final class BitmapCacheUtils {

    private static final BitmapCacheUtils INSTANCE = new BitmapCacheUtils();

    private final LruCache<Integer, Bitmap> cache = new LruCache<>(64);

    private BitmapCacheUtils() {
    }

    public static BitmapCacheUtils getInstance() {
        return INSTANCE;
    }

    public Bitmap getResourceBitmap(Context context, @DrawableRes int resId) {
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // decodeResource returns null for drawables that are not bitmap files, such as vector
            // or shape XML; those are drawn onto an ARGB_8888 bitmap at their intrinsic size
            // instead.
            if (bitmap == null) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                // Drawables without an intrinsic size report -1, so each side is clamped to at
                // least 1 pixel, because createBitmap rejects zero or negative sizes.
                int w = Math.max(1, drawable.getIntrinsicWidth());
                int h = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(bitmap));
            }
            cache.put(resId, bitmap);
        }
        return bitmap;
    }
}
