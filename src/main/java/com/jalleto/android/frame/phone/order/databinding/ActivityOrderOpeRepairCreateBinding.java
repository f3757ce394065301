/*
 * Binds the views of layout activity_order_ope_repair_create to typed fields: commit and save
 * buttons, a FlowTableView, an UploaderView, a bottom container and a nav bar. Either inflate
 * overload passes the new root to bind. bind resolves these six children in order and constructs
 * the holder, or throws a NullPointerException naming the first absent ID.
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

import com.jalleto.android.frame.phone.base.component.FlowTableView;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.NavBarView;
import com.jalleto.android.gw.base.view.UploaderView;

/**
 * Both btnCommit and btnSave are required by bind, so a layout with only one of them cannot be
 * bound.
 */
public final class ActivityOrderOpeRepairCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnCommit;

  @NonNull
  public final ButtonView btnSave;

  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final UploaderView uploaderView;

  private ActivityOrderOpeRepairCreateBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnCommit, @NonNull ButtonView btnSave, @NonNull FlowTableView flowTable,
      @NonNull LinearLayout layoutBottom, @NonNull NavBarView navBarView,
      @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.btnSave = btnSave;
    this.flowTable = flowTable;
    this.layoutBottom = layoutBottom;
    this.navBarView = navBarView;
    this.uploaderView = uploaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderOpeRepairCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderOpeRepairCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // the view bind expects; addView then attaches it, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_order_ope_repair_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderOpeRepairCreateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Because id is assigned before each search, it names the failing view after a break: with
    // both buttons and flowTable present but no layoutBottom, the message names layoutBottom.
    missingId: {
      id = R.id.btnCommit;
      ButtonView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ButtonView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.flowTable;
      FlowTableView flowTable = ViewBindings.findChildViewById(rootView, id);
      if (flowTable == null) {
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

      id = R.id.uploaderView;
      UploaderView uploaderView = ViewBindings.findChildViewById(rootView, id);
      if (uploaderView == null) {
        break missingId;
      }

      // All six views were found; the cast requires the layout's top element to be a LinearLayout.
      return new ActivityOrderOpeRepairCreateBinding((LinearLayout) rootView, btnCommit, btnSave,
          flowTable, layoutBottom, navBarView, uploaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
