/*
 * Binds the activity_task_above_from layout, a LinearLayout root with 31 required child views, to
 * public final fields: buttons, FieldView inputs, a flow table, an image, LinearLayout containers,
 * a nav bar and an uploader. inflate builds the view tree and passes its root to bind, which looks
 * up each child by id under that root, stops at the first one absent and throws with its resource
 * name. Only when all 31 are found does bind call the private constructor, so a returned binding
 * has every field set and callers need no null checks.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityTaskAboveFromBinding implements ViewBinding {
  /**
   * Private root; getRoot exposes it typed as LinearLayout, so callers needing LinearLayout
   * methods on it need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like every other child here; bind checks btnCommit before btnSave, so a layout
   * lacking both reports btnCommit.
   */
  @NonNull
  public final ButtonView btnCommit;

  @NonNull
  public final ButtonView btnSave;

  /**
   * Sixteen FieldView fields follow, each found by an id of the same name; none is optional, so a
   * layout variant that drops any one of them cannot be bound.
   */
  @NonNull
  public final FieldView fieldEarthworkCountDownLength;

  @NonNull
  public final FieldView fieldEarthworkCountDownWidth;

  @NonNull
  public final FieldView fieldEarthworkCountHeight;

  @NonNull
  public final FieldView fieldEarthworkCountUpLength;

  @NonNull
  public final FieldView fieldEarthworkCountUpWidth;

  @NonNull
  public final FieldView fieldEarthworkType;

  @NonNull
  public final FieldView fieldItemBefor4;

  @NonNull
  public final FieldView fieldLeakagePosition;

  @NonNull
  public final FieldView fieldLeakagePositionOther;

  @NonNull
  public final FieldView fieldRecoverRoadType;

  @NonNull
  public final FieldView fieldWelderCountNumber;

  /**
   * Hour and minute are held in two separate FieldViews, each checked on its own, so bind can fail
   * on the minute field after the hour field was found.
   */
  @NonNull
  public final FieldView fieldWelderCountTimeHour;

  @NonNull
  public final FieldView fieldWelderCountTimeMinute;

  @NonNull
  public final FieldView fieldWorkloadHeight;

  @NonNull
  public final FieldView fieldWorkloadLength;

  @NonNull
  public final FieldView fieldWorkloadWidth;

  /**
   * Typed FlowTableView, from a different package than the ButtonView, FieldView, NavBarView and
   * UploaderView types used elsewhere here.
   */
  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final ImageView imageMachineCountAddView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutCustomEarthworkType;

  @NonNull
  public final LinearLayout layoutCustomLeakagePosition;

  @NonNull
  public final LinearLayout layoutCustomMachineCount;

  @NonNull
  public final LinearLayout layoutCustomMachineCountContent;

  @NonNull
  public final LinearLayout layoutCustomRoadType;

  @NonNull
  public final LinearLayout layoutCustomRoadTypeContent;

  @NonNull
  public final LinearLayout layoutCustomWelderCount;

  @NonNull
  public final LinearLayout layoutCustomWorkload;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final UploaderView uploaderView;

  /**
   * Private constructor that only stores references, taking the root first and then the children
   * in field order; a change to the field list has to be matched here, in the lookups in bind and
   * in its final new call.
   */
  private ActivityTaskAboveFromBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnCommit, @NonNull ButtonView btnSave,
      @NonNull FieldView fieldEarthworkCountDownLength,
      @NonNull FieldView fieldEarthworkCountDownWidth,
      @NonNull FieldView fieldEarthworkCountHeight,
      @NonNull FieldView fieldEarthworkCountUpLength,
      @NonNull FieldView fieldEarthworkCountUpWidth, @NonNull FieldView fieldEarthworkType,
      @NonNull FieldView fieldItemBefor4, @NonNull FieldView fieldLeakagePosition,
      @NonNull FieldView fieldLeakagePositionOther, @NonNull FieldView fieldRecoverRoadType,
      @NonNull FieldView fieldWelderCountNumber, @NonNull FieldView fieldWelderCountTimeHour,
      @NonNull FieldView fieldWelderCountTimeMinute, @NonNull FieldView fieldWorkloadHeight,
      @NonNull FieldView fieldWorkloadLength, @NonNull FieldView fieldWorkloadWidth,
      @NonNull FlowTableView flowTable, @NonNull ImageView imageMachineCountAddView,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutCustomEarthworkType,
      @NonNull LinearLayout layoutCustomLeakagePosition,
      @NonNull LinearLayout layoutCustomMachineCount,
      @NonNull LinearLayout layoutCustomMachineCountContent,
      @NonNull LinearLayout layoutCustomRoadType,
      @NonNull LinearLayout layoutCustomRoadTypeContent,
      @NonNull LinearLayout layoutCustomWelderCount, @NonNull LinearLayout layoutCustomWorkload,
      @NonNull NavBarView navBarView, @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.btnSave = btnSave;
    this.fieldEarthworkCountDownLength = fieldEarthworkCountDownLength;
    this.fieldEarthworkCountDownWidth = fieldEarthworkCountDownWidth;
    this.fieldEarthworkCountHeight = fieldEarthworkCountHeight;
    this.fieldEarthworkCountUpLength = fieldEarthworkCountUpLength;
    this.fieldEarthworkCountUpWidth = fieldEarthworkCountUpWidth;
    this.fieldEarthworkType = fieldEarthworkType;
    this.fieldItemBefor4 = fieldItemBefor4;
    this.fieldLeakagePosition = fieldLeakagePosition;
    this.fieldLeakagePositionOther = fieldLeakagePositionOther;
    this.fieldRecoverRoadType = fieldRecoverRoadType;
    this.fieldWelderCountNumber = fieldWelderCountNumber;
    this.fieldWelderCountTimeHour = fieldWelderCountTimeHour;
    this.fieldWelderCountTimeMinute = fieldWelderCountTimeMinute;
    this.fieldWorkloadHeight = fieldWorkloadHeight;
    this.fieldWorkloadLength = fieldWorkloadLength;
    this.fieldWorkloadWidth = fieldWorkloadWidth;
    this.flowTable = flowTable;
    this.imageMachineCountAddView = imageMachineCountAddView;
    this.layoutBottom = layoutBottom;
    this.layoutCustomEarthworkType = layoutCustomEarthworkType;
    this.layoutCustomLeakagePosition = layoutCustomLeakagePosition;
    this.layoutCustomMachineCount = layoutCustomMachineCount;
    this.layoutCustomMachineCountContent = layoutCustomMachineCountContent;
    this.layoutCustomRoadType = layoutCustomRoadType;
    this.layoutCustomRoadTypeContent = layoutCustomRoadTypeContent;
    this.layoutCustomWelderCount = layoutCustomWelderCount;
    this.layoutCustomWorkload = layoutCustomWorkload;
    this.navBarView = navBarView;
    this.uploaderView = uploaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskAboveFromBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; with no parent to generate them, the root's layout_
    // attributes are not turned into layout params until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskAboveFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root rather than parent, which bind
    // needs; parent, when given, still supplies layout params, and must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_task_above_from, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskAboveFromBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field names, btnCommit first and uploaderView last,
      // so that order alone decides which id is reported when several are absent.
      id = R.id.btnCommit;
      // findChildViewById infers its return type from the variable, so a view with this id but of
      // another class fails with ClassCastException at this assignment, not with the missing-view
      // exception; the same holds for every lookup below.
      ButtonView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ButtonView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.fieldEarthworkCountDownLength;
      FieldView fieldEarthworkCountDownLength = ViewBindings.findChildViewById(rootView, id);
      if (fieldEarthworkCountDownLength == null) {
        break missingId;
      }

      id = R.id.fieldEarthworkCountDownWidth;
      FieldView fieldEarthworkCountDownWidth = ViewBindings.findChildViewById(rootView, id);
      if (fieldEarthworkCountDownWidth == null) {
        break missingId;
      }

      id = R.id.fieldEarthworkCountHeight;
      FieldView fieldEarthworkCountHeight = ViewBindings.findChildViewById(rootView, id);
      if (fieldEarthworkCountHeight == null) {
        break missingId;
      }

      id = R.id.fieldEarthworkCountUpLength;
      FieldView fieldEarthworkCountUpLength = ViewBindings.findChildViewById(rootView, id);
      if (fieldEarthworkCountUpLength == null) {
        break missingId;
      }

      id = R.id.fieldEarthworkCountUpWidth;
      FieldView fieldEarthworkCountUpWidth = ViewBindings.findChildViewById(rootView, id);
      if (fieldEarthworkCountUpWidth == null) {
        break missingId;
      }

      id = R.id.fieldEarthworkType;
      FieldView fieldEarthworkType = ViewBindings.findChildViewById(rootView, id);
      if (fieldEarthworkType == null) {
        break missingId;
      }

      id = R.id.fieldItemBefor4;
      FieldView fieldItemBefor4 = ViewBindings.findChildViewById(rootView, id);
      if (fieldItemBefor4 == null) {
        break missingId;
      }

      id = R.id.fieldLeakagePosition;
      FieldView fieldLeakagePosition = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeakagePosition == null) {
        break missingId;
      }

      id = R.id.fieldLeakagePositionOther;
      FieldView fieldLeakagePositionOther = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeakagePositionOther == null) {
        break missingId;
      }

      id = R.id.fieldRecoverRoadType;
      FieldView fieldRecoverRoadType = ViewBindings.findChildViewById(rootView, id);
      if (fieldRecoverRoadType == null) {
        break missingId;
      }

      id = R.id.fieldWelderCountNumber;
      FieldView fieldWelderCountNumber = ViewBindings.findChildViewById(rootView, id);
      if (fieldWelderCountNumber == null) {
        break missingId;
      }

      id = R.id.fieldWelderCountTimeHour;
      FieldView fieldWelderCountTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (fieldWelderCountTimeHour == null) {
        break missingId;
      }

      id = R.id.fieldWelderCountTimeMinute;
      FieldView fieldWelderCountTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (fieldWelderCountTimeMinute == null) {
        break missingId;
      }

      id = R.id.fieldWorkloadHeight;
      FieldView fieldWorkloadHeight = ViewBindings.findChildViewById(rootView, id);
      if (fieldWorkloadHeight == null) {
        break missingId;
      }

      id = R.id.fieldWorkloadLength;
      FieldView fieldWorkloadLength = ViewBindings.findChildViewById(rootView, id);
      if (fieldWorkloadLength == null) {
        break missingId;
      }

      id = R.id.fieldWorkloadWidth;
      FieldView fieldWorkloadWidth = ViewBindings.findChildViewById(rootView, id);
      if (fieldWorkloadWidth == null) {
        break missingId;
      }

      id = R.id.flowTable;
      FlowTableView flowTable = ViewBindings.findChildViewById(rootView, id);
      if (flowTable == null) {
        break missingId;
      }

      // Bound as a plain ImageView; any ImageView subclass with this id satisfies the cast.
      id = R.id.imageMachineCountAddView;
      ImageView imageMachineCountAddView = ViewBindings.findChildViewById(rootView, id);
      if (imageMachineCountAddView == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutCustomEarthworkType;
      LinearLayout layoutCustomEarthworkType = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomEarthworkType == null) {
        break missingId;
      }

      id = R.id.layoutCustomLeakagePosition;
      LinearLayout layoutCustomLeakagePosition = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomLeakagePosition == null) {
        break missingId;
      }

      id = R.id.layoutCustomMachineCount;
      LinearLayout layoutCustomMachineCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomMachineCount == null) {
        break missingId;
      }

      // Looked up from the root like every other child, so bind checks that this Content layout
      // exists anywhere under the root, not that it sits inside layoutCustomMachineCount.
      id = R.id.layoutCustomMachineCountContent;
      LinearLayout layoutCustomMachineCountContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomMachineCountContent == null) {
        break missingId;
      }

      id = R.id.layoutCustomRoadType;
      LinearLayout layoutCustomRoadType = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomRoadType == null) {
        break missingId;
      }

      // As with the machine-count pair, layoutCustomRoadType and layoutCustomRoadTypeContent are
      // separate required children, each able to fail bind on its own.
      id = R.id.layoutCustomRoadTypeContent;
      LinearLayout layoutCustomRoadTypeContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomRoadTypeContent == null) {
        break missingId;
      }

      id = R.id.layoutCustomWelderCount;
      LinearLayout layoutCustomWelderCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomWelderCount == null) {
        break missingId;
      }

      id = R.id.layoutCustomWorkload;
      LinearLayout layoutCustomWorkload = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomWorkload == null) {
        break missingId;
      }

      // navBarView comes after every layout* id in the lookup order, so it is reported only when
      // all the containers before it were found.
      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      // The last lookup; getting past it means all 31 children were found and the constructor can
      // run.
      id = R.id.uploaderView;
      UploaderView uploaderView = ViewBindings.findChildViewById(rootView, id);
      if (uploaderView == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only here, after every child has been found; a root of
      // another type throws ClassCastException rather than the missing-view message.
      return new ActivityTaskAboveFromBinding((LinearLayout) rootView, btnCommit, btnSave,
          fieldEarthworkCountDownLength, fieldEarthworkCountDownWidth, fieldEarthworkCountHeight,
          fieldEarthworkCountUpLength, fieldEarthworkCountUpWidth, fieldEarthworkType,
          fieldItemBefor4, fieldLeakagePosition, fieldLeakagePositionOther, fieldRecoverRoadType,
          fieldWelderCountNumber, fieldWelderCountTimeHour, fieldWelderCountTimeMinute,
          fieldWorkloadHeight, fieldWorkloadLength, fieldWorkloadWidth, flowTable,
          imageMachineCountAddView, layoutBottom, layoutCustomEarthworkType,
          layoutCustomLeakagePosition, layoutCustomMachineCount, layoutCustomMachineCountContent,
          layoutCustomRoadType, layoutCustomRoadTypeContent, layoutCustomWelderCount,
          layoutCustomWorkload, navBarView, uploaderView);
    }
    // id still holds the value from the failing lookup, because each step assigns id before
    // searching; getResourceName maps it to the package-qualified name, so a missing navBarView
    // gives a message ending in id/navBarView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
