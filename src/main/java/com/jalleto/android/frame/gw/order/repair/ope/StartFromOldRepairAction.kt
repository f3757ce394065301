/*
 * Launches the task creation activity with an existing repair record attached under the "repair"
 * extra. Unlike the leak action, it passes no result callback.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.content.Intent
import com.jalleto.android.frame.phone.order.bean.RepairInfo
import com.jalleto.android.lib.base.IExecuteManager
import java.io.Serializable

internal class StartFromOldRepairAction(
    private val exe: IExecuteManager,
    private val repair: RepairInfo
) : () -> Unit {

    override fun invoke() {
        exe.startActivity(
            Intent(exe.applicationContext, TaskOpeCreateActivity::class.java)
                .putExtra("repair", repair as Serializable)
        )
    }
}
