/*
 * Gives typed access to the pop_base_map_layer layout, a LinearLayout root with two child
 * LinearLayouts, layoutShow1 and layoutShow2. Inflating passes the root to bind, which finds both
 * children in that order and calls the private constructor only when both exist.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class PopBaseMapLayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutShow1;

  @NonNull
  public final LinearLayout layoutShow2;

  private PopBaseMapLayerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutShow1, @NonNull LinearLayout layoutShow2) {
    this.rootView = rootView;
    this.layoutShow1 = layoutShow1;
    this.layoutShow2 = layoutShow2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBaseMapLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBaseMapLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater's result the layout root for bind; parent only shapes its layout
    // parameters.
    View root = inflater.inflate(R.layout.pop_base_map_layer, parent, false);
    // When true, parent must be non-null since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBaseMapLayerBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // With layoutShow1 absent the block is left before layoutShow2 is checked, so the message
    // names layoutShow1 even if both are missing.
    missingId: {
      id = R.id.layoutShow1;
      LinearLayout layoutShow1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutShow1 == null) {
        break missingId;
      }

      id = R.id.layoutShow2;
      LinearLayout layoutShow2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutShow2 == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; another root type throws ClassCastException.
      return new PopBaseMapLayerBinding((LinearLayout) rootView, layoutShow1, layoutShow2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
