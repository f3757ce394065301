/*
 * Gives typed access to the activity_leak_receipt layout, a LinearLayout root that the binding
 * exposes together with twenty-three descendants. These are one ButtonView, seventeen FieldViews,
 * two LinearLayouts, a NavBarView and two UploaderViews. inflate builds the view tree and hands it
 * to bind, which looks every view up by id in a fixed order. bind constructs the binding only
 * after all lookups succeed. The first id that cannot be found stops bind with a
 * NullPointerException whose message holds that id's resource name, so a returned binding never
 * has a null field.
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

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.gw.base.view.NavBarView;
import com.jalleto.android.gw.base.view.UploaderView;

public final class ActivityLeakReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only ButtonView. It is looked up first, so its absence is reported before any FieldView is
   * checked.
   */
  @NonNull
  public final ButtonView btnCommit;

  /**
   * Bound from R.id.field_accuracy. The FieldView ids are mostly snake_case, while the field names
   * are camelCase.
   */
  @NonNull
  public final FieldView fieldAccuracy;

  @NonNull
  public final FieldView fieldCreator;

  @NonNull
  public final FieldView fieldDiameter;

  @NonNull
  public final FieldView fieldLeakageFlow;

  @NonNull
  public final FieldView fieldLeakagePosition;

  /**
   * Unlike its neighbours, this field is looked up by the camelCase id
   * R.id.fieldLeakagePositionOther.
   */
  @NonNull
  public final FieldView fieldLeakagePositionOther;

  @NonNull
  public final FieldView fieldLeakageRange;

  @NonNull
  public final FieldView fieldLeakageType;

  @NonNull
  public final FieldView fieldMaterial;

  @NonNull
  public final FieldView fieldMultipleDifficulty;

  @NonNull
  public final FieldView fieldMultipleError;

  @NonNull
  public final FieldView fieldOrderId;

  @NonNull
  public final FieldView fieldQuotaSettlement;

  @NonNull
  public final FieldView fieldQuotaStandard;

  @NonNull
  public final FieldView fieldRemark;

  @NonNull
  public final FieldView fieldRepairDate;

  @NonNull
  public final FieldView fieldRepairSubunit;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * layoutReportForms and layoutBottom are both LinearLayouts, so, like the FieldViews, they rely
   * on the constructor's argument order to land in the right field.
   */
  @NonNull
  public final LinearLayout layoutReportForms;

  @NonNull
  public final NavBarView navBarView;

  /**
   * Bound from R.id.uploaderView_kaiwa, and uploaderViewLousun below from
   * R.id.uploaderView_lousun; both have the UploaderView type.
   */
  @NonNull
  public final UploaderView uploaderViewKaiwa;

  @NonNull
  public final UploaderView uploaderViewLousun;

  /**
   * Seventeen parameters are FieldViews, so the positional call in bind must keep the same order.
   * Swapping two of them compiles and silently binds each field to the other's view.
   */
  private ActivityLeakReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnCommit, @NonNull FieldView fieldAccuracy,
      @NonNull FieldView fieldCreator, @NonNull FieldView fieldDiameter,
      @NonNull FieldView fieldLeakageFlow, @NonNull FieldView fieldLeakagePosition,
      @NonNull FieldView fieldLeakagePositionOther, @NonNull FieldView fieldLeakageRange,
      @NonNull FieldView fieldLeakageType, @NonNull FieldView fieldMaterial,
      @NonNull FieldView fieldMultipleDifficulty, @NonNull FieldView fieldMultipleError,
      @NonNull FieldView fieldOrderId, @NonNull FieldView fieldQuotaSettlement,
      @NonNull FieldView fieldQuotaStandard, @NonNull FieldView fieldRemark,
      @NonNull FieldView fieldRepairDate, @NonNull FieldView fieldRepairSubunit,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutReportForms,
      @NonNull NavBarView navBarView, @NonNull UploaderView uploaderViewKaiwa,
      @NonNull UploaderView uploaderViewLousun) {
    // Each assignment stores a reference that bind has already checked. None is null, because bind
    // breaks out before reaching the constructor on any null lookup.
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.fieldAccuracy = fieldAccuracy;
    this.fieldCreator = fieldCreator;
    this.fieldDiameter = fieldDiameter;
    this.fieldLeakageFlow = fieldLeakageFlow;
    this.fieldLeakagePosition = fieldLeakagePosition;
    this.fieldLeakagePositionOther = fieldLeakagePositionOther;
    this.fieldLeakageRange = fieldLeakageRange;
    this.fieldLeakageType = fieldLeakageType;
    this.fieldMaterial = fieldMaterial;
    this.fieldMultipleDifficulty = fieldMultipleDifficulty;
    this.fieldMultipleError = fieldMultipleError;
    this.fieldOrderId = fieldOrderId;
    this.fieldQuotaSettlement = fieldQuotaSettlement;
    this.fieldQuotaStandard = fieldQuotaStandard;
    this.fieldRemark = fieldRemark;
    this.fieldRepairDate = fieldRepairDate;
    this.fieldRepairSubunit = fieldRepairSubunit;
    this.layoutBottom = layoutBottom;
    this.layoutReportForms = layoutReportForms;
    this.navBarView = navBarView;
    this.uploaderViewKaiwa = uploaderViewKaiwa;
    this.uploaderViewLousun = uploaderViewLousun;
  }

  /**
   * Returns the root that bind cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and receives no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityLeakReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeakReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. The optional parent only supplies layout parameters, and
    // adding the view to it happens in the next step.
    View root = inflater.inflate(R.layout.activity_leak_receipt, parent, false);
    // If attachToParent is true, the parent must be non-null, or this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called directly on a tree inflated elsewhere, as long as that tree holds every id
   * looked up below.
   */
  @NonNull
  public static ActivityLeakReceiptBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // id is overwritten before each lookup, so at a break it names the failing view. For example,
    // if field_material is absent, btnCommit and the eight FieldViews found earlier are discarded,
    // and the message names field_material.
    missingId: {
      id = R.id.btnCommit;
      ButtonView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.field_accuracy;
      FieldView fieldAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (fieldAccuracy == null) {
        break missingId;
      }

      id = R.id.field_creator;
      FieldView fieldCreator = ViewBindings.findChildViewById(rootView, id);
      if (fieldCreator == null) {
        break missingId;
      }

      id = R.id.field_diameter;
      FieldView fieldDiameter = ViewBindings.findChildViewById(rootView, id);
      if (fieldDiameter == null) {
        break missingId;
      }

      id = R.id.field_leakage_flow;
      FieldView fieldLeakageFlow = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeakageFlow == null) {
        break missingId;
      }

      id = R.id.field_leakage_position;
      FieldView fieldLeakagePosition = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeakagePosition == null) {
        break missingId;
      }

      id = R.id.fieldLeakagePositionOther;
      FieldView fieldLeakagePositionOther = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeakagePositionOther == null) {
        break missingId;
      }

      id = R.id.field_leakage_range;
      FieldView fieldLeakageRange = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeakageRange == null) {
        break missingId;
      }

      id = R.id.field_leakage_type;
      FieldView fieldLeakageType = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeakageType == null) {
        break missingId;
      }

      id = R.id.field_material;
      FieldView fieldMaterial = ViewBindings.findChildViewById(rootView, id);
      if (fieldMaterial == null) {
        break missingId;
      }

      id = R.id.field_multipleDifficulty;
      FieldView fieldMultipleDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (fieldMultipleDifficulty == null) {
        break missingId;
      }

      id = R.id.field_multipleError;
      FieldView fieldMultipleError = ViewBindings.findChildViewById(rootView, id);
      if (fieldMultipleError == null) {
        break missingId;
      }

      id = R.id.field_order_id;
      FieldView fieldOrderId = ViewBindings.findChildViewById(rootView, id);
      if (fieldOrderId == null) {
        break missingId;
      }

      id = R.id.field_quotaSettlement;
      FieldView fieldQuotaSettlement = ViewBindings.findChildViewById(rootView, id);
      if (fieldQuotaSettlement == null) {
        break missingId;
      }

      id = R.id.field_quotaStandard;
      FieldView fieldQuotaStandard = ViewBindings.findChildViewById(rootView, id);
      if (fieldQuotaStandard == null) {
        break missingId;
      }

      id = R.id.field_remark;
      FieldView fieldRemark = ViewBindings.findChildViewById(rootView, id);
      if (fieldRemark == null) {
        break missingId;
      }

      id = R.id.field_repair_date;
      FieldView fieldRepairDate = ViewBindings.findChildViewById(rootView, id);
      if (fieldRepairDate == null) {
        break missingId;
      }

      id = R.id.field_repair_subunit;
      FieldView fieldRepairSubunit = ViewBindings.findChildViewById(rootView, id);
      if (fieldRepairSubunit == null) {
        break missingId;
      }

      // The two LinearLayouts are looked up after all the FieldViews, so a missing layoutBottom is
      // reported only if every FieldView before it was found.
      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutReportForms;
      LinearLayout layoutReportForms = ViewBindings.findChildViewById(rootView, id);
      if (layoutReportForms == null) {
        break missingId;
      }

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      // The two UploaderViews are the last lookups, so a missing one is reported only when all
      // twenty-one views before them exist.
      id = R.id.uploaderView_kaiwa;
      UploaderView uploaderViewKaiwa = ViewBindings.findChildViewById(rootView, id);
      if (uploaderViewKaiwa == null) {
        break missingId;
      }

      id = R.id.uploaderView_lousun;
      UploaderView uploaderViewLousun = ViewBindings.findChildViewById(rootView, id);
      if (uploaderViewLousun == null) {
        break missingId;
      }

      // The positional arguments follow the constructor's parameter order. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new ActivityLeakReceiptBinding((LinearLayout) rootView, btnCommit, fieldAccuracy,
          fieldCreator, fieldDiameter, fieldLeakageFlow, fieldLeakagePosition,
          fieldLeakagePositionOther, fieldLeakageRange, fieldLeakageType, fieldMaterial,
          fieldMultipleDifficulty, fieldMultipleError, fieldOrderId, fieldQuotaSettlement,
          fieldQuotaStandard, fieldRemark, fieldRepairDate, fieldRepairSubunit, layoutBottom,
          layoutReportForms, navBarView, uploaderViewKaiwa, uploaderViewLousun);
    }
    // Converts the numeric id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is thrown instead of returning null, so callers never receive a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
