/*
 * Gives typed access to the fragment_base_map_simplified layout, which has a RelativeLayout root
 * holding one required map view. Both inflate overloads hand their tree to bind, which returns a
 * binding exposing the map view or throws if it is missing.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.lib.esri.GMapView;

public final class FragmentBaseMapSimplifiedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GMapView mapView;

  private FragmentBaseMapSimplifiedBinding(@NonNull RelativeLayout rootView,
      @NonNull GMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseMapSimplifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attaching, so the root is detached and has no
    // parent-derived params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseMapSimplifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView call below, which fails on a null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_base_map_simplified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseMapSimplifiedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.mapView;
      GMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast after the map view lookup has
      // succeeded.
      return new FragmentBaseMapSimplifiedBinding((RelativeLayout) rootView, mapView);
    }
    // Only the mapView lookup can break out of the block, so this message always names
    // R.id.mapView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
