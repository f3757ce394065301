/*
 * Holds one selectable entry for a popup: a display alias plus its list of codes.
 */
package com.jalleto.android.frame.phone.common.ui

class SelectItemInfo {
    var alias: String
    var codeList: List<String>

    constructor(alias: String, codeList: List<String>) {
        this.alias = alias
        this.codeList = codeList
    }
}
