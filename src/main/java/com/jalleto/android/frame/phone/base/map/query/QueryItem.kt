/*
 * Serializable holder of four mutable, nullable string properties.
 */
package com.jalleto.android.frame.phone.base.map.query

import java.io.Serializable

class QueryItem(
    var name: String?, var res: String?, var spaceOffline: String?, var space: String?
) : Serializable
