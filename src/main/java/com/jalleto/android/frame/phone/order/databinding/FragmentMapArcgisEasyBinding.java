/*
 * Gives typed access to the GMapView child of the fragment_map_arcgis_easy layout, whose root is a
 * LinearLayout. Both inflate overloads pass the inflated root to bind, which throws if mapView is
 * absent, so a constructed binding always holds it.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.lib.esri.GMapView;

public final class FragmentMapArcgisEasyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GMapView mapView;

  private FragmentMapArcgisEasyBinding(@NonNull LinearLayout rootView, @NonNull GMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapArcgisEasyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no layout params to give the root, so its layout_
    // attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapArcgisEasyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; a parent only supplies layout params, and attaching with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_map_arcgis_easy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapArcgisEasyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    missingId: {
      // The lookup searches the root's descendants for R.id.mapView; if none is found, the block
      // is left with id still set for the error message.
      id = R.id.mapView;
      GMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new FragmentMapArcgisEasyBinding((LinearLayout) rootView, mapView);
    }
    // The numeric id is resolved to its package:type/entry name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
