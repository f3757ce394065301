/*
 * Two sort directions, descending and ascending, kept apart from the sort key in OrderType.
 */
package com.jalleto.android.frame.gw.core.task

enum class OrderStatus {
    DESC,
    ASC
}
