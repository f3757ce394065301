/*
 * Wraps the activity_core_map_select layout and exposes its LinearLayout root plus a top frame, a
 * MapView, a NavBarView and a hint TextView as final fields. The one-argument inflate passes a
 * null parent to the three-argument one. That method inflates the root detached, adds it to the
 * parent only when asked, and then binds. bind checks the four children in declaration order and
 * throws at the first one not found, so a layout that matches only in part never yields an
 * instance.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.gw.base.view.MapView;
import com.jalleto.android.gw.base.view.NavBarView;

public final class ActivityCoreMapSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final TextView tvHintSelect;

  private ActivityCoreMapSelectBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameTop, @NonNull MapView mapView, @NonNull NavBarView navBarView,
      @NonNull TextView tvHintSelect) {
    this.rootView = rootView;
    this.frameTop = frameTop;
    this.mapView = mapView;
    this.navBarView = navBarView;
    this.tvHintSelect = tvHintSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoreMapSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoreMapSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, which lets the parent supply layout
    // params even when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_core_map_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoreMapSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, and the break comes right after a failed one, so at
    // the throw id names the first missing view. For example, if navBarView is missing, frameTop
    // and mapView have been found, id is R.id.navBarView, and tvHintSelect is never searched.
    missingId: {
      id = R.id.frameTop;
      // The lookup searches the root's children and their descendants, not the root view itself.
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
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

      id = R.id.tvHintSelect;
      TextView tvHintSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvHintSelect == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all four
      // children were found.
      return new ActivityCoreMapSelectBinding((LinearLayout) rootView, frameTop, mapView, navBarView,
          tvHintSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
