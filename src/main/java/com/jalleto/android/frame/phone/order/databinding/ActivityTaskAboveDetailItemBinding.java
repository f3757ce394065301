/*
 * Binds the activity_task_above_detail_item layout, a LinearLayout root holding a
 * DetailNodeAboveView and a plain View, to typed fields. inflate creates the view and hands it to
 * bind, and bind checks both children and throws, naming the first missing id, before any binding
 * is built.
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

import com.jalleto.android.frame.gw.order.repair.above.component.DetailNodeAboveView;
import com.jalleto.android.frame.phone.order.R;

public final class ActivityTaskAboveDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DetailNodeAboveView nodeView;

  @NonNull
  public final View viewLine;

  private ActivityTaskAboveDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull DetailNodeAboveView nodeView, @NonNull View viewLine) {
    this.rootView = rootView;
    this.nodeView = nodeView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskAboveDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskAboveDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the new item rather than parent; a
    // true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_task_above_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskAboveDetailItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // nodeView is checked before viewLine, so if both are absent the message names nodeView.
      id = R.id.nodeView;
      DetailNodeAboveView nodeView = ViewBindings.findChildViewById(rootView, id);
      if (nodeView == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-view exception.
      return new ActivityTaskAboveDetailItemBinding((LinearLayout) rootView, nodeView, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
