package com.jalleto.android.gw.base.view.map

/**
 * 查询结果列表中某图层的显示配置
 *
 * @property resId 图标，小于等于 0 时使用默认图标
 */
class QueryRender(var resId: Int = 0)
