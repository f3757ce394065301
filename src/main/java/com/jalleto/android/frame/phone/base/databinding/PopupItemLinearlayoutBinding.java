/*
 * Gives typed access to popup_item_linearlayout, a LinearLayout root holding a TextView, tvShow,
 * and a view typed only as View, viewShow. The inflate overloads produce the tree, and bind
 * resolves tvShow then viewShow. bind returns a binding only when both exist; otherwise it throws
 * NullPointerException with the first missing id's resource name.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class PopupItemLinearlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvShow;

  /**
   * Typed as plain View, so bind accepts any kind of view with the id viewShow and callers get
   * only the View methods.
   */
  @NonNull
  public final View viewShow;

  private PopupItemLinearlayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvShow,
      @NonNull View viewShow) {
    this.rootView = rootView;
    this.tvShow = tvShow;
    this.viewShow = viewShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupItemLinearlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupItemLinearlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lends its layout params; the root joins parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.popup_item_linearlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupItemLinearlayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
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

      // The root cast throws ClassCastException if bind was given a view other than a
      // LinearLayout.
      return new PopupItemLinearlayoutBinding((LinearLayout) rootView, tvShow, viewShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
