/*
 * Robolectric tests for lib.base. FormActivity builds its layout in code and then calls
 * FindViewUtils.findViews. The first test checks that @AFindView fields get the views whose ids
 * match the field names, that a field with no matching view stays null, and that onClick names the
 * handler. The second starts two requests with callbacks and feeds their results back in reverse
 * order, checking that each result reaches the callback of its own intent and that a repeated
 * result is dropped.
 */
package com.jalleto.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalleto.android.frame.phone.R;
import com.jalleto.android.lib.base.BaseActivity;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** lib.base: @AFindView view and click binding, and the execute manager's result dispatch. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBindingTest {

    public static class FormActivity extends BaseActivity {
        /**
         * With no arguments, the field is bound to the view whose id is named like the field, here
         * R.id.tvTaskDate.
         */
        @AFindView
        TextView tvTaskDate;
        /**
         * onClick gives the name of the method to call when the bound view is clicked.
         */
        @AFindView(onClick = "clickSelect")
        LinearLayout layoutTaskDate;
        /**
         * No view with this name is added to the layout, so the field stays null.
         */
        @AFindView
        TextView notInLayout;
        /**
         * Set by clickSelect so the test can check which view was clicked.
         */
        View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            TextView date = new TextView(this);
            date.setId(R.id.tvTaskDate);
            LinearLayout row = new LinearLayout(this);
            row.setId(R.id.layoutTaskDate);
            root.addView(date);
            root.addView(row);
            setContentView(root);
            // Has to run after setContentView, because the views must already be in the hierarchy
            // to be found.
            FindViewUtils.getInstance(this).findViews(this, this);
        }

        void clickSelect(View v) {
            clicked = v;
        }
    }

    @Test
    public void findViewsAssignsFieldsByIdNameAndBindsClick() {
        FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.tvTaskDate), activity.tvTaskDate);
        assertNull(activity.notInLayout);
        activity.layoutTaskDate.performClick();
        assertSame(activity.layoutTaskDate, activity.clicked);
    }

    @Test
    public void activityResultGoesOnceToTheCallbackOfItsRequest() {
        FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        Intent one = new Intent("pick.one");
        Intent two = new Intent("pick.two");
        // One request goes through getExecuteIntent().startActivity and the other through the
        // activity's own startActivity(intent, callback); the test checks that both callbacks
        // fire.
        activity.getExecuteIntent().startActivity(one, (code, data) -> got.add("one:" + code + ":" + data.getStringExtra("v")));
        activity.startActivity(two, (code, data) -> got.add("two:" + code));
        ShadowActivity shadow = shadowOf(activity);
        // The cancelled result carries null data, which the callback for two never reads.
        shadow.receiveResult(two, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(one, Activity.RESULT_OK, new Intent().putExtra("v", "x"));
        // A second result for the same intent does not reach the callback again, so got ends with
        // exactly "two:0" and "one:-1:x" (RESULT_CANCELED is 0, RESULT_OK is -1).
        shadow.receiveResult(one, Activity.RESULT_OK, new Intent().putExtra("v", "y"));
        assertEquals(List.of("two:0", "one:-1:x"), got);
    }
}
