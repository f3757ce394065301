/*
 * Binds the item_base_map_burst_list layout to typed fields: an image, a detail LinearLayout, a
 * RelativeLayout and three text views. Both inflate overloads lead to bind. bind searches beneath
 * the root for each field in declared order and builds the binding only once all six are found.
 * Otherwise it throws, naming the first id missing. getRoot returns the top RelativeLayout.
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

public final class ItemBaseMapBurstListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final LinearLayout layoutDetail;

  /**
   * Unlike the analyse-burst item bindings, layoutShow here is a descendant found by lookup, so it
   * is a different object from rootView.
   */
  @NonNull
  public final RelativeLayout layoutShow;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  private ItemBaseMapBurstListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgShow, @NonNull LinearLayout layoutDetail,
      @NonNull RelativeLayout layoutShow, @NonNull TextView tvShow,
      @NonNull TextView tvShow1, @NonNull TextView tvShow2) {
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
  public static ItemBaseMapBurstListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseMapBurstListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params suited to
    // parent but leaves adding it to the step below. attachToParent true with a null parent fails
    // at addView with NullPointerException.
    View root = inflater.inflate(R.layout.item_base_map_burst_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseMapBurstListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      // Lookups stop at the first null, so any later missing views go unreported until that one is
      // restored.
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

      // The root cast happens last. A top view of another type fails with ClassCastException only
      // after all six lookups pass.
      return new ItemBaseMapBurstListBinding((RelativeLayout) rootView, imgShow, layoutDetail,
          layoutShow, tvShow, tvShow1, tvShow2);
    }
    // Example: if imgShow, layoutDetail and layoutShow are found but tvShow is not, id holds
    // R.id.tvShow, which getResourceName turns into the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
