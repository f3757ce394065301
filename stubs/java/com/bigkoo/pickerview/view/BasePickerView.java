// Replacement for Android-PickerView's base view: shows the wheels in a dialog with title, cancel and submit.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    protected final PickerOptions options;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
    }

    /** The wheels, set to the current selection. */
    protected abstract View createWheels(Context context);

    /** Hands the picked value to the listener. */
    protected abstract void returnData(View v);

    protected NumberPicker createWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has setTextSize only from API 29 (Q), so older devices ignore
        // textSizeContent here, while the library's own wheel view applies it on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    /** Sets a wheel's range (and labels, if given), its value clamped to the range. */
    protected static void setRange(NumberPicker wheel, int min, int max, String[] labels, int value, boolean cyclic) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(min, Math.min(value, max)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void show() {
        Context context = options.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(createWheels(context))
                .setNegativeButton(options.textContentCancel != null ? options.textContentCancel : "取消", null)
                .setPositiveButton(options.textContentConfirm != null ? options.textContentConfirm : "确定",
                        (dialog, which) -> returnData(((AlertDialog) dialog).getButton(which)));
        if (options.textContentTitle != null) {
            TextView title = new TextView(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, 0);
            title.setGravity(Gravity.CENTER);
            title.setText(options.textContentTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
            title.setTextColor(options.textColorTitle);
            builder.setCustomTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        // The library puts a non-dialog picker in the activity's own window; this stub always
        // opens an AlertDialog, only moved to the bottom and widened.
        if (!options.isDialog && window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        if (!options.isDialog && window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
