/*
 * Pairs a column label with its float weight.
 */
package com.jalleto.android.frame.phone.base.component

class ColumnInfo(var label: String, var weight: Float)
