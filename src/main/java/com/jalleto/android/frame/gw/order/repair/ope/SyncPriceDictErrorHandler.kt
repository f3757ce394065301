/*
 * Handles a failure only by printing its stack trace, so nothing is rethrown.
 */
package com.jalleto.android.frame.gw.order.repair.ope

internal object SyncPriceDictErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
