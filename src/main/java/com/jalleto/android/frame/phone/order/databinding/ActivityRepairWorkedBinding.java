/*
 * Binds the activity_repair_worked layout; its binding holds only the ConstraintLayout root and no
 * child views, so inflate builds the tree and bind just wraps the root.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalleto.android.frame.phone.order.R;

public final class ActivityRepairWorkedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityRepairWorkedBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairWorkedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairWorkedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own ConstraintLayout, which bind wraps; parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_repair_worked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairWorkedBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root fails only at this check. A non-null root that is not a
    // ConstraintLayout throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityRepairWorkedBinding((ConstraintLayout) rootView);
  }
}
