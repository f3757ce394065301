/*
 * Binds view_order_flow_table, whose root is itself a LinearLayout and is exposed both through
 * getRoot() and as layoutShow. Unlike the ID-based bindings in this package, bind performs no
 * child lookup; it only checks for null and casts the root.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalleto.android.frame.phone.base.R;

public final class ViewOrderFlowTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutShow;

  private ViewOrderFlowTableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutShow) {
    this.rootView = rootView;
    this.layoutShow = layoutShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderFlowTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderFlowTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_order_flow_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderFlowTableBinding bind(@NonNull View rootView) {
    // This guard makes a null root fail with the message rootView instead of at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layoutShow and rootView refer to the same object, so anything added to layoutShow goes
    // directly into the root. A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout layoutShow = (LinearLayout) rootView;

    return new ViewOrderFlowTableBinding((LinearLayout) rootView, layoutShow);
  }
}
