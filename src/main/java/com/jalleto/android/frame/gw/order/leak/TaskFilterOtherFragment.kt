/*
 * A date-range filter panel with start and end fields plus three presets for the current day, week
 * and month. onShow loads the range saved in the host LeakOrderListActivity's otherMap under keys
 * built from the selected tab's name with "_start" and "_end". Text watchers on both fields keep
 * the preset highlight matching whatever dates are shown. Confirm checks the range, writes it back
 * as "yyyy-MM-dd HH:mm:ss" strings or removes both keys, then has the activity reload, update its
 * filter status and close the right drawer.
 */
package com.jalleto.android.frame.gw.order.leak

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
import com.jalleto.android.frame.phone.order.databinding.FragmentLeakTaskFilterOtherBinding
import com.jalleto.android.lib.base.ViewManager4Selector

/**
 * 隐患任务筛选----其他
 */
class TaskFilterOtherFragment : AppFragment() {
    /**
     * Set in onCreateView and only reached through safe calls, so any handler that runs while it
     * is null does nothing.
     */
    var binding: FragmentLeakTaskFilterOtherBinding? = null
    /**
     * Groups the three preset views and reports the selected one, which timeClickListener and
     * refreshDateTime both read and change.
     */
    private val viewManager4Selector = ViewManager4Selector()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLeakTaskFilterOtherBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        // Sizes the spacer view to the status bar height; the params are assigned back so the new
        // height is applied.
        val layoutParams = binding?.viewImmersion?.layoutParams
        if (layoutParams != null) layoutParams.height = barHeight
        binding?.viewImmersion?.layoutParams = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Later handlers cast activity to AppActivity, so nothing is wired up when there is no
        // live activity.
        if (activity == null || activity?.isFinishing == true) return

        binding?.tvTimeStart?.setOnClickListener {
            // The picker opens on the date parsed from the field, and the chosen date is written
            // back as text, which fires the watcher below.
            ViewInitUtils.showTimePick(
                activity as AppActivity,
                "yyyy-MM-dd",
                DateUtils.getDateByFormat(
                    binding?.tvTimeStart?.text?.toString(),
                    "yyyy-MM-dd"
                ),
                null,
                null
            ) { date -> binding?.tvTimeStart?.text = DateUtils.getStringByFormat(date, "yyyy-MM-dd") }
        }

        binding?.tvTimeEnd?.setOnClickListener {
            ViewInitUtils.showTimePick(
                activity as AppActivity,
                "yyyy-MM-dd",
                DateUtils.getDateByFormat(
                    binding?.tvTimeEnd?.text?.toString(),
                    "yyyy-MM-dd"
                ),
                null,
                null
            ) { date -> binding?.tvTimeEnd?.text = DateUtils.getStringByFormat(date, "yyyy-MM-dd") }
        }

        // Each text change runs refreshDateTime, whether it comes from the picker, a preset,
        // onShow or clear, so the highlight always reflects the current dates.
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
        // The selector must know these views before the click listeners below or refreshDateTime
        // can select them.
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

    /**
     * Kotlin runs this initializer during construction, so it is set before onViewCreated uses it.
     */
    private val timeClickListener = View.OnClickListener { v ->
        viewManager4Selector.selectOrCancel(v)
        // The fields are filled from whatever the selector reports after the toggle; if it reports
        // none of the three presets, both fields are emptied.
        if (viewManager4Selector.getSelectView() == binding?.tvTimeCurrentDay) {
            binding?.tvTimeStart?.text = DateUtils.getStringByFormat("yyyy-MM-dd")
            binding?.tvTimeEnd?.text = DateUtils.getStringByFormat("yyyy-MM-dd")
        } else if (viewManager4Selector.getSelectView() == binding?.tvTimeCurrentWeek) {
            binding?.tvTimeStart?.text = DateUtils.getFirstDayOfWeek("yyyy-MM-dd")
            binding?.tvTimeEnd?.text = DateUtils.getLastDayOfWeek("yyyy-MM-dd")
        } else if (viewManager4Selector.getSelectView() == binding?.tvTimeCurrentMonth) {
            binding?.tvTimeStart?.text = DateUtils.getFirstDayOfMonth("yyyy-MM-dd")
            binding?.tvTimeEnd?.text = DateUtils.getLastDayOfMonth("yyyy-MM-dd")
        } else {
            binding?.tvTimeStart?.text = ""
            binding?.tvTimeEnd?.text = ""
        }
    }

