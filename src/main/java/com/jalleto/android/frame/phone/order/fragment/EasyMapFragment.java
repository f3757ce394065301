/*
 * Fragment that inflates a map layout, binds its annotated view fields through FindViewUtils, then
 * calls create() on the map view; it does no other lifecycle work.
 */
package com.jalleto.android.frame.phone.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.frame.phone.base.AppFragment;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.GMapView;

public class EasyMapFragment extends AppFragment {

     @AFindView
     private GMapView mapView;

    private MapHelper mapHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached to container here, and
        // its root's XML layout params are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_map_arcgis_easy,null);
        // findViews is what fills the @AFindView field mapView from the inflated view, so this
        // must run before mapView is touched.
        FindViewUtils.getInstance(mContext).findViews(view,this);
        //加载地图
        mapView.create();

        return view;
    }
}
