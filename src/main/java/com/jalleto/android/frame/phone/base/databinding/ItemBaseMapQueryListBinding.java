/*
 * Gives typed access to the item_base_map_query_list layout, whose root is a RelativeLayout. It
 * holds an ImageView, a LinearLayout, a nested RelativeLayout and three TextViews. Both inflate
 * overloads pass the inflated root to bind, which resolves all six children in a fixed order and
 * only then calls the private constructor, so a built instance has every view present.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ItemBaseMapQueryListBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot can return it without a cast. Bind's cast is what
   * guarantees the type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final RelativeLayout layoutShow;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  private ItemBaseMapQueryListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgShow, @NonNull LinearLayout layoutDetail,
      @NonNull RelativeLayout layoutShow, @NonNull TextView tvShow, @NonNull TextView tvShow1,
      @NonNull TextView tvShow2) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.layoutDetail = layoutDetail;
    this.layoutShow = layoutShow;
    this.tvShow = tvShow;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseMapQueryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseMapQueryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means the returned View is the layout root, which bind must
    // receive.
    View root = inflater.inflate(R.layout.item_base_map_query_list, parent, false);
    // Needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseMapQueryListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookup order is imgShow, layoutDetail, layoutShow, tvShow, tvShow1, tvShow2. If imgShow is
    // found but layoutDetail and tvShow2 are absent, the break happens at layoutDetail and only
    // that ID is named.
    missingId: {
      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.layoutDetail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layoutShow;
      RelativeLayout layoutShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutShow == null) {
        break missingId;
      }

      id = R.id.tvShow;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tvShow1;
      TextView tvShow1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow1 == null) {
        break missingId;
      }

      id = R.id.tvShow2;
      TextView tvShow2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow2 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a LinearLayout root here throws
      // ClassCastException.
      return new ItemBaseMapQueryListBinding((RelativeLayout) rootView, imgShow, layoutDetail,
          layoutShow, tvShow, tvShow1, tvShow2);
    }
    // Reached only by break, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