    override fun onShow(data: Bundle?, `object`: Any?, isFirst: Boolean) {
        super.onShow(data, `object`, isFirst)
        // Only a LeakOrderListActivity with a selected tab provides stored values; otherwise the
        // fields keep their current text.
        val activity = activity as? LeakOrderListActivity ?: return
        val selectTabMenu = activity.selectTabMenu ?: return
        val otherMap = activity.otherMap
        // A missing key gives null, which leaves the field empty.
        binding?.tvTimeStart?.text =
            getDateStr(otherMap[selectTabMenu.name + "_start"])
        binding?.tvTimeEnd?.text =
            getDateStr(otherMap[selectTabMenu.name + "_end"])
    }

    /**
     * Stored values carry a time part, so they are parsed with the full pattern and shown as the
     * day only.
     */
    private fun getDateStr(dateStr: String?): String? {
        val time = dateStr ?: return null
        val date = DateUtils.getDateByFormat(time, "yyyy-MM-dd HH:mm:ss")
        return DateUtils.getStringByFormat(date, "yyyy-MM-dd")
    }

    /**
     * Compares the shown strings with today's preset ranges in the order day, week, month; the
     * first exact match is highlighted.
     */
    private fun refreshDateTime() {
        val startTime = binding?.tvTimeStart?.text?.toString()
        val endTime = binding?.tvTimeEnd?.text?.toString()

        val currentDay = DateUtils.getStringByFormat("yyyy-MM-dd")
        val currentWeekStart = DateUtils.getFirstDayOfWeek("yyyy-MM-dd")
        val currentWeekEnd = DateUtils.getLastDayOfWeek("yyyy-MM-dd")
        val currentMonthStart = DateUtils.getFirstDayOfMonth("yyyy-MM-dd")
        val currentMonthEnd = DateUtils.getLastDayOfMonth("yyyy-MM-dd")

        // A range that matches no preset exactly, such as the start of the week through today,
        // falls through and clears the highlight.
        if (currentDay == startTime && endTime == currentDay) {
            viewManager4Selector.selectView(binding?.tvTimeCurrentDay)
        } else if (currentWeekStart == startTime && endTime == currentWeekEnd) {
            viewManager4Selector.selectView(binding?.tvTimeCurrentWeek)
        } else if (currentMonthStart == startTime && endTime == currentMonthEnd) {
            viewManager4Selector.selectView(binding?.tvTimeCurrentMonth)
        } else {
            viewManager4Selector.cancelSelect()
        }
    }

    /**
     * Only the view is reset; otherMap keeps its values until confirm is pressed.
     */
    private fun clickClear() {
        viewManager4Selector.cancelSelect()
        binding?.tvTimeStart?.text = ""
        binding?.tvTimeEnd?.text = ""
    }

    private fun clickConfirm() {
        val activity = activity as? LeakOrderListActivity ?: return
        val selectTabMenu = activity.selectTabMenu ?: return
        val otherMap = activity.otherMap

        val startDate =
            DateUtils.getDateByFormat(binding?.tvTimeStart?.text?.toString(), "yyyy-MM-dd")
        val endDate =
            DateUtils.getDateByFormat(binding?.tvTimeEnd?.text?.toString(), "yyyy-MM-dd")
        // If either field gives no parseable date, both keys are removed, so a half-filled range
        // applies no date filter at all.
        if (startDate == null || endDate == null) {
            otherMap.remove(selectTabMenu.name + "_start")
            otherMap.remove(selectTabMenu.name + "_end")
        } else {
            // Equal dates pass; a start later than the end shows a toast and returns without
            // saving or closing the drawer.
            if (startDate.time > endDate.time) {
                ToastUtils.showShortToast(mContext, "开始时间不能大于结束时间")
                return
            }
            // Dates pass through getStartDate and getEndDate and are stored with the time pattern
            // that getDateStr parses when the panel is shown again.
            otherMap[selectTabMenu.name + "_start"] =
                DateUtils.getStringByFormat(
                    DateUtils.getStartDate(startDate),
                    "yyyy-MM-dd HH:mm:ss"
                )
            otherMap[selectTabMenu.name + "_end"] =
                DateUtils.getStringByFormat(
                    DateUtils.getEndDate(endDate),
                    "yyyy-MM-dd HH:mm:ss"
                )
        }
        // The list is reloaded with the updated map before the filter status is refreshed and the
        // drawer is closed.
        activity.refresh()
        activity.refreshSelectMenuFilterStatus()
        activity.closeDrawerRight()
    }
}
