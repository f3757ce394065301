/*
 * Binds the dialog_base_multi_option_select_item layout, a LinearLayout root holding imgShow,
 * layoutContent and tvShow, to public final fields. inflate builds the tree from the layout
 * resource and forwards the root to bind. Callers that inflate the layout themselves can call bind
 * on the result instead. bind resolves the three ids in declaration order and throws at the first
 * one missing, so every returned binding is complete.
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

public final class DialogBaseMultiOptionSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvShow;

  private DialogBaseMultiOptionSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgShow, @NonNull LinearLayout layoutContent, @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.layoutContent = layoutContent;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseMultiOptionSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseMultiOptionSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout parameters, but the root joins the parent only through
    // the addView branch below. That branch needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_base_multi_option_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseMultiOptionSelectItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgShow;
      // Lookup order sets which failure is reported. If imgShow and tvShow are both missing, only
      // imgShow is named.
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tvShow;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogBaseMultiOptionSelectItemBinding((LinearLayout) rootView, imgShow,
          layoutContent, tvShow);
    }
    // Only reached via a break, with id left at the failed lookup. If layoutContent is missing,
    // the message names package:id/layoutContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
