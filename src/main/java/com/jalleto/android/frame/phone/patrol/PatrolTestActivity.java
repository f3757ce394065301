/*
 * Shows the activity_patrol_detail layout with no data bound and no listeners, and returns false
 * from isImmersionLayout.
 */
package com.jalleto.android.frame.phone.patrol;

import android.os.Bundle;

import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.patrol.R;

public class PatrolTestActivity extends AppServiceProjectActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_detail);

    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
