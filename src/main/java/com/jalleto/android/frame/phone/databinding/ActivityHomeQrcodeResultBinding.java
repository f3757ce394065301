/*
 * Binds the layout activity_home_qrcode_result to typed fields: a recycler list, the top bar, an
 * immersion view and eighteen text views. inflate builds the tree unattached, adds it to a parent
 * when asked, and passes the root to bind. bind resolves twenty-one children by id in a fixed
 * order and stops at the first missing one, throwing a NullPointerException that names it. The
 * root itself is cast to LinearLayout and kept for getRoot.
 */
package com.jalleto.android.frame.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.view.TopLayout;

public final class ActivityHomeQrcodeResultBinding implements ViewBinding {
  /**
   * The layout root, cast from the view given to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through an id taken from a different package's R class than the other lookups use.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopLayout topLayout;

  @NonNull
  public final TextView tvAccumulatedRuntime;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCycleAccumulatedRuntime;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvEasCode;

  @NonNull
  public final TextView tvEffectiveRuntime;

  @NonNull
  public final TextView tvEqpCode;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvManufacturer;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPerfectness;

  @NonNull
  public final TextView tvPointCode;

  @NonNull
  public final TextView tvProcessSection;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvStartServiceDate;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvType;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewImmersion;

  /**
   * Private, so instances come only from bind, after every view has been found non-null; as a
   * result, no field is ever null.
   */
  private ActivityHomeQrcodeResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TopLayout topLayout,
      @NonNull TextView tvAccumulatedRuntime, @NonNull TextView tvCategory,
      @NonNull TextView tvCycleAccumulatedRuntime, @NonNull TextView tvDepartment,
      @NonNull TextView tvEasCode, @NonNull TextView tvEffectiveRuntime,
      @NonNull TextView tvEqpCode, @NonNull TextView tvLocation, @NonNull TextView tvManufacturer,
      @NonNull TextView tvModel, @NonNull TextView tvName, @NonNull TextView tvPerfectness,
      @NonNull TextView tvPointCode, @NonNull TextView tvProcessSection,
      @NonNull TextView tvRemark, @NonNull TextView tvStartServiceDate, @NonNull TextView tvStatus,
      @NonNull TextView tvType, @NonNull View viewImmersion) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.topLayout = topLayout;
    this.tvAccumulatedRuntime = tvAccumulatedRuntime;
    this.tvCategory = tvCategory;
    this.tvCycleAccumulatedRuntime = tvCycleAccumulatedRuntime;
    this.tvDepartment = tvDepartment;
    this.tvEasCode = tvEasCode;
    this.tvEffectiveRuntime = tvEffectiveRuntime;
    this.tvEqpCode = tvEqpCode;
    this.tvLocation = tvLocation;
    this.tvManufacturer = tvManufacturer;
    this.tvModel = tvModel;
    this.tvName = tvName;
    this.tvPerfectness = tvPerfectness;
    this.tvPointCode = tvPointCode;
    this.tvProcessSection = tvProcessSection;
    this.tvRemark = tvRemark;
    this.tvStartServiceDate = tvStartServiceDate;
    this.tvStatus = tvStatus;
    this.tvType = tvType;
    this.viewImmersion = viewImmersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeQrcodeResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached, with no parent; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeQrcodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false gives bind the layout root rather than parent. With true,
    // lookups would run against the parent, and the LinearLayout cast would fail unless parent
    // were one.
    View root = inflater.inflate(R.layout.activity_home_qrcode_result, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeQrcodeResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block works as an early exit: each break skips the return and lands on the error
    // lines, with id still naming the view that was not found.
    missingId: {
      // This id comes from another package's generated R class. If the layout's recycler view uses
      // a different numeric id, bind throws on this first lookup.
      id = com.jalleto.android.patrol.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The generic lookup's result is cast to TopLayout when assigned, so the view with this id
      // must be a TopLayout or a subclass of it.
      id = R.id.topLayout;
      TopLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_accumulated_runtime;
      TextView tvAccumulatedRuntime = ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedRuntime == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_cycle_accumulated_runtime;
      TextView tvCycleAccumulatedRuntime = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleAccumulatedRuntime == null) {
        break missingId;
      }

      id = R.id.tv_department;
      TextView tvDepartment = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartment == null) {
        break missingId;
      }

      id = R.id.tv_eas_code;
      TextView tvEasCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEasCode == null) {
        break missingId;
      }

      id = R.id.tv_effective_runtime;
      TextView tvEffectiveRuntime = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveRuntime == null) {
        break missingId;
      }

      id = R.id.tv_eqp_code;
      TextView tvEqpCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEqpCode == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_manufacturer;
      TextView tvManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (tvManufacturer == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      // Unlike its neighbours this id is camel case, so the layout must use exactly tvName.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_perfectness;
      TextView tvPerfectness = ViewBindings.findChildViewById(rootView, id);
      if (tvPerfectness == null) {
        break missingId;
      }

      id = R.id.tv_point_code;
      TextView tvPointCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPointCode == null) {
        break missingId;
      }

      id = R.id.tv_process_section;
      TextView tvProcessSection = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessSection == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_start_service_date;
      TextView tvStartServiceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartServiceDate == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Trace: if every view up to tv_status is found but tv_type is absent, id equals
      // R.id.tv_type at the break and the message names that resource. viewImmersion is then never
      // checked.
      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.viewImmersion;
      View viewImmersion = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersion == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned views. The root is cast to LinearLayout,
      // throwing ClassCastException if it is another type.
      return new ActivityHomeQrcodeResultBinding((LinearLayout) rootView, recyclerView, topLayout,
          tvAccumulatedRuntime, tvCategory, tvCycleAccumulatedRuntime, tvDepartment, tvEasCode,
          tvEffectiveRuntime, tvEqpCode, tvLocation, tvManufacturer, tvModel, tvName,
          tvPerfectness, tvPointCode, tvProcessSection, tvRemark, tvStartServiceDate, tvStatus,
          tvType, viewImmersion);
    }
    // getResourceName builds the qualified name of whichever id was assigned last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
