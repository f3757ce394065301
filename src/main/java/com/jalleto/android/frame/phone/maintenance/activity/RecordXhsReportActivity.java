/*
 * Shows a report screen whose content area hosts fragments. onCreate sets the layout and binds the
 * annotated views, then initViews registers an XhsErrorFragment in frameContent, marks tvXhsJC as
 * selected and displays that fragment. The return image closes the activity.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.maintenance.fragment.XhsErrorFragment;
import com.jalleto.android.frame.phone.maintenance.fragment.XhsRecordFragment;
import com.jalleto.android.lib.base.ViewManager4Selector;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.base.fragment.FragmentManager;
import com.jalleto.android.maintenance.R;

import java.util.ArrayList;

public class RecordXhsReportActivity extends AppServiceProjectActivity {
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    @AFindView
    private TextView tvXhsJC;
    private ViewManager4Selector manager4Selector;
    private FragmentManager fragmentManager;

    private XhsErrorFragment xhsErrorFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_xhs_report);
        // View binding has to run before initViews, which passes tvXhsJC to the selector and would
        // otherwise get null.
        FindViewUtils.getInstance(this).findViews(this, this);
        initViews();
    }



    private void initViews() {
        manager4Selector = new ViewManager4Selector();
        fragmentManager = FragmentManager.createFragmentManager(this);
        ArrayList<Fragment> list = new ArrayList<>();
        xhsErrorFragment = new XhsErrorFragment();
        list.add(xhsErrorFragment);
        // The fragment is registered with the manager here, before showFragment selects it by
        // class.
        fragmentManager.addList(list, R.id.frameContent);
        manager4Selector.selectView(tvXhsJC);
        fragmentManager.showFragment(XhsErrorFragment.class, new Bundle(), null);
    }

    private void showXhsJC() {
        // Restores the same selection and fragment that initViews sets up as the starting state.
        manager4Selector.selectView(tvXhsJC);
        fragmentManager.showFragment(XhsErrorFragment.class, new Bundle(), null);
    }
    private void showXhsCJ() {
        fragmentManager.showFragment(XhsRecordFragment.class, new Bundle(), null);
    }
    /**
     * Bound to imgReturn by the method name given in its AFindView onClick, so the name and the
     * public (View) signature must stay as they are.
     */
    public void clickReturn(View view) {
        finish();
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
