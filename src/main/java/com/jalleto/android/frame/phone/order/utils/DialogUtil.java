/*
 * Dialog helpers for the order screens. Most methods pass straight through to the core DialogUtils
 * and return its Dialog. showQuickDateTimeSelectDialog builds its own date and time picker. It
 * reads the starting value from a TextView, and on confirm writes the chosen time back in the same
 * format and reports it through OnDateTimeChange.
 */
package com.jalleto.android.frame.phone.order.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 工单模块的对话框工具（进度框、提示框由core的DialogUtils显示）
 */
public class DialogUtil {

    /**
     * Used both to parse the TextView's text and to write it back, so the reopened dialog starts
     * at the last chosen time. Text in any other pattern fails to parse and falls back to now.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 日期时间选择确认回调
     */
    public interface OnDateTimeChange {
        /**
         * Receives the confirmed date. Seconds are zero and the minute matches the pickers.
         */
        void onChange(Date theDate);
    }

    /**
     * Returns the core dialog; cancelProgressDialog below closes it through the same utility, not
     * through this Dialog reference.
     */
    public static Dialog showProgressDialog(Activity activity, String text) {
        return DialogUtils.showProgressDialog(activity, text);
    }

    public static void cancelProgressDialog() {
        DialogUtils.cancelProgressDialog();
    }

    /** 只有一个确定按钮的提示框 */
    public static Dialog showAlertDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        return DialogUtils.showAlertDialog(activity, title, message, listener);
    }

    /** 确定/取消提示框，确定时回调 */
    public static Dialog showTitleMessageDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        return DialogUtils.showTitleMessageDialog(activity, title, message, listener);
    }

    /** 内容为自定义View的确定/取消对话框，确定时回调 */
    public static Dialog showTitleMessageDialogCustom(Activity activity, View contentView, String title, String message, DialogInterface.OnClickListener listener) {
        // Same as showTitleMessageDialog but passes contentView to the core overload.
        return DialogUtils.showTitleMessageDialog(activity, contentView, title, message, listener);
    }

    /**
     * 日期+时间选择框：初值取自textView(yyyy-MM-dd HH:mm，无则当前时间)，确定后写回textView并回调onChange
     */
    public static Dialog showQuickDateTimeSelectDialog(Activity activity, final TextView textView,
                                                        DatePicker.OnDateChangedListener dateListener,
                                                        TimePicker.OnTimeChangedListener timeListener,
                                                        final OnDateTimeChange onChange) {
        Calendar calendar = Calendar.getInstance();
        // Empty or unparsable text gives null, and the calendar keeps the current time.
        Date old = DateUtils.getDateByFormat(textView.getText().toString(), DATE_TIME_FORMAT);
        if (old != null) {
            calendar.setTime(old);
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar and DatePicker both count months from 0, so no offset is needed here or in
        // onClick.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), dateListener);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        // setHour and setMinute need API level 23 or higher.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        // Both listeners fire on every scroll of the pickers, before and whether or not the user
        // confirms.
        timePicker.setOnTimeChangedListener(timeListener);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The cancel button has no listener, so it only closes the dialog; the TextView and
        // callback are left alone.
        Dialog dialog = new AlertDialog.Builder(activity).setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh calendar is filled from the pickers. Seconds are set to 0, but
                        // milliseconds keep the value from getInstance.
                        Calendar c = Calendar.getInstance();
                        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        Date date = c.getTime();
                        // Write-back comes before the callback, so onChange already sees the new
                        // text.
                        textView.setText(DateUtils.getStringByFormat(date, DATE_TIME_FORMAT));
                        if (onChange != null) {
                            onChange.onChange(date);
                        }
                    }
                }).create();
        // Shown here and also returned so the caller can dismiss it.
        dialog.show();
        return dialog;
    }
}
