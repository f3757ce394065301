/*
 * Gives typed, final references to the views of the repair-leak detail screen so callers avoid
 * repeated id lookups. Both inflate overloads build R.layout.activity_repair_leak_detail and pass
 * its root to bind, which can also be called directly on a hierarchy inflated elsewhere. bind
 * resolves all 18 required children in a fixed order and calls the private constructor only once
 * each one is found, so an instance never holds a null reference. The root must be a LinearLayout,
 * and getRoot returns that same view.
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

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing this
 * concrete type.
 */
public final class ActivityRepairLeakDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view handed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnCommit;

  @NonNull
  public final ButtonView btnLookReceipt;

  @NonNull
  public final ButtonView btnLookRepair;

  @NonNull
  public final ButtonView btnReceipt;

  @NonNull
  public final ButtonView btnTransfer;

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

  /**
   * The two UploaderView fields share a type, so bind cannot tell them apart by class; they differ
   * only by the ids uploaderView_j and uploaderView_y, and swapping those ids in the layout would
   * wire each field to the other widget without any error.
   */
  @NonNull
  public final UploaderView uploaderViewJ;

  @NonNull
  public final UploaderView uploaderViewY;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityRepairLeakDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnCommit, @NonNull ButtonView btnLookReceipt,
      @NonNull ButtonView btnLookRepair, @NonNull ButtonView btnReceipt,
      @NonNull ButtonView btnTransfer, @NonNull FieldView fieldAddress,
      @NonNull FieldView fieldContactPhone, @NonNull FieldView fieldDiameter,
      @NonNull FieldView fieldHandover, @NonNull FieldView fieldLeakageDate,
      @NonNull FieldView fieldLeakageId, @NonNull FieldView fieldMaterial,
      @NonNull FieldView fieldSource, @NonNull FieldView fieldSubunit,
      @NonNull LinearLayout layoutBottom, @NonNull NavBarView navBarView,
      @NonNull UploaderView uploaderViewJ, @NonNull UploaderView uploaderViewY) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.btnLookReceipt = btnLookReceipt;
    this.btnLookRepair = btnLookRepair;
    this.btnReceipt = btnReceipt;
    this.btnTransfer = btnTransfer;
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

  /**
   * Declared to return LinearLayout rather than View, so callers can use layout methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairLeakDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, producing a detached root whose layout params are not
    // generated from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairLeakDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout's own root rather
    // than the parent, while still passing parent so layout params can be built for it; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.activity_repair_leak_detail, parent, false);
    // A true attachToParent requires a non-null parent; with parent null, parent.addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, on the same root, so the returned binding refers to the
    // hierarchy now inside the parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding all 18 ids; ViewBindings.findChildViewById searches
   * rootView's descendants, not rootView itself.
   */
  @NonNull
  public static ActivityRepairLeakDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the constructor's field order, which decides the reported id: if both
      // btnCommit and navBarView are absent, only btnCommit appears in the message.
      id = R.id.btnCommit;
      // The result is assigned through a generic return, so a view of a different class under this
      // id throws ClassCastException here instead of being treated as missing.
      ButtonView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btnLookReceipt;
      ButtonView btnLookReceipt = ViewBindings.findChildViewById(rootView, id);
      if (btnLookReceipt == null) {
        break missingId;
      }

      id = R.id.btnLookRepair;
      ButtonView btnLookRepair = ViewBindings.findChildViewById(rootView, id);
      if (btnLookRepair == null) {
        break missingId;
      }

      id = R.id.btnReceipt;
      ButtonView btnReceipt = ViewBindings.findChildViewById(rootView, id);
      if (btnReceipt == null) {
        break missingId;
      }

      id = R.id.btnTransfer;
      ButtonView btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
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

      // Reached only when all 18 lookups returned non-null; the cast makes a root of any other
      // class fail with ClassCastException even when every child is present.
      return new ActivityRepairLeakDetailBinding((LinearLayout) rootView, btnCommit, btnLookReceipt,
          btnLookRepair, btnReceipt, btnTransfer, fieldAddress, fieldContactPhone, fieldDiameter,
          fieldHandover, fieldLeakageDate, fieldLeakageId, fieldMaterial, fieldSource, fieldSubunit,
          layoutBottom, navBarView, uploaderViewJ, uploaderViewY);
    }
    // getResourceName turns the numeric id of the first failed lookup into its full resource name,
    // the package followed by :id/ and the id, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
