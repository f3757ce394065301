/*
 * Exposes SignaturePad with a code-only constructor that passes a null attribute set.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.util.AttributeSet
import com.github.gcacace.signaturepad.views.SignaturePad

/**
 * 手写签名画板
 */
class SignatureView(context: Context, attrs: AttributeSet?) : SignaturePad(context, attrs) {
    constructor(context: Context) : this(context, null)
}
