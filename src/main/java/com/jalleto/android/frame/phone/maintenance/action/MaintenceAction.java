/*
 * Map action that opens the report main popup at the bottom of the screen, using a private helper
 * that reads the default display's metrics to get the screen height.
 */
package com.jalleto.android.frame.phone.maintenance.action;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jalleto.android.frame.phone.base.map.MapExecuteAction;
import com.jalleto.android.frame.phone.maintenance.popup.ReportMainPopupWindow;

public class MaintenceAction extends MapExecuteAction {

    @Override
    public void execute(boolean activated, Object data, Bundle args) {
        super.execute(activated, data, args);
        ReportMainPopupWindow mainPopupWindow = new ReportMainPopupWindow(mapActivity,null);
        DisplayMetrics displayMetrics = getDisplayMetrics(mContext);
        // The y offset is the screen height minus the popup height, so the popup's bottom meets
        // the screen's bottom: with a 1920 px screen and a 600 px popup the popup is placed at y =
        // 1320.
        mainPopupWindow.showXY(getTriggerView(), 0, displayMetrics.heightPixels - mainPopupWindow.getPopupHeight());
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm;
    }
}
