// Replacement for Android-PickerView's time picker: a wheel for each field the type shows (year to second), within the given range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    protected View createWheels(Context context) {
        if (options.date != null) {
            calendar.setTimeInMillis(options.date.getTimeInMillis());
        }
        calendar.set(Calendar.MILLISECOND, 0);
        clampToRange();
        // Only the year wheel is limited by startDate and endDate; month, day and time wheels
        // always span their full range, unlike the library, which narrows them in the boundary
        // year, month and day, so an out-of-range pick is only pulled back to the nearest bound on
        // submit.
        int[] min = {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100, 12,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = createWheel(context);
            wheels[i] = wheel;
            int value = calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            setRange(wheel, min[i], max[i], null, value, options.cyclicTime);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> readWheels());
            int visibility = options.type[i] ? View.VISIBLE : View.GONE;
            wheel.setVisibility(visibility);
            row.addView(wheel);
            String label = LABELS[i];
            if (options.isCenterLabel) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setVisibility(visibility);
                row.addView(labelView);
            } else {
                wheel.setFormatter(v -> v + label);
            }
        }
        return row;
    }

    /** Takes the wheels' values into the calendar, keeping the day within the picked month. */
    private void readWheels() {
        int day = wheels[2].getValue();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, wheels[0].getValue());
        calendar.set(Calendar.MONTH, wheels[1].getValue() - 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(wheels[2], 1, maxDay, null, day, options.cyclicTime);
        for (int i = 2; i < 6; i++) {
            calendar.set(FIELDS[i], wheels[i].getValue());
        }
    }

    private void clampToRange() {
        if (options.startDate != null && calendar.before(options.startDate)) {
            calendar.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && calendar.after(options.endDate)) {
            calendar.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    @Override
    protected void returnData(View v) {
        readWheels();
        clampToRange();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(calendar.getTime(), v);
        }
    }
}
