/*
 * Supplies the symbols drawn during measurement: fixed marker and line styles for the default,
 * move and delete states, plus text labels rendered as picture markers. Each label method turns
 * its values into display strings and looks up a cached bitmap keyed by those strings. If the
 * bitmap is missing or has been reclaimed, the method renders a new one, wraps it in a half-size
 * PictureMarkerSymbol and stores it back in the cache. Deletable labels use a separately suffixed
 * key, and the total label reuses the default label path.
 */
package com.jalleto.android.frame.phone.base.map.measure

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.esri.R
import com.jalleto.android.core.esri.measure.BaseMeasureRender.MarkType
import com.jalleto.android.core.esri.measure.MeasureLengthAreaRender

import java.lang.ref.Reference
import java.lang.ref.SoftReference
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutionException

/**
 * 测量的要素渲染器
 */
class MeasureRender : MeasureLengthAreaRender() {
    /**默认点*/
    override fun getDefaultPoint(): Symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.BLUE, 12f)

    /**绘制中的中心点*/
    override fun getCenterPoint(): Symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.BLUE, 1f)

    /**移动时的点*/
    override fun getMovePoint(): Symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 12f)

    /**删除时的点*/
    override fun getDeletePoint(): Symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.YELLOW, 12f)

    /**默认面*/
    override fun getDefaultGon(): Symbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x400000FF, null)

    /**默认线*/
    override fun getDefaultLine(): Symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLUE, 1f)

    /**移动时线*/
    override fun getMoveLine(): Symbol = SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.RED, 1f)

    /**删除时线*/
    override fun getDeleteLine(): Symbol = SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.YELLOW, 1f)

    /**最后一个点与中心点连线*/
    override fun getLastLine(): Symbol = SimpleLineSymbol(SimpleLineSymbol.Style.DASH_DOT, Color.BLACK, 1f)

    /**
     * 以软引用缓存位图
     */
    private fun createReference(value: Bitmap): Reference<Bitmap> = SoftReference(value)

    /**
     * Keys are the joined label strings, with "-can-delete" appended for deletable labels. Values
     * are soft references, so the bitmaps can be reclaimed under memory pressure, and the
     * synchronized wrapper guards each individual get and put.
     */
    private val symbolMap = Collections.synchronizedMap(HashMap<String, Reference<Bitmap>>())

    /**
     * 默认标签
     */
    override fun getDefaultMark(
        contentArr: DoubleArray,
        markTypeArr: Array<MarkType>
    ): PictureMarkerSymbol? {
        // contentToString turns the string array into the cache key, so two labels give a key like
        // "[a, b]". Equal label text therefore reuses one bitmap even when the raw numbers differ.
        var cacheValue = getContentStrArr(contentArr, markTypeArr)
        var bitmapWeakReference = symbolMap[cacheValue.contentToString()]
        var bitmap = bitmapWeakReference?.get()
        if (bitmap == null) {
            // A single value uses the single-label overload and several values use the array
            // overload. An empty array, or more types than values, leaves bitmap null, and the
            // method then returns null.
            if (contentArr.size == 1 && markTypeArr.size == contentArr.size) {
                bitmap = getContentBitmap(
                    cacheValue[0],
                    markTypeArr[0],
                    backgroundDrawable
                )
            } else if (contentArr.size > 1 && markTypeArr.size == contentArr.size) {
                bitmap = getContentBitmap(
                    cacheValue,
                    markTypeArr,
                    backgroundDrawable
                )
            }
        }
        bitmap?.let {
            try {
                val drawable = BitmapDrawable(AppData.getContext().resources, bitmap)
                // get() blocks until the symbol is built. If the thread is interrupted or the
                // build fails, the error is only printed, nothing is cached and the method returns
                // null.
                val symbol = PictureMarkerSymbol.createAsync(drawable).get()
                // Halves the drawable's intrinsic size; for example, a 200x80 drawable becomes a
                // 100x40 symbol.
                symbol.height = drawable.intrinsicHeight / 2f
                symbol.width = drawable.intrinsicWidth / 2f
                // Runs even on a cache hit, wrapping the same bitmap in a new SoftReference.
                symbolMap[cacheValue.contentToString()] = createReference(bitmap)
                return symbol
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 可删除的标签
     */
    override fun getCanDeleteMark(
        contentArr: DoubleArray,
        markTypeArr: Array<MarkType>
    ): PictureMarkerSymbol? {
        var cacheValue = getContentStrArr(contentArr, markTypeArr)
        var bitmapWeakReference = symbolMap[cacheValue.contentToString() + "-can-delete"]
        var bitmap = bitmapWeakReference?.get()
        // A deletable bitmap is built only for a single value. With several values and no cached
        // entry, the result is null.
        if (bitmap == null && contentArr.size == 1) {
            bitmap = getDeleteContentBitmap(
                cacheValue[0],
                markTypeArr[0],
                backgroundDrawable
            )
        }
        bitmap?.let {
            try {
                val drawable = BitmapDrawable(AppData.getContext().resources, bitmap)
                val symbol = PictureMarkerSymbol.createAsync(drawable).get()
                symbol.height = drawable.intrinsicHeight / 2f
                symbol.width = drawable.intrinsicWidth / 2f
                symbolMap[cacheValue.contentToString() + "-can-delete"] = createReference(bitmap)
                return symbol
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 最后整体的标签
     */
    override fun getTotalMark(
        contentArr: DoubleArray,
        markTypeArr: Array<MarkType>
    ): PictureMarkerSymbol? = getDefaultMark(contentArr, markTypeArr)

    /**
     * 按类型拼接需要显示的文字
     */
    private fun getContentStrArr(
        contentArr: DoubleArray,
        markTypeArr: Array<MarkType>
    ): Array<String> {
        // Makes one string per value. markTypeArr must be at least as long as contentArr, or the
        // indexing below throws.
        val cacheValue = Array(contentArr.size) { "" }
        val length = contentArr.size
        for (i in 0 until length) {
            val type = markTypeArr[i]
            // NONE gives an empty label and LENGTH_NONE gives the bare length text. LENGTH,
            // LENGTH_TOTAL, AREA and PERIMETER put a localized caption before the formatted value.
            // Any other type falls back to formatting the number with format.
            if (type == MarkType.NONE) {
                cacheValue[i] = ""
            } else if (type == MarkType.LENGTH_NONE) {
                cacheValue[i] = getLengthStr(contentArr[i])
            } else if (type == MarkType.LENGTH) {
                cacheValue[i] = AppData.getContext().getString(R.string.core_esri_measure_length) + getLengthStr(contentArr[i])
            } else if (type == MarkType.LENGTH_TOTAL) {
                cacheValue[i] = AppData.getContext().getString(R.string.core_esri_measure_length_total) + getLengthStr(contentArr[i])
            } else if (type == MarkType.AREA) {
                cacheValue[i] = AppData.getContext().getString(R.string.core_esri_measure_area) + getAreaStr(contentArr[i])
            } else if (type == MarkType.PERIMETER) {
                cacheValue[i] = AppData.getContext().getString(R.string.core_esri_measure_perimeter) + getLengthStr(contentArr[i])
            } else {
                cacheValue[i] = format.format(contentArr[i])
            }
        }
        return cacheValue
    }

    /**
     * Looked up from resources on each access rather than kept in a field.
     */
    private val backgroundDrawable: Drawable
        get() = AppData.getContext().resources.getDrawable(
            R.drawable.core_esri_shape_symbol_background
        )
}
