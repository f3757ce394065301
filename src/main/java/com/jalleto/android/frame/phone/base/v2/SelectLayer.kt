/*
 * Serializable holder pairing a layer string with its alias.
 */
package com.jalleto.android.frame.phone.base.v2

import java.io.Serializable

class SelectLayer(var layer: String, var alias: String) : Serializable
