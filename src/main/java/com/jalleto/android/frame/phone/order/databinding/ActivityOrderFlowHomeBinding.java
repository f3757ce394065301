/*
 * Maps the activity_order_flow_home layout onto twelve typed child views held under a
 * RelativeLayout root. Callers either inflate a fresh tree, which then goes through bind, or call
 * bind on a view they already have. bind checks each id in turn and stops at the first one that is
 * missing. The resulting object stores only final references and holds no other state.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.MapView;

public final class ActivityOrderFlowHomeBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the other bindings here, this root must be a RelativeLayout,
   * matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout customBottomLayout;

  @NonNull
  public final RelativeLayout customFullLayout;

  @NonNull
  public final LinearLayout layoutDoingOrder;

  @NonNull
  public final RelativeLayout layoutMessage;

  @NonNull
  public final LinearLayout layoutRobOrder;

  @NonNull
  public final LinearLayout layoutSearchContent;

  @NonNull
  public final LinearLayout layoutTimeoutOrder;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvDoingOrder;

  @NonNull
  public final TextView tvMessageNotice;

  @NonNull
  public final TextView tvRobOrder;

  @NonNull
  public final TextView tvTimeoutOrder;

  /**
   * Receives only views that bind has already found, so the NonNull annotations on every parameter
   * hold.
   */
  private ActivityOrderFlowHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout customBottomLayout, @NonNull RelativeLayout customFullLayout,
      @NonNull LinearLayout layoutDoingOrder, @NonNull RelativeLayout layoutMessage,
      @NonNull LinearLayout layoutRobOrder, @NonNull LinearLayout layoutSearchContent,
      @NonNull LinearLayout layoutTimeoutOrder, @NonNull MapView mapView,
      @NonNull TextView tvDoingOrder, @NonNull TextView tvMessageNotice,
      @NonNull TextView tvRobOrder, @NonNull TextView tvTimeoutOrder) {
    this.rootView = rootView;
    this.customBottomLayout = customBottomLayout;
    this.customFullLayout = customFullLayout;
    this.layoutDoingOrder = layoutDoingOrder;
    this.layoutMessage = layoutMessage;
    this.layoutRobOrder = layoutRobOrder;
    this.layoutSearchContent = layoutSearchContent;
    this.layoutTimeoutOrder = layoutTimeoutOrder;
    this.mapView = mapView;
    this.tvDoingOrder = tvDoingOrder;
    this.tvMessageNotice = tvMessageNotice;
    this.tvRobOrder = tvRobOrder;
    this.tvTimeoutOrder = tvTimeoutOrder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static ActivityOrderFlowHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderFlowHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's root instead of parent,
    // which is the view bind expects.
    View root = inflater.inflate(R.layout.activity_order_flow_home, parent, false);
    // Requires a non-null parent when true; the one-argument inflate passes false, so it never
    // reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a view that was not created by these inflate methods, provided it has this
   * layout's ids.
   */
  @NonNull
  public static ActivityOrderFlowHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each check stores its id before searching, so a break leaves id pointing at the view that
    // was not found.
    missingId: {
      id = R.id.customBottomLayout;
      RelativeLayout customBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (customBottomLayout == null) {
        break missingId;
      }

      id = R.id.customFullLayout;
      RelativeLayout customFullLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFullLayout == null) {
        break missingId;
      }

      id = R.id.layoutDoingOrder;
      LinearLayout layoutDoingOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutDoingOrder == null) {
        break missingId;
      }

      id = R.id.layoutMessage;
      RelativeLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.layoutRobOrder;
      LinearLayout layoutRobOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutRobOrder == null) {
        break missingId;
      }

      id = R.id.layoutSearchContent;
      LinearLayout layoutSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchContent == null) {
        break missingId;
      }

      id = R.id.layoutTimeoutOrder;
      LinearLayout layoutTimeoutOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeoutOrder == null) {
        break missingId;
      }

      // If the view under this id is not a MapView, the assignment throws ClassCastException
      // rather than taking the missing-id path, which handles only a null result.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tvDoingOrder;
      TextView tvDoingOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvDoingOrder == null) {
        break missingId;
      }

      id = R.id.tvMessageNotice;
      TextView tvMessageNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNotice == null) {
        break missingId;
      }

      id = R.id.tvRobOrder;
      TextView tvRobOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvRobOrder == null) {
        break missingId;
      }

      // Last of the twelve lookups; tvTimeoutOrder is only searched once the eleven before it were
      // found.
      id = R.id.tvTimeoutOrder;
      TextView tvTimeoutOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeoutOrder == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all twelve views were found.
      return new ActivityOrderFlowHomeBinding((RelativeLayout) rootView, customBottomLayout,
          customFullLayout, layoutDoingOrder, layoutMessage, layoutRobOrder, layoutSearchContent,
          layoutTimeoutOrder, mapView, tvDoingOrder, tvMessageNotice, tvRobOrder, tvTimeoutOrder);
    }
    // For example, a layout lacking tvRobOrder and tvTimeoutOrder stops at tvRobOrder, so the
    // message names that id and the other is not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
