/*
 * Gives typed access to the item_base_map_menu_bottom layout: a LinearLayout root with an
 * ImageView, a nested LinearLayout and a TextView. Inflating goes through bind, which resolves the
 * three children in turn and builds the instance through the private constructor only once all are
 * found.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ItemBaseMapMenuBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final LinearLayout layoutNearby;

  @NonNull
  public final TextView tvShow;

  private ItemBaseMapMenuBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgShow,
      @NonNull LinearLayout layoutNearby, @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.layoutNearby = layoutNearby;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseMapMenuBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseMapMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned View the layout's root, which bind
    // requires. Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_base_map_menu_bottom, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseMapMenuBottomBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Checks run in the order imgShow, layoutNearby, tvShow. With layoutNearby and tvShow both
    // absent, the exception names layoutNearby alone.
    missingId: {
      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.layoutNearby;
      LinearLayout layoutNearby = ViewBindings.findChildViewById(rootView, id);
      if (layoutNearby == null) {
        break missingId;
      }

      id = R.id.tvShow;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes the layout's root is one; otherwise ClassCastException is
      // thrown.
      return new ItemBaseMapMenuBottomBinding((LinearLayout) rootView, imgShow, layoutNearby,
          tvShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
