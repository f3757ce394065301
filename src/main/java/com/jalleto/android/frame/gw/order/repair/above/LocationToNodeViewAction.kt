package com.jalleto.android.frame.gw.order.repair.above

import android.view.View
import com.jalleto.android.frame.gw.order.repair.above.component.DetailNodeAboveView

internal class LocationToNodeViewAction(private val nodeView: DetailNodeAboveView, private val activity: TaskAboveDetailActivity,
                               private val targetView: View) : () -> Unit {
    override fun invoke() {
        // Wait for the node view to be laid out, then scroll to the target view's position
        nodeView.post {
            // The second post queues behind any pending scroll view layout, so targetView
            // coordinates are settled.
            activity.binding.scrollView.post {
                // x and y are relative to targetView's parent.
                activity.binding.scrollView.scrollTo(targetView.x.toInt(), targetView.y.toInt())
            }
        }
    }
}
