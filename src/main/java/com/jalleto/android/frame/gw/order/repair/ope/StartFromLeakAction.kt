/*
 * Launches the task creation activity with the leak task attached under the "leakInfo" extra. The
 * callback runs when that activity returns, and both result arguments are ignored.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.content.Intent
import com.jalleto.android.frame.gw.order.leak.LeakTaskBean
import com.jalleto.android.lib.base.IExecuteManager
import java.io.Serializable

internal class StartFromLeakAction(
    private val exe: IExecuteManager,
    private val leak: LeakTaskBean,
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val mIntent = Intent(exe.applicationContext, TaskOpeCreateActivity::class.java)
        // The cast makes Kotlin pick the Serializable overload of putExtra.
        mIntent.putExtra("leakInfo", leak as Serializable)
        exe.startActivity(mIntent) { _, _ -> callback() }
    }
}
