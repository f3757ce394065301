/*
 * Turns the activity_task_above_create layout into typed view references. inflate builds the tree
 * and passes its root to bind. bind fetches seven required descendants by id in a fixed order and
 * passes them, with the root cast to LinearLayout, to the private constructor. A missing id ends
 * in a NullPointerException naming the first one absent.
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
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.gw.base.view.NavBarView;
import com.jalleto.android.gw.base.view.UploaderView;

public final class ActivityTaskAboveCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnCommit and btnSave share the ButtonView type. If their ids were swapped in the layout, bind
   * would still succeed, with each field holding the other button.
   */
  @NonNull
  public final ButtonView btnCommit;

  @NonNull
  public final ButtonView btnSave;

  @NonNull
  public final FieldView fieldPlanTime;

  /**
   * Fields typed with classes from other packages (FieldView, FlowTableView, NavBarView,
   * UploaderView) only require the view under each id to be an instance of that class.
   */
  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final UploaderView uploaderView;

  private ActivityTaskAboveCreateBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnCommit, @NonNull ButtonView btnSave, @NonNull FieldView fieldPlanTime,
      @NonNull FlowTableView flowTable, @NonNull LinearLayout layoutBottom,
      @NonNull NavBarView navBarView, @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.btnSave = btnSave;
    this.fieldPlanTime = fieldPlanTime;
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
  public static ActivityTaskAboveCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskAboveCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own LinearLayout root, which bind needs; parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_task_above_create, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskAboveCreateBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw below reports the exact view that was absent.
    int id;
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

      id = R.id.fieldPlanTime;
      FieldView fieldPlanTime = ViewBindings.findChildViewById(rootView, id);
      if (fieldPlanTime == null) {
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

      // Last lookup: if only uploaderView is missing, the first six succeed and the message names
      // uploaderView.
      id = R.id.uploaderView;
      UploaderView uploaderView = ViewBindings.findChildViewById(rootView, id);
      if (uploaderView == null) {
        break missingId;
      }

      // The root's class is checked only by this cast; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityTaskAboveCreateBinding((LinearLayout) rootView, btnCommit, btnSave,
          fieldPlanTime, flowTable, layoutBottom, navBarView, uploaderView);
    }
    // Reached only through a break, so id is the first required id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
