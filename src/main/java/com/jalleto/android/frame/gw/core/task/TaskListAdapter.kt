/*
 * Shows a list of tasks in a RecyclerView. Callers supply lambdas that build the binding and fill
 * it for each task, so the adapter holds no layout code of its own.
 */
package com.jalleto.android.frame.gw.core.task

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class TaskListAdapter<T : TaskInfo, B : ViewBinding>(
    var context: Context,
    var showList: List<T>,
    var getBinding: () -> B,
    var customDataFill: (binding: B, orderInfo: T) -> Unit
) : RecyclerView.Adapter<TaskListAdapter.Holder<B>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<B> {
        // The parent and viewType are not used, so each holder gets a binding made by getBinding.
        return Holder(getBinding())
    }

    override fun onBindViewHolder(holder: Holder<B>, position: Int) {
        val taskInfo = showList[position]
        // showList is read on every bind and count, so the list set at that moment is the one
        // shown.
        customDataFill(holder.binding, taskInfo)
    }

    override fun getItemCount(): Int {
        return showList.size
    }

    class Holder<B : ViewBinding>(var binding: B) : RecyclerView.ViewHolder(binding.root)
}
