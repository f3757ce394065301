/*
 * Holds the five views of the view_base_progress_node layout. inflate builds the tree under a
 * RelativeLayout root and hands it to bind, which fetches an ImageView, a RelativeLayout, a
 * LinearLayout, a VerticalProgressBar and a TextView, in that order, before the constructor stores
 * them. Construction is private and reached only from bind, so every field of an instance is
 * non-null. A layout lacking any of the five ids yields an exception instead of a partial binding.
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
import com.jalleto.android.frame.phone.base.component.VerticalProgressBar;

public final class ViewBaseProgressNodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final RelativeLayout layoutLeft;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final VerticalProgressBar progressbar;

  @NonNull
  public final TextView tvTime;

  private ViewBaseProgressNodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgSelect, @NonNull RelativeLayout layoutLeft,
      @NonNull LinearLayout layoutRight, @NonNull VerticalProgressBar progressbar,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imgSelect = imgSelect;
    this.layoutLeft = layoutLeft;
    this.layoutRight = layoutRight;
    this.progressbar = progressbar;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseProgressNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseProgressNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params can come from parent even when attachToParent is false. Requesting attachment
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_base_progress_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseProgressNodeBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; leaving the block means id names the missing one.
    int id;
    missingId: {
      id = R.id.imgSelect;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.layoutLeft;
      RelativeLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layoutRight;
      LinearLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // The lookup result is cast to VerticalProgressBar on assignment, so a view of another class
      // under this id throws ClassCastException here rather than at first use.
      VerticalProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Checks run in field order, so when several ids are absent the first one reached is
      // reported; for example, imgSelect is named before tvTime. The root must be a
      // RelativeLayout, or this cast throws.
      return new ViewBaseProgressNodeBinding((RelativeLayout) rootView, imgSelect, layoutLeft,
          layoutRight, progressbar, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
