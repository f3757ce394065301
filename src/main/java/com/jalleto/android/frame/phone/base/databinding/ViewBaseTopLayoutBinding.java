/*
 * Gives typed access to six required children of the view_base_top_layout tree, whose root is a
 * RelativeLayout. inflate builds the tree from the resource, adds it to a parent only on request,
 * and hands it to bind. bind looks each child up by id in a fixed order and either returns a
 * binding holding all six or throws. The fields are final and set once in the private constructor,
 * so a binding keeps pointing at the views it was built with.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ViewBaseTopLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameCenter;

  @NonNull
  public final ImageView imgMenu;

  /**
   * A RelativeLayout found by id under the root; it is a separate view from the one getRoot
   * returns, even though both have the same type.
   */
  @NonNull
  public final RelativeLayout layoutBackground;

  @NonNull
  public final LinearLayout layoutLeft;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final TextView tvTitle;

  private ViewBaseTopLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameCenter, @NonNull ImageView imgMenu,
      @NonNull RelativeLayout layoutBackground, @NonNull LinearLayout layoutLeft,
      @NonNull LinearLayout layoutRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.frameCenter = frameCenter;
    this.imgMenu = imgMenu;
    this.layoutBackground = layoutBackground;
    this.layoutLeft = layoutLeft;
    this.layoutRight = layoutRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand rather than through the inflater so that bind runs on the new
    // root. With true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.view_base_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseTopLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run in the order frameCenter, imgMenu, layoutBackground, layoutLeft, layoutRight,
    // tvTitle. If imgMenu and tvTitle are both absent, the chain stops at imgMenu, so only imgMenu
    // is reported.
    missingId: {
      id = R.id.frameCenter;
      FrameLayout frameCenter = ViewBindings.findChildViewById(rootView, id);
      if (frameCenter == null) {
        break missingId;
      }

      id = R.id.imgMenu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.layoutBackground;
      RelativeLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layoutLeft;
      LinearLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layoutRight;
      LinearLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewBaseTopLayoutBinding((RelativeLayout) rootView, frameCenter, imgMenu,
          layoutBackground, layoutLeft, layoutRight, tvTitle);
    }
    // id still holds the value set before the failed lookup, and getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
