/*
 * Converts between dp, sp and pixels with the context's display metrics, and measures a view that
 * has not been laid out yet.
 */
package com.jalleto.android.core.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸工具类
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    /**
     * 测量未布局的视图：返回{宽, 高}
     */
    public static int[] measureView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED, so a fixed lp.width gives EXACTLY that width, while
        // WRAP_CONTENT or MATCH_PARENT leave it unconstrained; for height only values above 0 are
        // exact.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int heightSpec = lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
