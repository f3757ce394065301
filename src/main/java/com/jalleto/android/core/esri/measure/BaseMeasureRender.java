/*
 * Base for measurement renderers. Subclasses supply the symbols for each editing state and the
 * label markers, while this class formats lengths and areas and draws text labels into bitmaps.
 * Text from getLengthStr or getAreaStr can be drawn with getContentBitmap and wrapped into a
 * marker by createPictureSymbol.
 */
package com.jalleto.android.core.esri.measure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.jalleto.android.core.base.AppData;

import java.text.DecimalFormat;

/**
 * 量测要素渲染器基类：各状态下的点、线、面符号与标注
 */
public abstract class BaseMeasureRender {

    /**
     * 标注内容类型
     */
    public enum MarkType {
        NONE, LENGTH, LENGTH_NONE, LENGTH_TOTAL, AREA, PERIMETER
    }

    /**
     * Up to two decimals with trailing zeros dropped, so 1.5 prints as 1.5 and 2.0 as 2.
     */
    protected DecimalFormat format = new DecimalFormat("0.##");

    public abstract Symbol getDefaultPoint();

    public abstract Symbol getCenterPoint();

    public abstract Symbol getMovePoint();

    public abstract Symbol getDeletePoint();

    public abstract Symbol getDefaultGon();

    public abstract Symbol getDefaultLine();

    public abstract Symbol getMoveLine();

    public abstract Symbol getDeleteLine();

    public abstract Symbol getLastLine();

    public abstract PictureMarkerSymbol getDefaultMark(double[] contentArr, MarkType[] markTypeArr);

    public abstract PictureMarkerSymbol getCanDeleteMark(double[] contentArr, MarkType[] markTypeArr);

    public abstract PictureMarkerSymbol getTotalMark(double[] contentArr, MarkType[] markTypeArr);

    /**
     * 长度文字（地图单位按米），1000米及以上用公里
     */
    public String getLengthStr(double length) {
        // 1500 gives 1.5km, and 999 gives 999m.
        return length >= 1000 ? format.format(length / 1000) + "km" : format.format(length) + "m";
    }

    /**
     * 面积文字，100万平方米及以上用平方公里
     */
    public String getAreaStr(double area) {
        // 2500000 gives 2.5km², and 5000 gives 5000m².
        return area >= 1000000 ? format.format(area / 1000000) + "km²" : format.format(area) + "m²";
    }

    public Bitmap getContentBitmap(String content, MarkType markType, Drawable background) {
        return getContentBitmap(new String[]{content}, new MarkType[]{markType}, background);
    }

    /**
     * 多行文字标注位图，背景按文字区域拉伸
     */
    public Bitmap getContentBitmap(String[] contents, MarkType[] markTypes, Drawable background) {
        return drawText(contents, background, false);
    }

    /**
     * 带删除标记（×）的文字标注位图
     */
    public Bitmap getDeleteContentBitmap(String content, MarkType markType, Drawable background) {
        return drawText(new String[]{content}, background, true);
    }

    private Bitmap drawText(String[] lines, Drawable background, boolean withDelete) {
        // Sizes scale with screen density read through AppData's context: 24 dp text and 8 dp
        // padding.
        float density = AppData.getContext().getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24 * density);
        paint.setColor(Color.BLACK);
        int padding = (int) (8 * density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        String delete = withDelete ? " ×" : "";
        // Width starts from the delete mark alone, so the mark fits even with no lines, and each
        // line also reserves room for it.
        float width = paint.measureText(delete);
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line) + paint.measureText(delete));
        }
        int bitmapWidth = Math.max(1, (int) Math.ceil(width) + padding * 2);
        // Each size is at least 1, since Android rejects zero-size bitmaps. With no lines the
        // height still allows one line.
        int bitmapHeight = Math.max(1, (int) Math.ceil(lineHeight * Math.max(lines.length, 1)) + padding * 2);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, bitmapWidth, bitmapHeight);
            background.draw(canvas);
        }
        // Ascent is negative, so this baseline puts the top of the first line at the padding.
        float y = padding - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, padding, y, paint);
            y += lineHeight;
        }
        if (withDelete) {
            paint.setColor(Color.RED);
            // The red mark is right-aligned on the first line's baseline.
            canvas.drawText(delete, bitmapWidth - padding - paint.measureText(delete), padding - metrics.ascent, paint);
        }
        return bitmap;
    }

    /**
     * 位图转图片符号（按一半大小显示），失败时返回null
     */
    protected PictureMarkerSymbol createPictureSymbol(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            BitmapDrawable drawable = new BitmapDrawable(AppData.getContext().getResources(), bitmap);
            // get() blocks the calling thread until the asynchronous creation completes, and any
            // exception is printed.
            PictureMarkerSymbol symbol = PictureMarkerSymbol.createAsync(drawable).get();
            symbol.setWidth(drawable.getIntrinsicWidth() / 2f);
            symbol.setHeight(drawable.getIntrinsicHeight() / 2f);
            return symbol;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
