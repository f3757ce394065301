/*
 * Binds the view_base_table_content_label_item layout, keeping its LinearLayout root plus an
 * ImageView, a TextView and a plain View found beneath it. inflate creates the tree and passes it
 * to bind, whose lookups, in that order, decide whether the constructor runs. Any absent id ends
 * in an exception instead of a binding.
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

public final class ViewBaseTableContentLabelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final TextView tvShow;

  /**
   * Typed as View, so any widget class under R.id.viewShow is accepted; only its presence is
   * checked.
   */
  @NonNull
  public final View viewShow;

  private ViewBaseTableContentLabelItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgShow, @NonNull TextView tvShow, @NonNull View viewShow) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.tvShow = tvShow;
    this.viewShow = viewShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseTableContentLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseTableContentLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.view_base_table_content_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseTableContentLabelItemBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; leaving the block means id names the missing one.
    int id;
    missingId: {
      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.tvShow;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.viewShow;
      View viewShow = ViewBindings.findChildViewById(rootView, id);
      if (viewShow == null) {
        break missingId;
      }

      // The root cast demands a LinearLayout and throws ClassCastException for any other root.
      return new ViewBaseTableContentLabelItemBinding((LinearLayout) rootView, imgShow, tvShow,
          viewShow);
    }
    // Example: imgShow is present but tvShow is absent, so id stays at R.id.tvShow, viewShow is
    // never searched, and the message names tvShow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
