/*
 * Gives typed access to the activity_leak_order_home layout: a LinearLayout root with a
 * GridMenuView and a NavBarView found by id. inflate creates the tree and passes it to bind. bind
 * returns the binding only after both lookups succeed, and otherwise throws a NullPointerException
 * naming the missing id.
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
import com.jalleto.android.gw.base.view.GridMenuView;
import com.jalleto.android.gw.base.view.NavBarView;

public final class ActivityLeakOrderHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridMenuView menuView;

  @NonNull
  public final NavBarView navBarView;

  /**
   * Private, and bind is the only creator, so both fields are non-null once a binding exists.
   */
  private ActivityLeakOrderHomeBinding(@NonNull LinearLayout rootView,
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
  public static ActivityLeakOrderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to provide layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeakOrderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_leak_order_home, parent, false);
    if (attachToParent) {
      // Attaching with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeakOrderHomeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // menuView is checked before navBarView, so when both are missing only menuView is reported.
    missingId: {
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

      return new ActivityLeakOrderHomeBinding((LinearLayout) rootView, menuView, navBarView);
    }
    // getResourceName gives the full resource name, so the message shows the id's name rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
