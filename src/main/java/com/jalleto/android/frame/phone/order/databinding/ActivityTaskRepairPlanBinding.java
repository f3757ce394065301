/*
 * Binds the views of the activity_task_repair_plan layout to typed final fields, so callers get
 * each required child without searching by id themselves. Both inflate overloads create the layout
 * and pass its root to bind. bind looks up ten ids in a fixed order, stops at the first one that
 * is absent, and throws a NullPointerException that names it. On success, the private constructor
 * stores the root, cast to LinearLayout, together with the found views, and none of these fields
 * is reassigned afterwards, so an instance stays tied to the one view tree it was built from.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class ActivityTaskRepairPlanBinding implements ViewBinding {
  /**
   * Root of the inflated tree. getRoot hands it out, and bind fills it by casting the view it was
   * given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnCreate;

  @NonNull
  public final ButtonView btnSave;

  @NonNull
  public final FieldView fieldItemBefor4;

  @NonNull
  public final FieldView fieldRepairDuration;

  @NonNull
  public final FieldView fieldRepairProcess;

  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final TextView scheme;

  @NonNull
  public final UploaderView uploaderView;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private ActivityTaskRepairPlanBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnCreate, @NonNull ButtonView btnSave,
      @NonNull FieldView fieldItemBefor4, @NonNull FieldView fieldRepairDuration,
      @NonNull FieldView fieldRepairProcess, @NonNull FlowTableView flowTable,
      @NonNull LinearLayout layoutBottom, @NonNull NavBarView navBarView, @NonNull TextView scheme,
      @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnSave = btnSave;
    this.fieldItemBefor4 = fieldItemBefor4;
    this.fieldRepairDuration = fieldRepairDuration;
    this.fieldRepairProcess = fieldRepairProcess;
    this.flowTable = flowTable;
    this.layoutBottom = layoutBottom;
    this.navBarView = navBarView;
    this.scheme = scheme;
    this.uploaderView = uploaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskRepairPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskRepairPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes LayoutInflater return the layout's own root instead of
    // parent, and bind needs that root; parent still supplies the layout params. attachToParent
    // true needs a non-null parent, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.activity_task_repair_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskRepairPlanBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.btnCreate;
      ButtonView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ButtonView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.fieldItemBefor4;
      FieldView fieldItemBefor4 = ViewBindings.findChildViewById(rootView, id);
      if (fieldItemBefor4 == null) {
        break missingId;
      }

      id = R.id.fieldRepairDuration;
      FieldView fieldRepairDuration = ViewBindings.findChildViewById(rootView, id);
      if (fieldRepairDuration == null) {
        break missingId;
      }

      id = R.id.fieldRepairProcess;
      FieldView fieldRepairProcess = ViewBindings.findChildViewById(rootView, id);
      if (fieldRepairProcess == null) {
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

      id = R.id.scheme;
      TextView scheme = ViewBindings.findChildViewById(rootView, id);
      if (scheme == null) {
        break missingId;
      }

      id = R.id.uploaderView;
      UploaderView uploaderView = ViewBindings.findChildViewById(rootView, id);
      if (uploaderView == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityTaskRepairPlanBinding((LinearLayout) rootView, btnCreate, btnSave,
          fieldItemBefor4, fieldRepairDuration, fieldRepairProcess, flowTable, layoutBottom,
          navBarView, scheme, uploaderView);
    }
    // Example: if scheme is missing, id is R.id.scheme and the message ends with a name of the
    // form package:id/scheme.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
