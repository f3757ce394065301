/*
 * Binds the two child views of the activity_repair_order_home layout, a GridMenuView and a
 * NavBarView, to fields under a LinearLayout root. The inflate overloads inflate that layout and
 * hand its root to bind, which looks up menuView and then navBarView and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.jalleto.android.frame.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.R;
import com.jalleto.android.gw.base.view.GridMenuView;
import com.jalleto.android.gw.base.view.NavBarView;

public final class ActivityRepairOrderHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridMenuView menuView;

  @NonNull
  public final NavBarView navBarView;

  /**
   * Private, so instances come only from bind, after both views have been found.
   */
  private ActivityRepairOrderHomeBinding(@NonNull LinearLayout rootView,
      @NonNull GridMenuView menuView, @NonNull NavBarView navBarView) {
    this.rootView = rootView;
    this.menuView = menuView;
    this.navBarView = navBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairOrderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairOrderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned; attaching happens
    // through addView below.
    View root = inflater.inflate(R.layout.activity_repair_order_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairOrderHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If menuView is missing, id still holds its id when the block is left, so the message names
      // menuView and navBarView is never looked up.
      id = R.id.menuView;
      GridMenuView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new ActivityRepairOrderHomeBinding((LinearLayout) rootView, menuView, navBarView);
    }
    // The missing id is reported by its full resource name, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
