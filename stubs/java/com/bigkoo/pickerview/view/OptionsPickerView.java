// Replacement for Android-PickerView's option picker: up to three linked wheels, each listing the children of the item picked on the left.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Arrays;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<? extends T> items1;
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    public void setSelectOptions(int... selected) {
        Arrays.fill(options.selectOptions, 0);
        System.arraycopy(selected, 0, options.selectOptions, 0, Math.min(selected.length, 3));
    }

    @Override
    protected View createWheels(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int level = 0; level < 3; level++) {
            wheels[level] = createWheel(context);
            final int next = level + 1;
            wheels[level].setOnValueChangedListener((picker, oldVal, newVal) -> {
                for (int i = next; i < 3; i++) {
                    fill(i, options.restoreItem ? 0 : wheels[i].getValue());
                }
            });
            row.addView(wheels[level], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            fill(level, options.selectOptions[level]);
        }
        return row;
    }

    private List<?> itemsAt(int level) {
        List<?> items = items1;
        if (level >= 1) {
            items = items2 == null || selected(0) >= items2.size() ? null : items2.get(selected(0));
        }
        if (level == 2) {
            List<? extends List<? extends T>> parent = items3 == null || selected(0) >= items3.size() ? null : items3.get(selected(0));
            items = parent == null || selected(1) >= parent.size() ? null : parent.get(selected(1));
        }
        return items;
    }

    private void fill(int level, int value) {
        List<?> items = itemsAt(level);
        NumberPicker wheel = wheels[level];
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels are always the item's toString; the library first uses getPickerViewText()
            // when an item implements IPickerViewData, so such items show different text here.
            labels[i] = String.valueOf(items.get(i));
        }
        setRange(wheel, 0, labels.length - 1, labels, value, options.cyclic[level]);
        wheel.setVisibility(View.VISIBLE);
    }

    private int selected(int level) {
        return wheels[level].getVisibility() == View.VISIBLE ? wheels[level].getValue() : 0;
    }

    @Override
    protected void returnData(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(selected(0), selected(1), selected(2), v);
        }
    }
}
