/*
 * Lets the user choose a start and end date that filter the task list for the tab currently
 * selected in TaskAboveListActivity. Dates can come from pickers or from the today, week and month
 * shortcut views. The two date views hold the range as "yyyy-MM-dd" text, and text watchers on
 * them re-derive which shortcut is highlighted, so the shortcuts and the dates stay in step.
 * onShow loads the range from the activity's otherMap under the tab name plus "_start" and "_end".
 * Clear only resets the views; nothing is stored until confirm writes the keys or removes them and
 * then asks the activity to refresh and close the drawer.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.order.databinding.FragmentOrderTaskFilterOtherBinding
import com.jalleto.android.lib.base.ViewManager4Selector

import java.util.Date

class TaskFilterOtherFragment : AppFragment() {

    /**
     * Groups the three shortcut views; its selectView property is the highlighted one that both
     * the click listener and refreshDateTime read.
     */
    private val viewManager4Selector = ViewManager4Selector()

    /**
     * Setting each date view's text fires its watcher, so refreshDateTime runs twice here. After
     * the start is set, the end may still hold an old value and the selection can be cancelled;
     * once the end is set, the pair matches the shortcut again and it is reselected.
     */
    private val timeClickListener = View.OnClickListener {
        viewManager4Selector.selectOrCancel(it)
        when {
            // 本日
            viewManager4Selector.selectView === binding?.tvTimeCurrentDay -> {
                binding?.tvTimeStart?.text =
                    DateUtils.getStringByFormat("yyyy-MM-dd")
                binding?.tvTimeEnd?.text = DateUtils.getStringByFormat("yyyy-MM-dd")
            }

            // 本周
            viewManager4Selector.selectView === binding?.tvTimeCurrentWeek -> {
                binding?.tvTimeStart?.text =
                    DateUtils.getFirstDayOfWeek("yyyy-MM-dd")
                binding?.tvTimeEnd?.text = DateUtils.getLastDayOfWeek("yyyy-MM-dd")
            }

            // 本月
            viewManager4Selector.selectView === binding?.tvTimeCurrentMonth -> {
                binding?.tvTimeStart?.text =
                    DateUtils.getFirstDayOfMonth("yyyy-MM-dd")
                binding?.tvTimeEnd?.text = DateUtils.getLastDayOfMonth("yyyy-MM-dd")
            }

            // 全部
            else -> {
                binding?.tvTimeStart?.text = ""
                binding?.tvTimeEnd?.text = ""
            }
        }
    }

    /**
     * Null until onCreateView, which is why every view access goes through safe calls.
     */
    private var binding: FragmentOrderTaskFilterOtherBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false so the fragment framework, not the inflater, attaches the root to the
        // container.
        binding = FragmentOrderTaskFilterOtherBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Sizes the spacer view to the status bar height passed in.
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        val layoutParams = binding?.viewImmersion?.layoutParams
        layoutParams?.height = barHeight
        binding?.viewImmersion?.layoutParams = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all listener setup when there is no live activity, since the pickers cast it to
        // AppActivity.
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        // The picker opens on whatever date getDateByFormat parses from the current text, and the
        // chosen date is written back in the same format.
        binding?.tvTimeStart?.setOnClickListener {
            val timeStr = binding?.tvTimeStart?.text?.toString()
            ViewInitUtils.showTimePick(
                activity as AppActivity,
                "yyyy-MM-dd",
                DateUtils.getDateByFormat(timeStr, "yyyy-MM-dd"),
                null,
                null
            ) { date: Date ->
                binding?.tvTimeStart?.text = DateUtils.getStringByFormat(date, "yyyy-MM-dd")
            }
        }
        binding?.tvTimeEnd?.setOnClickListener {
            val timeStr = binding?.tvTimeEnd?.text?.toString()
            ViewInitUtils.showTimePick(
                activity as AppActivity,
                "yyyy-MM-dd",
                DateUtils.getDateByFormat(timeStr, "yyyy-MM-dd"),
                null,
                null
            ) { date: Date ->
                binding?.tvTimeEnd?.text = DateUtils.getStringByFormat(date, "yyyy-MM-dd")
            }
        }
        // These watchers keep the shortcut highlight consistent with dates from the pickers,
        // onShow or clearing, not just from shortcut taps.
        binding?.tvTimeStart?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshDateTime()
            }
        })
        binding?.tvTimeEnd?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshDateTime()
            }
        })
        // Only views registered here take part in the select-one-or-none handling.
        viewManager4Selector.addView(
            binding?.tvTimeCurrentDay,
            binding?.tvTimeCurrentMonth,
            binding?.tvTimeCurrentWeek
        )
        binding?.tvTimeCurrentDay?.setOnClickListener(timeClickListener)
        binding?.tvTimeCurrentMonth?.setOnClickListener(timeClickListener)
        binding?.tvTimeCurrentWeek?.setOnClickListener(timeClickListener)
        binding?.layoutCancel?.setOnClickListener { clickClear() }
        binding?.layoutConfirm?.setOnClickListener { clickConfirm() }
    }

    override fun onShow(bundle: Bundle?, obj: Any?, isFirst: Boolean) {
        super.onShow(bundle, obj, isFirst)
        // Does nothing unless the host is TaskAboveListActivity and it has a selected tab.
        val taskAboveListActivity = activity as? TaskAboveListActivity ?: return
        val selectTabMenu = taskAboveListActivity.selectTabMenu ?: return
        val otherMap = taskAboveListActivity.otherMap
        // Stored values carry a time of day and are cut back to the date for display; a missing
        // key yields null text.
        binding?.tvTimeStart?.text = getDateStr(otherMap[selectTabMenu.name + "_start"])
        binding?.tvTimeEnd?.text = getDateStr(otherMap[selectTabMenu.name + "_end"])
    }

    /**
     * Parses the stored "yyyy-MM-dd HH:mm:ss" value and reformats it as "yyyy-MM-dd".
     */
    private fun getDateStr(dateStr: String?): String? {
        if (dateStr == null) {
            return null
        }
        return DateUtils.getStringByFormat(
            DateUtils.getDateByFormat(dateStr, "yyyy-MM-dd HH:mm:ss"),
            "yyyy-MM-dd"
        )
    }

    /**
     * Compares both texts with today's date and the current week and month bounds, checked in that
     * order. The first exact match of start and end picks the shortcut, and any other pair clears
     * the highlight.
     */
    private fun refreshDateTime() {
        val timeStartStr = binding?.tvTimeStart?.text?.toString()
        val timeEndStr = binding?.tvTimeEnd?.text?.toString()
        val currentDay = DateUtils.getStringByFormat("yyyy-MM-dd")
        val currentWeekStart = DateUtils.getFirstDayOfWeek("yyyy-MM-dd")
        val currentWeekEnd = DateUtils.getLastDayOfWeek("yyyy-MM-dd")
        val currentMonthStart = DateUtils.getFirstDayOfMonth("yyyy-MM-dd")
        val currentMonthEnd = DateUtils.getLastDayOfMonth("yyyy-MM-dd")
        when {
            // 本日
            currentDay == timeStartStr && timeEndStr == currentDay -> viewManager4Selector.selectView(
                binding?.tvTimeCurrentDay
            )

            // 本周
            currentWeekStart == timeStartStr && timeEndStr == currentWeekEnd -> viewManager4Selector.selectView(
                binding?.tvTimeCurrentWeek
            )

            // 本月
            currentMonthStart == timeStartStr && timeEndStr == currentMonthEnd -> viewManager4Selector.selectView(
                binding?.tvTimeCurrentMonth
            )

            // 全部
            else -> viewManager4Selector.cancelSelect()
        }
    }

    /**
     * Resets the views only; the stored range in otherMap stays until confirm.
     */
    private fun clickClear() {
        viewManager4Selector.cancelSelect()
        binding?.tvTimeStart?.text = ""
        binding?.tvTimeEnd?.text = ""
    }

    /**
     * Saves the range for the selected tab only. Keys are the tab name with "_start" or "_end",
     * matching what onShow reads.
     */
    private fun clickConfirm() {
        val taskAboveListActivity = activity as? TaskAboveListActivity ?: return
        val selectTabMenu = taskAboveListActivity.selectTabMenu ?: return
        val otherMap = taskAboveListActivity.otherMap
        val timeStart = binding?.tvTimeStart?.text?.toString()
        val dateStart = DateUtils.getDateByFormat(timeStart, "yyyy-MM-dd")
        val timeEnd = binding?.tvTimeEnd?.text?.toString()
        val dateEnd = DateUtils.getDateByFormat(timeEnd, "yyyy-MM-dd")
        // Both dates must parse for a range to be saved; if either side is empty or unparsable,
        // both keys are removed so no half-open range is stored.
        if (dateStart != null && dateEnd != null) {
            // A start later than the end is rejected with a toast, and nothing is saved or
            // refreshed.
            if (dateStart.time > dateEnd.time) {
                ToastUtils.showShortToast(mContext, "开始时间不能大于结束时间")
                return
            }
            // Each bound passes through getStartDate or getEndDate and is stored with a time of
            // day, the format that getDateStr expects.
            otherMap[selectTabMenu.name + "_start"] =
                DateUtils.getStringByFormat(
                    DateUtils.getStartDate(dateStart),
                    "yyyy-MM-dd HH:mm:ss"
                )
            otherMap[selectTabMenu.name + "_end"] =
                DateUtils.getStringByFormat(
                    DateUtils.getEndDate(dateEnd),
                    "yyyy-MM-dd HH:mm:ss"
                )
        } else {
            otherMap.remove(selectTabMenu.name + "_start")
            otherMap.remove(selectTabMenu.name + "_end")
        }
        // Reloads the list with the new map, updates the tab's filter indicator, then closes the
        // drawer.
        taskAboveListActivity.refresh()
        taskAboveListActivity.refreshSelectMenuFilterStatus()
        taskAboveListActivity.closeDrawerRight()
    }
}
