/*
 * Gives typed access to the views of the activity_acceptance_order_ope_table_general layout, whose
 * root is a LinearLayout. Both inflate methods build the view tree and pass it to bind, and bind
 * can also be called on a tree that was inflated elsewhere. bind looks up six child views by id in
 * a fixed order and throws a NullPointerException naming the first id it cannot find. Any binding
 * it returns therefore has all fields set.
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

public final class ActivityAcceptanceOrderOpeTableGeneralBinding implements ViewBinding {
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

  /**
   * Only bind calls this. Because btnCommit and btnSave share a type, swapping them in that call
   * would still compile but would wire each field to the other button.
   */
  private ActivityAcceptanceOrderOpeTableGeneralBinding(@NonNull LinearLayout rootView,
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

  /**
   * Passes a null parent and no attachment, so the root stays detached and gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static ActivityAcceptanceOrderOpeTableGeneralBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAcceptanceOrderOpeTableGeneralBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never handed to the inflater: the parent only supplies layout parameters, and
    // the view is added below only if the caller asked for it.
    View root = inflater.inflate(R.layout.activity_acceptance_order_ope_table_general, parent, false);
    // A true attachToParent with a null parent fails on this dereference with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAcceptanceOrderOpeTableGeneralBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A null lookup jumps past the return with id still set to that view's id. If btnSave is
    // missing, the btnCommit already found is dropped and the message names btnSave.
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

      return new ActivityAcceptanceOrderOpeTableGeneralBinding((LinearLayout) rootView, btnCommit,
          btnSave, flowTable, layoutBottom, navBarView, uploaderView);
    }
    // Turns the integer id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
