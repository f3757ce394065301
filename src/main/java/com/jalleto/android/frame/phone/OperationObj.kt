/*
 * App-level page actions. Going back to login is delegated to the AppApplication behind the
 * context. Opening the map starts MapActivity with the map type and the leak-plan detail as
 * extras.
 */
package com.jalleto.android.frame.phone

import android.content.Context
import android.content.Intent
import com.jalleto.android.callback.IActivityOperation
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail
import com.jalleto.android.frame.phone.map.MapActivity

/**
 * 应用级页面操作：回到登录页、按类型打开地图页
 */
class OperationObj(private val context: Context) : IActivityOperation {

    override fun gotoLogin() {
        (context.applicationContext as AppApplication).goLoginActivity()
    }

    override fun gotoMap(type: String?, detail: LeakPlanDetail?) {
        val intent = Intent(context, MapActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("data", detail)
        // NEW_TASK is needed because the context may not be an Activity, e.g. an application
        // context, and starting an activity from such a context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
