/*
 * Wraps a no-argument callback as a result listener that ignores the result.
 */
package com.jalleto.android.frame.gw.order.repair.ope

internal class SyncPriceDictCallback(private val callback: () -> Unit) : (Unit?) -> Unit {
    override fun invoke(result: Unit?) {
        callback()
    }
}
