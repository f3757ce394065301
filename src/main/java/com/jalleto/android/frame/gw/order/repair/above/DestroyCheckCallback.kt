/*
 * Adapts the selection result to the activity's doDestroyCheck, which takes isAgree before
 * message, the reverse of this callback's order.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

class DestroyCheckCallback(private val activity: TaskAboveDetailActivity) : (List<UserGeneralInfo>, String?, String?) -> Unit {

    override fun invoke(nodeExecutorList: List<UserGeneralInfo>, message: String?, isAgree: String?) {
        activity.doDestroyCheck(isAgree, message)
    }
}
