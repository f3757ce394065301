/*
 * Shows a workflow's node opinion records as a vertical timeline in a RecyclerView, one row per
 * NodeOpinionInfo. Callers push data through refreshData, which replaces the contents of showList.
 * The adapter keeps a reference to that same list, so a notify is enough to redraw it. Tapping a
 * row turns its position into a node index and passes it to locationToNodeView on the host
 * activity when the host is a TaskDetailActivity or a TaskAboveDetailActivity.
 */
package com.jalleto.android.frame.gw.order.repair

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.frame.gw.order.flow.model.NodeOpinionInfo
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveDetailActivity
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.FragmentOrderTaskOpinionsListBinding
import com.jalleto.android.frame.phone.order.databinding.FragmentOrderTaskOpinionsListItemBinding

class TaskOpinionsFragment : AppFragment() {
    /**
     * Nullable because the view can be absent, for example when refreshData runs before
     * onCreateView; every access goes through safe calls, so those updates only touch the list.
     */
    private var binding: FragmentOrderTaskOpinionsListBinding? = null

    /**
     * The single backing list that is handed to the adapter by reference; it is mutated in place
     * and never reassigned, so the adapter always sees the current rows.
     */
    private val showList = arrayListOf<NodeOpinionInfo>()
    private var adapter: Adapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOrderTaskOpinionsListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fillAdapter()
    }

    fun refreshData(dataList: List<NodeOpinionInfo>) {
        showList.clear()
        showList.addAll(dataList)
        fillAdapter()
    }

    /**
     * Creates the adapter on the first call only. Later calls attach it to the current view if
     * needed and notify, because the adapter already reads the same list.
     */
    private fun fillAdapter() {
        val finalAdapter = adapter
        // First call: if this happens before the view exists, binding is null and the new adapter
        // is not attached yet; the else branch attaches it on the next call, which onViewCreated
        // makes.
        if (finalAdapter == null) {
            adapter = Adapter(mContext, showList) { position ->
                val locate: ((Int) -> Unit)? = (activity as? TaskDetailActivity)?.let { it::locationToNodeView }
                    ?: (activity as? TaskAboveDetailActivity)?.let { it::locationToNodeView }
                // Position-to-node mapping, traced for four rows: position 0 goes to 0, 1 goes to
                // 0, 2 goes to 1, and 3 does nothing. With a single row, nothing is invoked. It
                // also does nothing when the host is neither activity type.
                locate?.run {
                    if (position == 0) {
                        if (this@TaskOpinionsFragment.showList.size > 1) {
                            invoke(position)
                        }
                    } else {
                        if (position < this@TaskOpinionsFragment.showList.size - 1) {
                            invoke(position - 1)
                        }
                    }
                }
            }
            binding?.recyclerView?.adapter = adapter
        } else {
            // Re-attaches when the view was recreated or was created after the adapter, because a
            // fresh RecyclerView has no adapter.
            if (binding?.recyclerView?.adapter !== finalAdapter) {
                binding?.recyclerView?.adapter = finalAdapter
            }
            finalAdapter.notifyDataSetChanged()
        }
    }

    class Adapter(
        var context: Context,
        var showList: List<NodeOpinionInfo>,
        var clickItem: (Int) -> Unit
    ) : RecyclerView.Adapter<Adapter.Holder>() {
        class Holder(var binding: FragmentOrderTaskOpinionsListItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                FragmentOrderTaskOpinionsListItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = showList[position]

            // Timeline connectors: viewTop appears only on the first row. viewBottom appears on
            // the last row, and also on the first row when it is the only row.
            if (position == 0) {
                holder.binding.viewTop.visibility = View.VISIBLE
                holder.binding.viewBottom.visibility =
                    if (showList.size - 1 == 0) View.VISIBLE else View.GONE
            } else if (position == showList.size - 1) {
                holder.binding.viewTop.visibility = View.GONE
                holder.binding.viewBottom.visibility = View.VISIBLE
            } else {
                holder.binding.viewTop.visibility = View.GONE
                holder.binding.viewBottom.visibility = View.GONE
            }


            // A null recordTime marks a record that has not been written yet; both text lines then
            // take the first colour, and the rest take the second.
            if (item.recordTime == null) {
                holder.binding.tvShow1.setTextColor(Color.parseColor("#F94C49"))
                holder.binding.tvShow2.setTextColor(Color.parseColor("#F94C49"))
            } else {
                holder.binding.tvShow1.setTextColor(Color.parseColor("#00070F"))
                holder.binding.tvShow2.setTextColor(Color.parseColor("#00070F"))
            }

            holder.binding.imgType.setImageResource(R.mipmap.ic_base_task_history_tag_data)

            holder.binding.tvShow1.text = item.taskName

            // Only the last row with no recordTime shows the in-progress text and the
            // identityLinks candidates; every other row shows userName and statusVal, with each
            // null printed as empty.
            if (position == showList.size - 1 && item.recordTime == null) {
                //任务执行中
                holder.binding.tvShow2.text = "执行中" + "\n候选人：" + (item.identityLinks ?: "")
            } else {
                //任务完成
                holder.binding.tvShow2.text =
                    "${item.userName ?: ""} ${item.statusVal ?: ""}"
            }

            holder.binding.tvShow3.text = item.opinion ?: ""
            // isEmpty covers both null and "", so the opinion line collapses in either case.
            holder.binding.tvShow3.visibility =
                if (TextUtils.isEmpty(item.opinion)) View.GONE else View.VISIBLE

            holder.binding.tvTime.text =
                DateUtils.getStringByFormat(item.recordTime, "yyyy-MM-dd HH:mm:ss")

            // Captures the position at bind time; the fragment notifies the whole data set
            // whenever the list changes, so the captured value is rebound with it.
            holder.binding.root.setOnClickListener {
                clickItem(position)
            }
        }

        override fun getItemCount(): Int {
            return showList.size
        }
    }

}
