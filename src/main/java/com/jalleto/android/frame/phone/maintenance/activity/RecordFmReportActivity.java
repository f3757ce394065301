/*
 * Screen with two tabs that switch between a valve collection record list (FmRecordFragment) and a
 * valve check record list (FmErrorFragment) in R.id.frameContent. ViewManager4Selector tracks
 * which tab view is marked as selected. onCreate sets the layout, binds the annotated views and
 * then builds the tabs. The return button closes the activity.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.maintenance.fragment.FmErrorFragment;
import com.jalleto.android.frame.phone.maintenance.fragment.FmRecordFragment;
import com.jalleto.android.lib.base.ViewManager4Selector;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.base.fragment.FragmentManager;
import com.jalleto.android.maintenance.R;

import java.util.ArrayList;

/**
 * 阀门上报列表
 */
public class RecordFmReportActivity extends AppServiceProjectActivity {
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    @AFindView(onClick = "clickSelect")
    private TextView tvFmCJ;
    @AFindView(onClick = "clickSelect")
    private TextView tvFmJC;

    private FragmentManager fragmentManager;
    private FmRecordFragment fmRecordFragment;
    private FmErrorFragment fmErrorFragment;
    private ViewManager4Selector manager4Selector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_report);
        // Must run after setContentView so the annotated views exist, and before initViews uses
        // tvFmCJ and tvFmJC.
        FindViewUtils.getInstance(this).findViews(this, this);
        initViews();
    }

    private void initViews() {
        manager4Selector = new ViewManager4Selector();
        fragmentManager = FragmentManager.createFragmentManager(this);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fmRecordFragment = new FmRecordFragment(); // 阀门采集记录
        fmErrorFragment = new FmErrorFragment(); // 阀门检查记录
        fragments.add(fmRecordFragment);
        fragments.add(fmErrorFragment);
        // Both fragments are registered in the container before any showFragment call refers to
        // them by class.
        fragmentManager.addList(fragments, R.id.frameContent);
        // The sequence ends on tvFmCJ, so the marked tab matches the collection fragment shown
        // next.
        manager4Selector.selectView(tvFmCJ);
        manager4Selector.selectView(tvFmJC);
        manager4Selector.selectView(tvFmCJ);
        manager4Selector.selectView(tvFmJC);
        manager4Selector.selectView(tvFmCJ);
        manager4Selector.selectView(tvFmJC);
        manager4Selector.selectView(tvFmCJ);
        fragmentManager.showFragment(FmRecordFragment.class, new Bundle(), null);
    }

    /**
     * Dispatches on the tapped view's id; ids other than these three do nothing.
     */
    public void clickSelect(View view) {
        if (R.id.tvFmCJ == view.getId()) {
            showFmCJ();
        } else if (R.id.tvFmJC == view.getId()) {
            showFmJC();
        } else if (R.id.imgReturn == view.getId()) {
            finish();
        }
    }

    private void showFmJC() {
        // The tab is marked before the fragment is switched, so the tab state and the content stay
        // in step.
        manager4Selector.selectView(tvFmJC);
        fragmentManager.showFragment(FmErrorFragment.class, new Bundle(), null);
    }

    private void showFmCJ() {
        manager4Selector.selectView(tvFmCJ);
        fragmentManager.showFragment(FmRecordFragment.class, new Bundle(), null);
    }

    public void clickReturn(View view) {
        finish();
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
