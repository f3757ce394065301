/*
 * Shows a bottom dialog that lists option strings with one mark per row and lets the user toggle
 * several of them. The working set currentSelect starts as a copy of select. Each row tap adds or
 * removes that row's index and then refreshes the list. Confirm hands currentSelect to callback
 * and dismisses, while Cancel only dismisses. The nested adapter keeps no selection of its own: it
 * asks the dialog through two lambdas whether a position is marked, and it reports taps back the
 * same way.
 */
package com.jalleto.android.frame.phone.base.popup

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.frame.phone.base.databinding.DialogBaseMultiOptionSelectBinding
import com.jalleto.android.frame.phone.base.databinding.DialogBaseMultiOptionSelectItemBinding

class MultiOptionSelectDialog(
    var context: Activity,
    val options: List<String>,
    val select: List<Int>,
    var callback: (select: List<Int>) -> Unit
) {
    private var binding: DialogBaseMultiOptionSelectBinding? = null
    /**
     * Holds indices in the order they were toggled on, so select [2] followed by a tap on row 0
     * gives [2, 0]. Only init resets it, so toggles made before a Cancel remain on a later
     * showBottom call.
     */
    private val currentSelect = ArrayList<Int>()
    private var adapter: Adapter? = null

    init {
        this.currentSelect.clear()
        this.currentSelect.addAll(select)
    }

    /**
     * 显示
     */
    fun showBottom() {
        binding = DialogBaseMultiOptionSelectBinding.inflate(LayoutInflater.from(context))
        // Clearing the adapter makes fillAdapter build a new one for this binding's RecyclerView;
        // a kept adapter would only be notified, and the new list would stay empty.
        adapter = null
        val dialog = DialogUtils.showTitleMessageBottomDialog(context, binding!!.root, null, null, null, null)
        binding!!.tvCancel.setOnClickListener { dialog.dismiss() }
        binding!!.tvConfirm.setOnClickListener {
            // The callback receives the live list rather than a copy.
            callback.invoke(currentSelect)
            dialog.dismiss()
        }
        // The list must be attached before the dialog is shown.
        fillAdapter()
        dialog.show()
    }


    /**
     * The first call after each showBottom builds the adapter and attaches it. Each later call comes from a toggle and
     * rebinds every row, so the marks follow currentSelect.
     */
    private fun fillAdapter() {
        if (adapter == null) {
            adapter = Adapter(context.applicationContext, options, { pos ->
                currentSelect.contains(pos)
            }, { pos ->
                if (currentSelect.contains(pos)) {
                    // Removes the value pos, not the element at index pos.
                    currentSelect.remove(pos)
                } else {
                    currentSelect.add(pos)
                }
                fillAdapter()
            })
            binding?.recyclerView?.adapter = adapter
            return
        }
        adapter!!.notifyDataSetChanged()
    }

    class Adapter(
        var context: Context, var showList: List<String>,
        var isSelect: (pos: Int) -> Boolean,
        var selectOrCancel: (pos: Int) -> Unit
    ) : RecyclerView.Adapter<Adapter.Holder>() {

        class Holder(var binding: DialogBaseMultiOptionSelectItemBinding) :
            RecyclerView.ViewHolder(
                binding.root
            )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                DialogBaseMultiOptionSelectItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = showList[position]
            holder.binding.tvShow.text = data
            // The mark image shows its state through isSelected, which is recomputed on every
            // rebind.
            holder.binding.imgShow.isSelected = isSelect(position)
            // The captured position stays valid because showList never changes while the dialog is
            // open.
            holder.binding.layoutContent.setOnClickListener {
                selectOrCancel(position)
            }
        }

        override fun getItemCount(): Int {
            return showList.size
        }

    }

}
