/*
 * Base RelativeLayout that reaches its host activity through a supplier lambda given to
 * setActivityGet. getExecuteManager calls the supplier on each use and throws a RuntimeException
 * with a localized message when no supplier is set. The activity property wraps that call and
 * turns any exception into null.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.jalleto.android.core.base.AppData
import com.jalleto.android.gw.base.R
import com.jalleto.android.lib.base.BaseActivity
import com.jalleto.android.lib.base.IExecuteManager

open class ActivityGetView : RelativeLayout {

    /**
     * 用于获取当前View所在的Activity
     */
    private var activityGet: (()->IExecuteManager)? = null

    fun setActivityGet(activityGet: ()->IExecuteManager) {
        this.activityGet = activityGet
    }

    internal val activity: BaseActivity?
        get(){
            var activity: BaseActivity? = null
            // A missing supplier or an exception from the manager both end in null, so callers
            // must handle an absent activity.
            try {
                val manager = getExecuteManager()
                activity = manager.activity
            } catch (e: Exception) {
            }
            return activity
        }

    fun getExecuteManager(): IExecuteManager{
        val get = activityGet
        if (get != null) {
            val manager = get()
            if (manager != null) {
                return manager
            }
        }

        throw RuntimeException(AppData.getContext().getString(R.string.base_view_toast_no_activity_get))
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }
}
