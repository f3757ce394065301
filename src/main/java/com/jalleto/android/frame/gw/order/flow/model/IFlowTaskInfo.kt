/*
 * Declares the read-only fields shared by workflow documents, so common code can treat every
 * document type alike. Implementers supply the text fields and the geometry, and the interface
 * derives center from the geometry.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point

import java.io.Serializable

/**
 * 流程单据公共属性，用于公共实现和处理
 */
interface IFlowTaskInfo : Serializable {
    /**
     * 单据的工作流类型，主要用于识别单据类型
     */
    val flowType: String?

    /**
     * 单据的工作流状态
     */
    val status: String?

    val address: CharSequence?
    val backContent1: CharSequence?
    val backContent2: CharSequence?
    val backContent3: CharSequence?
    val backContent4: CharSequence?
    val backContent5: CharSequence?
    val backOrderId: CharSequence?
    val content1: CharSequence?
    val content2: CharSequence?
    val content3: CharSequence?
    val content4: CharSequence?
    val destroyContent1: CharSequence?
    val destroyContent2: CharSequence?
    val destroyContent3: CharSequence?
    val destroyContent4: CharSequence?
    val destroyContent5: CharSequence?
    val destroyContent6: CharSequence?
    val destroyOrderId: CharSequence?
    val geometry: Geometry?
    val center: Point?
        get() = when (val geo = this.geometry) {
            // No geometry means no center; otherwise the geometry's labelCenter is returned.
            // Implementers inherit this unless they override center.
            null -> null
            else -> geo.labelCenter
        }
}
