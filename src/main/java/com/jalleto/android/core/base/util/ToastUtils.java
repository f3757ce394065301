/*
 * Shows toasts from any thread. Every public method funnels into show, which builds the toast
 * directly when called on the main thread and otherwise posts the same work to a Handler bound to
 * the main looper.
 */
package com.jalleto.android.core.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具类：任何线程均可调用，在主线程显示
 */
public final class ToastUtils {

    /**
     * Bound to the main looper explicitly, so posts land on the UI thread whichever thread first
     * loads this class.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShortToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, int resId, Object... formatArgs) {
        // The string is resolved on the caller's thread before show runs, so a null context fails
        // here with a NullPointerException instead of being ignored by show's null check.
        show(context, context.getString(resId, formatArgs), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showShortToastSafe(Context context, int resId, Object... formatArgs) {
        show(context, context.getString(resId, formatArgs), Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null) {
            return;
        }
        // A null text becomes an empty message instead of reaching Toast.makeText.
        final CharSequence msg = text == null ? "" : text;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), msg, duration).show();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), msg, duration).show();
                }
            });
        }
    }
}
