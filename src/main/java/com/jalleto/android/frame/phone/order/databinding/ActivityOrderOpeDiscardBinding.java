/*
 * Binds the views of layout activity_order_ope_discard to typed fields: a confirm button, an
 * opinion field row, a bottom container and a nav bar. Either inflate overload hands the new root
 * to bind, which checks these four children in order and throws naming the first one absent.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.gw.base.view.NavBarView;

public final class ActivityOrderOpeDiscardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnConfirm;

  @NonNull
  public final FieldView fieldOpinion;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final NavBarView navBarView;

  private ActivityOrderOpeDiscardBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnConfirm, @NonNull FieldView fieldOpinion,
      @NonNull LinearLayout layoutBottom, @NonNull NavBarView navBarView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.fieldOpinion = fieldOpinion;
    this.layoutBottom = layoutBottom;
    this.navBarView = navBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderOpeDiscardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the root then stays detached, and its XML layout
    // attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderOpeDiscardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_order_ope_discard, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderOpeDiscardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // After a break, id holds the last ID tried: with btnConfirm and field_opinion present but
    // layoutBottom absent, the message names layoutBottom and navBarView is never looked up.
    missingId: {
      id = R.id.btnConfirm;
      ButtonView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.field_opinion;
      FieldView fieldOpinion = ViewBindings.findChildViewById(rootView, id);
      if (fieldOpinion == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityOrderOpeDiscardBinding((LinearLayout) rootView, btnConfirm, fieldOpinion,
          layoutBottom, navBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
