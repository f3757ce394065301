/*
 * Scrolls the task detail scroll view to the given view's x and y.
 */
package com.jalleto.android.frame.gw.order.repair

import android.view.View
import com.jalleto.android.frame.gw.order.repair.component.DetailNodeView

internal class LocationToNodeAction(
    private val nodeView: DetailNodeView,
    private val activity: TaskDetailActivity,
    private val view: View
) :()->Unit {
    override fun invoke() {
        // The nested posts run the scroll after work already queued on the node view, and then on
        // the scroll view.
        nodeView.post {
            activity.binding.scrollView.post {
                activity.binding.scrollView.scrollTo(view.x.toInt(),view.y.toInt())
            }

        }

    }

}
