/*
 * Holds settings for the map screen in builder style. Each setter stores its value and returns
 * this same instance so calls can be chained. The properties are readable from outside, but their
 * setters are private. The two asset paths fall back to fixed default paths in their getters
 * whenever they are null.
 */
package com.jalleto.android.frame.phone.base.map

/**
 * 地图界面配置类
 *
 */
class MapConfig {
    /**
     * Null until setSearchHint is called.
     */
    var searchHint: String? = null // 搜索栏默认显示文字
        private set

    /**
     * Defaults to true.
     */
    var isDoubleClickBack = true // 是否双击返回才能退出应用
        private set
    var isShowTopLeftBack = false // 是否显示左上角返回按钮
        private set
    var titleContent: String? = null // 顶部标题栏默认显示文字
        private set
    var isShowBottomMenu = true // 是否显示底部菜单
        private set
    /**
     * Defaults to 650.0; setMaxScale accepts null, so callers reading it must handle a null value.
     */
    var maxScale: Double? = 650.0 // 设置地图的最大缩放比例
        private set

    // 地图菜单配置路径
    private var mapMenuAssetsPath: String? = null

    // 地图动作配置路径
    private var mapActionAssetsPath: String? = null

    /**
     * 设置搜索栏默认显示文字
     */
    fun setSearchHint(searchHint: String): MapConfig {
        this.searchHint = searchHint
        return this
    }

    /**
     * 设置是否双击返回才能退出应用
     */
    fun setIsDoubleClickBack(isDoubleClickBack: Boolean): MapConfig {
        this.isDoubleClickBack = isDoubleClickBack
        return this
    }

    /**
     * 设置是否显示左上角返回按钮
     */
    fun setIsShowTopLeftBack(isShowTopLeftBack: Boolean): MapConfig {
        this.isShowTopLeftBack = isShowTopLeftBack
        return this
    }

    /**
     * 设置顶部标题栏默认显示文字
     */
    fun setTitleContent(titleContent: String): MapConfig {
        this.titleContent = titleContent
        return this
    }

    /**
     * 设置是否显示底部菜单
     */
    fun setIsShowBottomMenu(isShowBottomMenu: Boolean): MapConfig {
        this.isShowBottomMenu = isShowBottomMenu
        return this
    }

    /**
     * 设置地图的最大缩放比例
     */
    fun setMaxScale(maxScale: Double?): MapConfig {
        this.maxScale = maxScale
        return this
    }

    /**
     * 获取配置文件路径
     */
    fun getMapMenuAssetsPath(): String = mapMenuAssetsPath ?: "jalleto/map/menu_beans.xml"

    /**
     * 获取配置文件路径
     */
    fun getMapActionAssetsPath(): String = mapActionAssetsPath ?: "jalleto/map/action_beans.xml"

    /**
     * 设置asset中地图配置路径
     */
    fun setMapConfigAssetsPath(mapMenuAssetsPath: String?, mapActionAssetsPath: String?): MapConfig {
        // Passing null for either path makes its getter return the default path again.
        this.mapMenuAssetsPath = mapMenuAssetsPath
        this.mapActionAssetsPath = mapActionAssetsPath
        return this
    }
}
