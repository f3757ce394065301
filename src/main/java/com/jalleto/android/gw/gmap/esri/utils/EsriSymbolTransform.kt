/*
 * Converts generic map styles into ArcGIS Runtime symbols and caches one symbol per style object.
 * Each style subtype maps to its ESRI counterpart, with enum values matched by name and a default
 * used when no name matches. Lookup and clearing are synchronized on the instance.
 */
package com.jalleto.android.gw.gmap.esri.utils

import android.graphics.Color
import com.esri.arcgisruntime.symbology.MarkerSymbol
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.jalleto.android.gw.base.map.overlay.PicturePointStyle
import com.jalleto.android.gw.base.map.overlay.PointStyle
import com.jalleto.android.gw.base.map.overlay.SimplePointStyle
import com.jalleto.android.gw.base.map.overlay.SimplePolygonStyle
import com.jalleto.android.gw.base.map.overlay.SimplePolylineStyle
import com.jalleto.android.gw.base.map.overlay.Style
import com.jalleto.android.gw.base.map.overlay.TextPointSymbol
import java.util.IdentityHashMap

/**
 * 通用样式转ESRI符号，同一样式对象的符号会缓存，clearData()清空
 */
class EsriSymbolTransform {

    /**
     * The cache is keyed by identity, so two equal but distinct style objects get separate
     * symbols, and a style changed after its first use keeps its old symbol until clearData.
     */
    private val cache = IdentityHashMap<Style, Symbol>()

    @Synchronized
    fun getEsriSymbol(style: Style?): Symbol {
        // A null style gets a fresh red circle of size 10 every time and is never cached.
        if (style == null) return SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10f)
        return cache.getOrPut(style) { transform(style) }
    }

    @Synchronized
    fun clearData() {
        cache.clear()
    }

    private fun transform(style: Style): Symbol {
        // Unknown subtypes fall back to the same red circle. A polygon gets an outline only when
        // its line is a SimplePolylineStyle; otherwise null is passed as the outline.
        val symbol: Symbol = when (style) {
            is SimplePointStyle -> SimpleMarkerSymbol(enumOf(style.type.name, SimpleMarkerSymbol.Style.CIRCLE), style.color, style.size.toFloat())
            is PicturePointStyle -> PictureMarkerSymbol(style.drawable).apply {
                width = style.width.toFloat()
                height = style.height.toFloat()
            }
            is TextPointSymbol -> TextSymbol(style.size.toFloat(), style.text, style.color,
                    enumOf(style.hAlign.name, TextSymbol.HorizontalAlignment.CENTER), enumOf(style.vAlign.name, TextSymbol.VerticalAlignment.MIDDLE))
            is SimplePolylineStyle -> toLine(style)
            is SimplePolygonStyle -> SimpleFillSymbol(enumOf(style.type.name, SimpleFillSymbol.Style.SOLID), style.color,
                    (style.line as? SimplePolylineStyle)?.let { toLine(it) })
            else -> SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10f)
        }
        // The vertical offset is copied for any marker symbol built from a PointStyle.
        if (style is PointStyle && symbol is MarkerSymbol) {
            symbol.offsetY = style.offsetY.toFloat()
        }
        return symbol
    }

    /**
     * Enum matching is exact and case-sensitive, e.g. a type named DASH maps to
     * SimpleLineSymbol.Style.DASH, and a name with no ESRI match gives SOLID.
     */
    private fun toLine(style: SimplePolylineStyle): SimpleLineSymbol =
            SimpleLineSymbol(enumOf(style.type.name, SimpleLineSymbol.Style.SOLID), style.color, style.width.toFloat())

    /**
     * 按名称取ESRI枚举值，没有同名值时用默认值
     */
    private inline fun <reified E : Enum<E>> enumOf(name: String, default: E): E =
            enumValues<E>().firstOrNull { it.name == name } ?: default
}
