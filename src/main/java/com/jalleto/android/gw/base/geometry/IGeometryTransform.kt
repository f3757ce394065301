/*
 * Declares two-way conversion of a geometry to a source or a target form.
 */
package com.jalleto.android.gw.base.geometry

import com.jalleto.android.core.base.coord.geometry.Geometry

/**
 * 图形转换
 */
interface IGeometryTransform {
    fun toSource(geometry: Geometry): Geometry
    fun toTarget(geometry: Geometry): Geometry
}
