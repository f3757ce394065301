/*
 * Gives typed access to the activity_leak_map layout, whose root is a RelativeLayout, by binding
 * an ImageView, a MapView and a NavBarView found by id. inflate builds the tree and delegates to
 * bind. bind returns a binding only if all three lookups succeed, and otherwise throws a
 * NullPointerException naming the missing id.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.MapView;
import com.jalleto.android.gw.base.view.NavBarView;

public final class ActivityLeakMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgReport;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final NavBarView navBarView;

  private ActivityLeakMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgReport,
      @NonNull MapView mapView, @NonNull NavBarView navBarView) {
    this.rootView = rootView;
    this.imgReport = imgReport;
    this.mapView = mapView;
    this.navBarView = navBarView;
  }

  /**
   * Typed as RelativeLayout, the same type bind casts rootView to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeakMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeakMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout parameters; adding the view to it is left to the
    // check below.
    View root = inflater.inflate(R.layout.activity_leak_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeakMapBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Views are checked in the order imgReport, mapView, navBarView. If mapView is missing, the
    // message names mapView even though imgReport was found.
    missingId: {
      id = R.id.imgReport;
      ImageView imgReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReport == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityLeakMapBinding((RelativeLayout) rootView, imgReport, mapView, navBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
