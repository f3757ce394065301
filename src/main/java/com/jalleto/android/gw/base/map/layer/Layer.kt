package com.jalleto.android.gw.base.map.layer

/**
 * 图层基类
 *
 * @property name String      图层名称
 * @property alias String?    图层别名
 * @property isVisible Boolean    是否显示
 * @property opacity Double       透明度
 * @property subIdList List<Long>     子图层Id 数组
 * @property coreLayer Layer      内核图层对象
 * @property minScale Double
 * @property maxScale Double
 * @property layerVisible Boolean
 * @property idList ArrayList<Long>
 * @property currentScale Double  当前缩放比例
 */
abstract class Layer {
    /**
     * Reads and writes go straight to the core layer; this class stores no name of its own.
     */
    open var name: String
        get() = coreLayer.name
        set(value) {
            coreLayer.name = value
        }
    var alias: String? = null
        get() = field ?: name
    var isVisible = false
        set(value) {
            field = value
            refreshLayerShow()
        }
    open var opacity: Double
        get() = coreLayer.opacity
        set(value) {
            coreLayer.opacity = value
        }
    var subIdList: List<Long>
        get() = idList
        set(value) {
            // The getter returns the backing list itself; the setter copies into it rather than
            // replacing it.
            idList.clear()
            idList.addAll(value)
        }
    abstract val coreLayer: Layer
    var minScale = -1.0
    var maxScale = -1.0
    protected open var layerVisible = false

    private val idList = ArrayList<Long>()
    private var currentScale = -1.0

    abstract fun reload()

    internal fun refreshScale(scale: Double) {
        currentScale = scale
        refreshLayerShow()
    }

    private fun refreshLayerShow() {
        val shown = coreLayer.layerVisible
        // -1 means no scale has been reported yet, so only isVisible decides.
        if (currentScale == -1.0) {
            if(shown == isVisible) {
                return
            }
            coreLayer.layerVisible = isVisible
            return
        }
        if(!isVisible) {
            if(!shown) {
                return
            }
            coreLayer.layerVisible = false
            return
        }
        val visible: Boolean
        // -1 marks a bound as unset. The range includes min and excludes max: with min 1000 and
        // max 5000, scale 1000 shows and 5000 hides.
        if (minScale != -1.0 && maxScale != -1.0) {
            visible = currentScale >= minScale && currentScale < maxScale
        } else if (minScale != -1.0) {
            visible = currentScale >= minScale
        } else if (maxScale != -1.0) {
            visible = currentScale < maxScale
        } else {
            visible = isVisible
        }
        // The core layer is written only when its state actually changes.
        if (visible == shown) {
            return
        }
        coreLayer.layerVisible = visible
    }
}
