/*
 * Five keys a task list can be ordered by, paired with a direction from OrderStatus.
 */
package com.jalleto.android.frame.gw.core.task

enum class OrderType {
    ID,
    TIME,
    STATUS,
    DISTANCE,
    AREA
}
