/*
 * Shows a popup menu over the patrol map with one entry that opens the sign list. Its height comes
 * from a dimension resource. Tapping the entry calls the IMenu callback passed to the constructor,
 * if one was given, and then closes the popup.
 */
package com.jalleto.android.frame.phone.patrol.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalleto.android.frame.phone.base.AppPopup;
import com.jalleto.android.maintenance.R;

/**
 * 巡视地图的菜单
 */
public class PatrolMapMenu extends AppPopup {
    private IMenu menu;

    public PatrolMapMenu(Context context, IMenu menu) {
        super(context);
        this.menu = menu;
    }

    @Override
    protected int getHeight() {
        return (int) getContext().getResources().getDimension(R.dimen.dip_80);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout params set on the root in XML are not applied.
        View contentView = inflater.inflate(com.jalleto.android.patrol.R.layout.patrol_pop_menu, null, false);
        LinearLayout layoutSignList = (LinearLayout) contentView.findViewById(com.jalleto.android.patrol.R.id.layoutSignList);
        layoutSignList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null)
                    menu.goToSignList();
                // Dismisses even when no callback is set, so a tap always closes the menu.
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    protected void onDestroy() {

    }

    /**
     * Callback for the menu's single entry; it may be null, in which case a tap only closes the
     * menu.
     */
    public interface IMenu {
        void goToSignList();
    }
}
