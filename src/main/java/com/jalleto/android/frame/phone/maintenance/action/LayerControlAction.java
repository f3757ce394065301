/*
 * Map action that, after the base execute has run, builds a layer-control popup for the map
 * activity and shows it anchored to the left of the view that triggered the action.
 */
package com.jalleto.android.frame.phone.maintenance.action;

import android.os.Bundle;

import com.jalleto.android.frame.phone.base.map.MapExecuteAction;
import com.jalleto.android.frame.phone.maintenance.popup.LayerControlPopupWindow;

public class LayerControlAction extends MapExecuteAction {

    @Override
    public void execute(boolean activated, Object data, Bundle args) {
        super.execute(activated, data, args);
        LayerControlPopupWindow actionBarPopupWindow = new LayerControlPopupWindow(mapActivity,null);
        actionBarPopupWindow.showLeft(getTriggerView());
    }
}
