/*
 * Draws a scale bar in the lower right corner of the view from a metres-per-pixel value supplied
 * by the caller. On each draw it converts the usable width to metres, rounds that down to 1, 2 or
 * 5 times a power of ten with getNiceLength, converts the result back to pixels and draws the bar
 * with end ticks and a centred label from getLengthText.
 */
package com.jalleto.android.core.esri.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 比例尺控件：按每像素代表的地图长度（米）绘制一段整数长度的标尺
 */
public class MapScaleView extends View {

    /**
     * Mantissas are tried in ascending order, so the largest one that still fits wins.
     */
    private static final double[] STEPS = {1, 2, 5};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private double metersPerPixel = Double.NaN;

    public MapScaleView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(11 * density);
    }

    /**
     * 设置每像素代表的米数，NaN或非正数时不显示
     */
    public void setMetersPerPixel(double metersPerPixel) {
        // Double.compare treats NaN as equal to NaN, so setting NaN twice does not redraw; only a
        // real change invalidates the view.
        if (Double.compare(this.metersPerPixel, metersPerPixel) != 0) {
            this.metersPerPixel = metersPerPixel;
            invalidate();
        }
    }

    public double getMetersPerPixel() {
        return metersPerPixel;
    }

    /**
     * 不超过最大宽度的整数标尺长度（米），如1、2、5、10、20、50…
     */
    public static double getNiceLength(double maxMeters) {
        if (!(maxMeters > 0)) {
            return 0;
        }
        // For 730 m, pow is 100 and 1, 2 and 5 times 100 all fit, so 500 is returned; for 95 m,
        // pow is 10 and 50 is returned.
        double pow = Math.pow(10, Math.floor(Math.log10(maxMeters)));
        double nice = pow;
        for (double step : STEPS) {
            if (step * pow <= maxMeters) {
                nice = step * pow;
            }
        }
        return nice;
    }

    /**
     * 标尺文字，1000米及以上用公里
     */
    public static String getLengthText(double meters) {
        if (meters >= 1000) {
            return trim(meters / 1000) + "km";
        }
        return trim(meters) + "m";
    }

    private static String trim(double value) {
        // Whole values drop the decimal part: 2000 m gives "2km", 500 gives "500m" and 1500 gives
        // "1.5km".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 100 by 24 dp, and resolveSize lets exact or at-most sizes from the
        // parent override it.
        setMeasuredDimension(resolveSize((int) (100 * density), widthMeasureSpec), resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The negated comparison also rejects NaN, so no bar is drawn until a positive value is
        // set.
        if (!(metersPerPixel > 0)) {
            return;
        }
        // A 2 dp margin on each side keeps the bar and its end ticks inside the view.
        float maxWidth = getWidth() - 4 * density;
        double meters = getNiceLength(maxWidth * metersPerPixel);
        float width = (float) (meters / metersPerPixel);
        float left = getWidth() - width - 2 * density;
        float bottom = getHeight() - 2 * density;
        float tick = 5 * density;
        canvas.drawLine(left, bottom, left + width, bottom, paint);
        canvas.drawLine(left, bottom - tick, left, bottom, paint);
        canvas.drawLine(left + width, bottom - tick, left + width, bottom, paint);
        String text = getLengthText(meters);
        canvas.drawText(text, left + (width - paint.measureText(text)) / 2, bottom - tick, paint);
    }
}
