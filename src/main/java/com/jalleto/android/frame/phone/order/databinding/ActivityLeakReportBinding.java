/*
 * Holds typed references to the views of the activity_leak_report layout so callers can reach them
 * without their own id lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up each of the fourteen required child views by id in a fixed order and
 * fails fast on the first one that is absent. Only a fully populated binding is ever returned, so
 * every public field is non-null from construction on. The object holds no other state and does
 * not change after it is built.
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

public final class ActivityLeakReportBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts it to LinearLayout, so the layout's root element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnCommit;

  @NonNull
  public final FieldView fieldAddress;

  @NonNull
  public final FieldView fieldContactPhone;

  @NonNull
  public final FieldView fieldDiameter;

  @NonNull
  public final FieldView fieldHandover;

  @NonNull
  public final FieldView fieldLeakageDate;

  @NonNull
  public final FieldView fieldLeakageId;

  @NonNull
  public final FieldView fieldMaterial;

  @NonNull
  public final FieldView fieldSource;

  @NonNull
  public final FieldView fieldSubunit;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final UploaderView uploaderViewJ;

  @NonNull
  public final UploaderView uploaderViewY;

  /**
   * Private, so bind is the only path that creates an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private ActivityLeakReportBinding(@NonNull LinearLayout rootView, @NonNull ButtonView btnCommit,
      @NonNull FieldView fieldAddress, @NonNull FieldView fieldContactPhone,
      @NonNull FieldView fieldDiameter, @NonNull FieldView fieldHandover,
      @NonNull FieldView fieldLeakageDate, @NonNull FieldView fieldLeakageId,
      @NonNull FieldView fieldMaterial, @NonNull FieldView fieldSource,
      @NonNull FieldView fieldSubunit, @NonNull LinearLayout layoutBottom,
      @NonNull NavBarView navBarView, @NonNull UploaderView uploaderViewJ,
      @NonNull UploaderView uploaderViewY) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.fieldAddress = fieldAddress;
    this.fieldContactPhone = fieldContactPhone;
    this.fieldDiameter = fieldDiameter;
    this.fieldHandover = fieldHandover;
    this.fieldLeakageDate = fieldLeakageDate;
    this.fieldLeakageId = fieldLeakageId;
    this.fieldMaterial = fieldMaterial;
    this.fieldSource = fieldSource;
    this.fieldSubunit = fieldSubunit;
    this.layoutBottom = layoutBottom;
    this.navBarView = navBarView;
    this.uploaderViewJ = uploaderViewJ;
    this.uploaderViewY = uploaderViewY;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so root layout parameters from the XML are not resolved against any
   * container and the view is left detached.
   */
  @NonNull
  public static ActivityLeakReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeakReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root itself afterwards; parent, when given, still
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_leak_report, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise this call fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it has this layout's ids and a
   * LinearLayout root.
   */
  @NonNull
  public static ActivityLeakReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so on break it names the first missing view. For example,
    // if both field_diameter and navBarView are absent, the lookups stop at field_diameter and
    // navBarView is never searched.
    missingId: {
      id = R.id.btnCommit;
      ButtonView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.field_address;
      FieldView fieldAddress = ViewBindings.findChildViewById(rootView, id);
      if (fieldAddress == null) {
        break missingId;
      }

      id = R.id.field_contact_phone;
      FieldView fieldContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (fieldContactPhone == null) {
        break missingId;
      }

      id = R.id.field_diameter;
      FieldView fieldDiameter = ViewBindings.findChildViewById(rootView, id);
      if (fieldDiameter == null) {
        break missingId;
      }

      id = R.id.field_handover;
      FieldView fieldHandover = ViewBindings.findChildViewById(rootView, id);
      if (fieldHandover == null) {
        break missingId;
      }

      id = R.id.field_leakage_date;
      FieldView fieldLeakageDate = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeakageDate == null) {
        break missingId;
      }

      id = R.id.field_leakage_id;
      FieldView fieldLeakageId = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeakageId == null) {
        break missingId;
      }

      id = R.id.field_material;
      FieldView fieldMaterial = ViewBindings.findChildViewById(rootView, id);
      if (fieldMaterial == null) {
        break missingId;
      }

      id = R.id.field_source;
      FieldView fieldSource = ViewBindings.findChildViewById(rootView, id);
      if (fieldSource == null) {
        break missingId;
      }

      id = R.id.field_subunit;
      FieldView fieldSubunit = ViewBindings.findChildViewById(rootView, id);
      if (fieldSubunit == null) {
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

      id = R.id.uploaderView_j;
      UploaderView uploaderViewJ = ViewBindings.findChildViewById(rootView, id);
      if (uploaderViewJ == null) {
        break missingId;
      }

      id = R.id.uploaderView_y;
      UploaderView uploaderViewY = ViewBindings.findChildViewById(rootView, id);
      if (uploaderViewY == null) {
        break missingId;
      }

      // The cast happens only after all fourteen lookups succeed; a root of another type raises
      // ClassCastException here instead of the missing-id error.
      return new ActivityLeakReportBinding((LinearLayout) rootView, btnCommit, fieldAddress,
          fieldContactPhone, fieldDiameter, fieldHandover, fieldLeakageDate, fieldLeakageId,
          fieldMaterial, fieldSource, fieldSubunit, layoutBottom, navBarView, uploaderViewJ,
          uploaderViewY);
    }
    // Turns the numeric id into its resource name, ending in id/field_diameter in the example
    // above, so the failure message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
