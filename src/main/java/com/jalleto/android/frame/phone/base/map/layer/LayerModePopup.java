/*
 * Popup that switches the map between online and offline layers. When its view is built, it binds
 * the radio buttons, presets them from the stored mode (online if none is stored) and then
 * attaches a listener. A change of selection starts the matching copy through GMobileConfigUtils
 * and closes the popup. The copy's callback shows a toast, saves the mode through MapLayerMode,
 * sets the map query type and reloads GMobile.db into the map view.
 */
package com.jalleto.android.frame.phone.base.map.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.frame.phone.base.AppPopup;
import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.utils.GMobileConfigUtils;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.GMapView;
import com.jalleto.android.lib.esri.IGMapQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * <pre>
 * 功能介绍: 地图离线或者在线的弹窗
 * </pre>
 */
public class LayerModePopup extends AppPopup {

    /**
     * Set by the constructor and never reassigned. Its query type and loaded database change
     * inside the switch callbacks.
     */
    private GMapView gMapView;

    @AFindView private RadioGroup rg_mode;
    @AFindView private RadioButton rb_online;
    @AFindView private RadioButton rb_offline;

    public LayerModePopup(Context context, GMapView gMapView) {
        super(context);
        this.gMapView = gMapView;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.pop_base_map_mode_control, null, false);
        // Views have to be bound before initView, because initView uses rg_mode, rb_online and
        // rb_offline.
        FindViewUtils.getInstance(getContext()).findViews(contentView, this);
        initView();
        return contentView;
    }

    @Override
    protected void onDestroy() {

    }

    private void initView() {
        // Any stored value other than MODE_ONLINE, in any letter case, is treated as offline, and
        // a missing entry counts as online.
        boolean isOnline = MapLayerMode.MODE_ONLINE.equalsIgnoreCase(SPUtils.getPrefString(getContext(), MapLayerMode.MODE_KEY, MapLayerMode.MODE_ONLINE));

        if (isOnline) {
            rb_online.setChecked(true);
            rb_offline.setChecked(false);
        } else {
            rb_online.setChecked(false);
            rb_offline.setChecked(true);
        }

        // The listener is attached after the initial setChecked calls, so presetting the buttons
        // does not start a switch.
        rg_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than rb_online goes to the offline path.
                if (i == R.id.rb_online) {
                    switch2Online();
                } else {
                    switch2Offline();
                }
                dismiss();
            }
        });
    }

    private void switch2Online() {
        // The mode is saved and the map reloaded only inside this callback, so the stored
        // preference changes only when copyOnlineMap invokes it.
        GMobileConfigUtils.INSTANCE.copyOnlineMap(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShortToast(getContext(), "切换在线模式");
                MapLayerMode.setLayerMode(getContext(), MapLayerMode.MODE_ONLINE);
                gMapView.getGmapQuery().setQueryType(IGMapQuery.Type.ONLINE);
                // The online and offline paths pass the same database name; they differ only in
                // the copy call, the saved mode and the query type.
                gMapView.replace("GMobile.db");
                return null;
            }
        });
    }

    private void switch2Offline() {
        GMobileConfigUtils.INSTANCE.copyOfflineMap(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShortToast(getContext(), "切换离线模式");
                MapLayerMode.setLayerMode(getContext(), MapLayerMode.MODE_OFFLINE);
                gMapView.getGmapQuery().setQueryType(IGMapQuery.Type.OFFLINE);
                gMapView.replace("GMobile.db");
                return null;
            }
        });
    }

    public void showLeftDown(View view) {
        // Shifting x by minus the popup width and y by minus the anchor height puts the popup's
        // right edge at the anchor's left and its top at the anchor's top. For example, a 720 px
        // width and a 100 px anchor give offsets of (-720, -100).
        showAsDropDown(view, -getWidth(), -view.getHeight());
    }

    @Override
    public int getWidth() {
        // getDimension returns pixels as a float, and the cast drops the fraction.
        return (int)getContext().getResources().getDimension(R.dimen.dip_360);
    }
}
