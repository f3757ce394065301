/*
 * Supplies fixed symbols for drawing a length and area measurement: circle markers for vertices,
 * solid or dashed lines coloured by state (blue by default, red while moving, yellow when
 * deletable, black dash-dot for the last segment) and a translucent fill for the polygon. The
 * label methods turn each measured value into text through getTexts, pass those texts to the
 * inherited bitmap builders and wrap the resulting bitmap as a picture marker.
 */
package com.jalleto.android.core.esri.measure;

import android.graphics.Color;

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * 长度面积量测的默认渲染器，子类可覆盖任一符号
 */
public class MeasureLengthAreaRender extends BaseMeasureRender {

    @Override
    public Symbol getDefaultPoint() {
        return new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.BLUE, 10f);
    }

    @Override
    public Symbol getCenterPoint() {
        // A size of 1 makes the centre marker a tiny dot, far smaller than the size-10 vertex
        // markers.
        return new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.BLUE, 1f);
    }

    @Override
    public Symbol getMovePoint() {
        return new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10f);
    }

    @Override
    public Symbol getDeletePoint() {
        return new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.YELLOW, 10f);
    }

    @Override
    public Symbol getDefaultGon() {
        // The colour is ARGB: alpha 0x40 (about a quarter opacity) over pure blue, and the null
        // outline leaves the edges to the line symbols.
        return new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x400000FF, null);
    }

    @Override
    public Symbol getDefaultLine() {
        return new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLUE, 1f);
    }

    @Override
    public Symbol getMoveLine() {
        return new SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.RED, 1f);
    }

    @Override
    public Symbol getDeleteLine() {
        return new SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.YELLOW, 1f);
    }

    @Override
    public Symbol getLastLine() {
        return new SimpleLineSymbol(SimpleLineSymbol.Style.DASH_DOT, Color.BLACK, 1f);
    }

    @Override
    public PictureMarkerSymbol getDefaultMark(double[] contentArr, MarkType[] markTypeArr) {
        return createPictureSymbol(getContentBitmap(getTexts(contentArr, markTypeArr), markTypeArr, null));
    }

    @Override
    public PictureMarkerSymbol getCanDeleteMark(double[] contentArr, MarkType[] markTypeArr) {
        String[] texts = getTexts(contentArr, markTypeArr);
        // The delete label uses only the first value and the first type; an empty value array
        // gives empty text and an empty type array falls back to MarkType.NONE, so no index goes
        // out of range.
        return createPictureSymbol(getDeleteContentBitmap(texts.length == 0 ? "" : texts[0], markTypeArr.length == 0 ? MarkType.NONE : markTypeArr[0], null));
    }

    @Override
    public PictureMarkerSymbol getTotalMark(double[] contentArr, MarkType[] markTypeArr) {
        // Totals are drawn exactly like ordinary marks.
        return getDefaultMark(contentArr, markTypeArr);
    }

    private String[] getTexts(double[] contentArr, MarkType[] markTypeArr) {
        String[] texts = new String[contentArr.length];
        for (int i = 0; i < contentArr.length; i++) {
            // Types are paired with values by index; when markTypeArr is shorter than contentArr
            // the extra values count as NONE and get empty text, and extra types are ignored.
            MarkType type = i < markTypeArr.length ? markTypeArr[i] : MarkType.NONE;
            // Every type other than NONE and AREA is formatted as a length; for example types
            // {AREA, NONE} with values {12.5, 3} give {getAreaStr(12.5), ""}.
            texts[i] = type == MarkType.NONE ? "" : type == MarkType.AREA ? getAreaStr(contentArr[i]) : getLengthStr(contentArr[i]);
        }
        return texts;
    }
}
