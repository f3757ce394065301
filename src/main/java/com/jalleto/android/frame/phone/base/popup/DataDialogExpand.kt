/*
 * Holds a dictionary name together with a mutable list of string values.
 */
package com.jalleto.android.frame.phone.base.popup

class DataDialogExpand(var dictName: String, var list: ArrayList<String>)
