/*
 * Shows a date-range filter panel inside TaskListActivity, with start and end date fields, three
 * quick-pick buttons for today, this week and this month, and clear and confirm actions. onShow
 * loads the stored range for the currently selected tab from the activity's otherMap, keyed by the
 * tab name plus "_start" or "_end". The quick-pick buttons and the text watchers on the date
 * fields keep each other in step through viewManager4Selector. Confirm writes the range back to
 * otherMap as "yyyy-MM-dd HH:mm:ss" strings, or removes it, and then asks the activity to refresh
 * and close its right drawer.
 */
package com.jalleto.android.frame.gw.order.repair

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

class TaskFilterOtherFragment : AppFragment() {

    /**
     * Set in onCreateView, so every later access goes through safe calls and does nothing if the
     * view is not inflated.
     */
    var binding: FragmentOrderTaskFilterOtherBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOrderTaskFilterOtherBinding.inflate(inflater, container, false)
        return binding?.root
    }


    /**
     * 沉浸式状态栏
     */
    override fun immersionLayoutInit(statusBarHeight: Int) {
        super.immersionLayoutInit(statusBarHeight)

        // Resizes the placeholder view to the status bar height so the content starts below the
        // status bar; the params are reassigned so the new height takes effect.
        val layoutParams = binding?.viewImmersion?.layoutParams
        layoutParams?.height = statusBarHeight
        binding?.viewImmersion?.layoutParams = layoutParams

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached only while the host activity exists and is not finishing, since
        // the pickers cast it to AppActivity.
        if (activity != null && (activity?.isFinishing != true)) {

            binding?.tvTimeStart?.setOnClickListener {
                val dateStr = binding?.tvTimeStart?.text?.toString()
                // Opens the picker at the date currently shown in the field and writes the chosen
                // date back in "yyyy-MM-dd", the same format the watchers and clickConfirm parse.
                ViewInitUtils.showTimePick(
                    activity as AppActivity,
                    "yyyy-MM-dd",
                    DateUtils.getDateByFormat(dateStr, "yyyy-MM-dd"),
                    null,
                    null
                ) {
                    binding?.tvTimeStart?.text = DateUtils.getStringByFormat(it, "yyyy-MM-dd")
                }
            }
            binding?.tvTimeEnd?.setOnClickListener {
                val dateStr = binding?.tvTimeEnd?.text?.toString()
                ViewInitUtils.showTimePick(
                    activity as AppActivity,
                    "yyyy-MM-dd",
                    DateUtils.getDateByFormat(dateStr, "yyyy-MM-dd"),
                    null,
                    null
                ) {
                    binding?.tvTimeEnd?.text = DateUtils.getStringByFormat(it, "yyyy-MM-dd")
                }
            }
            // Any change to either field, whether typed, picked or set by a quick-pick button,
            // re-runs refreshDateTime so the highlighted button always matches the shown range.
            binding?.tvTimeStart?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    this@TaskFilterOtherFragment.refreshDateTime()
                }

            })
            binding?.tvTimeEnd?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    this@TaskFilterOtherFragment.refreshDateTime()
                }

            })
            // Registers the three quick-pick buttons as one selection group, so timeClickListener
            // and refreshDateTime can select or clear them together.
            viewManager4Selector.addView(
                binding?.tvTimeCurrentDay,
                binding?.tvTimeCurrentMonth,
                binding?.tvTimeCurrentWeek
            )

            binding?.tvTimeCurrentDay?.setOnClickListener(timeClickListener)
            binding?.tvTimeCurrentMonth?.setOnClickListener(timeClickListener)
            binding?.tvTimeCurrentWeek?.setOnClickListener(timeClickListener)

            binding?.layoutCancel?.setOnClickListener {
                clickClear()
            }
            binding?.layoutConfirm?.setOnClickListener {
                clickConfirm()
            }


        }
    }

    /**
     * Runs each time the panel is shown, so the fields reflect the stored filter of whichever tab
     * is selected now; it stops early if the host is not a TaskListActivity or no tab is selected.
     */
    override fun onShow(data: Bundle?, notice: Any?, lazyInit: Boolean) {
        super.onShow(data, notice, lazyInit)
        val taskListActivity = activity as? TaskListActivity ?: return
        val selectTabMenu = taskListActivity.selectTabMenu ?: return

        initOptionViews(taskListActivity)
        val otherTextMap = taskListActivity.otherMap
        // Stored values carry a time part while the fields show only the day, so getDateStr trims
        // them; a missing key leaves the field empty.
        binding?.tvTimeStart?.text = getDateStr(otherTextMap["${selectTabMenu.name}_start"])
        binding?.tvTimeEnd?.text = getDateStr(otherTextMap["${selectTabMenu.name}_end"])
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and reformats it as "yyyy-MM-dd"; null input gives
     * null without touching DateUtils.
     */
    private fun getDateStr(dateStr: String?): String? {
        return if (dateStr == null) null else DateUtils.getStringByFormat(
            DateUtils.getDateByFormat(
                dateStr,
                "yyyy-MM-dd HH:mm:ss"
            ), "yyyy-MM-dd"
        );
    }

    /**
     * 根据开始时间和结束时间，确定选中的按钮
     */
    private fun refreshDateTime() {
        // Compares the field texts as strings against today's day, week and month bounds in the
        // same "yyyy-MM-dd" format. Day is tested first, so a range that starts and ends today
        // highlights the day button. Any other range clears the highlight.
        val startTimeStr = binding?.tvTimeStart?.text?.toString()
        val endTimeStr = binding?.tvTimeEnd?.text?.toString()
        val currentDay = DateUtils.getStringByFormat("yyyy-MM-dd")
        val currentWeekStart = DateUtils.getFirstDayOfWeek("yyyy-MM-dd")
        val currentWeekEnd = DateUtils.getLastDayOfWeek("yyyy-MM-dd")
        val currentMonthStart = DateUtils.getFirstDayOfMonth("yyyy-MM-dd")
        val currentMonthEnd = DateUtils.getLastDayOfMonth("yyyy-MM-dd")
        if (currentDay == startTimeStr && endTimeStr == currentDay) {
            viewManager4Selector.selectView(binding?.tvTimeCurrentDay)
        } else if (currentWeekStart == startTimeStr && endTimeStr == currentWeekEnd) {
            viewManager4Selector.selectView(binding?.tvTimeCurrentWeek)
        } else if (currentMonthStart == startTimeStr && endTimeStr == currentMonthEnd) {
            viewManager4Selector.selectView(binding?.tvTimeCurrentMonth)
        } else {
            viewManager4Selector.cancelSelect()
        }
    }


    /**
     * Clearing the text also fires both watchers, which call refreshDateTime again; the filter in
     * otherMap is left unchanged until confirm.
     */
    private fun clickClear() {
        viewManager4Selector.cancelSelect()
        binding?.tvTimeStart?.text = ""
        binding?.tvTimeEnd?.text = ""
    }

    private fun clickConfirm() {
        val taskListActivity = activity as? TaskListActivity ?: return
        val selectTabMenu = taskListActivity.selectTabMenu ?: return

        val otherTextMap = taskListActivity.otherMap

        // Both fields are parsed as whole days; a start equal to the end passes the check below
        // because only a strictly greater start is rejected.
        val startTimeDate =
            DateUtils.getDateByFormat(binding?.tvTimeStart?.text?.toString(), "yyyy-MM-dd")
        val endTimeDate =
            DateUtils.getDateByFormat(binding?.tvTimeEnd?.text?.toString(), "yyyy-MM-dd")

        // If either date is null, the filter is dropped entirely, so a range with only one end
        // filled removes both keys.
        if (startTimeDate != null && endTimeDate != null) {
            if (startTimeDate.time > endTimeDate.time) {
                ToastUtils.showShortToast(mContext, "开始时间不能大于结束时间")
                return
            }
            // The start and end days are widened with getStartDate and getEndDate before storage,
            // giving the full-time form that getDateStr later trims back.
            otherTextMap.put(
                "${selectTabMenu.name}_start",
                DateUtils.getStringByFormat(
                    DateUtils.getStartDate(startTimeDate),
                    "yyyy-MM-dd HH:mm:ss"
                )
            )
            otherTextMap.put(
                "${selectTabMenu.name}_end",
                DateUtils.getStringByFormat(
                    DateUtils.getEndDate(endTimeDate),
                    "yyyy-MM-dd HH:mm:ss"
                )
            )
        } else {
            otherTextMap.remove("${selectTabMenu.name}_start")
            otherTextMap.remove("${selectTabMenu.name}_end")
        }
        // The order matters: the list is refreshed with the new map first, then the tab's filter
        // marker, and the drawer is closed last.
        taskListActivity.refresh()
        taskListActivity.refreshSelectMenuFilterStatus()
        taskListActivity.closeDrawerRight()
    }

    private fun initOptionViews(taskListActivity: TaskListActivity) {
    }

    /**
     * selectOrCancel toggles the tapped button, and the fields are then filled from whichever
     * button remains selected, or emptied if none is. The text changes fire the watchers, and
     * refreshDateTime re-selects the same button.
     */
    private val timeClickListener = View.OnClickListener {
        viewManager4Selector.selectOrCancel(it)
        val selectView = viewManager4Selector.getSelectView()

        if (selectView == binding?.tvTimeCurrentDay) {
            binding?.tvTimeStart?.text = DateUtils.getStringByFormat("yyyy-MM-dd")
            binding?.tvTimeEnd?.text = DateUtils.getStringByFormat("yyyy-MM-dd")
        } else if (selectView == binding?.tvTimeCurrentWeek) {
            binding?.tvTimeStart?.text = DateUtils.getFirstDayOfWeek("yyyy-MM-dd")
            binding?.tvTimeEnd?.text = DateUtils.getLastDayOfWeek("yyyy-MM-dd")
        } else if (selectView == binding?.tvTimeCurrentMonth) {
            binding?.tvTimeStart?.text = DateUtils.getFirstDayOfMonth("yyyy-MM-dd")
            binding?.tvTimeEnd?.text = DateUtils.getLastDayOfMonth("yyyy-MM-dd")
        } else {
            binding?.tvTimeStart?.text = ""
            binding?.tvTimeEnd?.text = ""
        }
    }

    /**
     * Declared after timeClickListener, but that lambda reads it only when clicked, so the
     * declaration order has no effect.
     */
    private val viewManager4Selector = ViewManager4Selector()
}
