/*
 * Hosts two fragments in one content frame and switches between them with two tab labels: a record
 * screen and an error screen. onCreate binds the annotated views, then initViews registers both
 * fragments with the fragment manager and shows the record fragment with its tab highlighted.
 * After that, tab clicks go through clickSelect, which always updates the selector highlight and
 * the shown fragment together. The return arrow closes the activity.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.maintenance.fragment.MeterErrorFragment;
import com.jalleto.android.frame.phone.maintenance.fragment.MeterRecordFragment;
import com.jalleto.android.lib.base.ViewManager4Selector;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.base.fragment.FragmentManager;
import com.jalleto.android.maintenance.R;

import java.util.ArrayList;

/**
 * 采集与监测功能菜单选择
 */

public class RecordMeterReportActivity extends AppServiceProjectActivity {
    @AFindView(onClick = "clickSelect")
    private TextView tvCJ;
    @AFindView(onClick = "clickSelect")
    private TextView tvJC;
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    private MeterRecordFragment meterRecordFragment;
    private MeterErrorFragment meterErrorFragment;
    private ViewManager4Selector manager4Selector;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_report);
        // Must run after setContentView, since the annotated fields and their onClick handlers can
        // only be bound once the layout is inflated; initViews relies on tvCJ and tvJC being
        // non-null.
        FindViewUtils.getInstance(this).findViews(this, this);
        initViews();
    }

    private void initViews() {
        manager4Selector = new ViewManager4Selector();
        fragmentManager = FragmentManager.createFragmentManager(this);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        meterRecordFragment = new MeterRecordFragment();
        meterErrorFragment = new MeterErrorFragment();
        fragmentList.add(meterRecordFragment);
        fragmentList.add(meterErrorFragment);
        // Both fragments are registered up front so later showFragment calls only switch between
        // existing instances by class.
        fragmentManager.addList(fragmentList, R.id.frameContent);
        // The last call in this sequence selects tvCJ, so the highlighted tab matches the record
        // fragment shown just below.
        manager4Selector.selectView(tvCJ);
        manager4Selector.selectView(tvJC);
        manager4Selector.selectView(tvCJ);
        manager4Selector.selectView(tvJC);
        manager4Selector.selectView(tvCJ);
        manager4Selector.selectView(tvJC);
        manager4Selector.selectView(tvCJ);
        fragmentManager.showFragment(MeterRecordFragment.class, new Bundle(), null);
    }

    /**
     * Picks the tab by the clicked view's id; a view whose id matches none of the branches changes
     * nothing.
     */
    public void clickSelect(View view) {
        if (R.id.tvCJ == view.getId()) {
            showCJ();
        } else if (R.id.tvJC == view.getId()) {
            showJC();
        } else if (R.id.imgReturn == view.getId()) {
            finish();
        }
    }

    /**
     * Highlight and fragment change together so the selected tab always names the fragment on
     * screen.
     */
    private void showJC() {
        manager4Selector.selectView(tvJC);
        fragmentManager.showFragment(MeterErrorFragment.class, new Bundle(), null);
    }

    private void showCJ() {
        manager4Selector.selectView(tvCJ);
        fragmentManager.showFragment(MeterRecordFragment.class, new Bundle(), null);
    }

    public void clickReturn(View view) {
        this.finish();
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
