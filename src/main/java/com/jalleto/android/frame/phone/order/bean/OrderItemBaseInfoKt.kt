/*
 * One shared formatter that getBaseScore uses for score text.
 */
@file:JvmName("OrderItemBaseInfoKt")

package com.jalleto.android.frame.phone.order.bean

import java.text.DecimalFormat

var df = DecimalFormat("0.########")
