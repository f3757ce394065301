/*
 * Binds the fragment_order_flow_detail layout to typed fields; its LinearLayout root holds a flow
 * table, a close image, a title and two inner LinearLayouts. The inflate overloads load the layout
 * and hand the root to bind. bind looks up each child by id and builds the single
 * private-constructor instance. Callers then reach the views through the public final fields
 * instead of repeated lookups, and every reference is set once in the constructor.
 */
package com.jalleto.android.frame.phone.order.databinding;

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

import com.jalleto.android.frame.phone.base.component.FlowTableView;
import com.jalleto.android.frame.phone.order.R;

public final class FragmentOrderFlowDetailBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as LinearLayout, which narrows the View type that the
   * ViewBinding interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutMultimedia;

  @NonNull
  public final TextView tvTitle;

  private FragmentOrderFlowDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FlowTableView flowTable, @NonNull ImageView imgClose,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutMultimedia,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flowTable = flowTable;
    this.imgClose = imgClose;
    this.layoutBottom = layoutBottom;
    this.layoutMultimedia = layoutMultimedia;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderFlowDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderFlowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout params. Attaching is
    // done separately below so that bind still receives the layout's own root; inflating with
    // attach true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_order_flow_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderFlowDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each lookup so that, on a miss, the code after the block reports the
      // id that failed. The checks run in this order, so the first missing view is the one named.
      id = R.id.flowTable;
      FlowTableView flowTable = ViewBindings.findChildViewById(rootView, id);
      if (flowTable == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutMultimedia;
      LinearLayout layoutMultimedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultimedia == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type raises
      // ClassCastException here, after all the lookups have passed.
      return new FragmentOrderFlowDetailBinding((LinearLayout) rootView, flowTable, imgClose,
          layoutBottom, layoutMultimedia, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
