/*
 * Holds direct references to the views of the fragment_order_ope_report layout so callers can
 * reach them without repeated ID lookups. An instance comes either from inflate, which builds the
 * layout and then hands the new root to bind, or from calling bind on a view tree that already
 * exists. bind looks up each required child by ID in a fixed order and builds the binding only
 * when all ten are found. The first one that is absent stops it with a NullPointerException naming
 * that resource. Every field is final and set once in the private constructor, so one binding
 * always refers to a single view tree.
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
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.gw.base.view.UploaderView;

public final class FragmentOrderOpeReportBinding implements ViewBinding {
  /**
   * Top-level view of the tree, reached only through getRoot. bind casts the view it receives to
   * LinearLayout, so a layout with any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnView;

  @NonNull
  public final FieldView fieldFeatid;

  @NonNull
  public final FieldView fieldType;

  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final FlowTableView flowTableNormal;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgLocation;

  @NonNull
  public final ImageView imgScan;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UploaderView uploaderView;

  /**
   * Does no checks of its own and relies on bind having proved that every argument is non-null.
   */
  private FragmentOrderOpeReportBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnView, @NonNull FieldView fieldFeatid, @NonNull FieldView fieldType,
      @NonNull FlowTableView flowTable, @NonNull FlowTableView flowTableNormal,
      @NonNull ImageView imgClose, @NonNull ImageView imgLocation, @NonNull ImageView imgScan,
      @NonNull TextView tvTitle, @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.fieldFeatid = fieldFeatid;
    this.fieldType = fieldType;
    this.flowTable = flowTable;
    this.flowTableNormal = flowTableNormal;
    this.imgClose = imgClose;
    this.imgLocation = imgLocation;
    this.imgScan = imgScan;
    this.tvTitle = tvTitle;
    this.uploaderView = uploaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentOrderOpeReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView rather than by the inflater.
   */
  @NonNull
  public static FragmentOrderOpeReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of parent, which is the
    // view bind expects. Parent is still passed so the root gets layout parameters that match the
    // container.
    View root = inflater.inflate(R.layout.fragment_order_ope_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere. It fails at
   * once instead of returning a binding with null fields.
   */
  @NonNull
  public static FragmentOrderOpeReportBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each successful lookup falls through to the next. For example, if btnView and fieldFeatid
    // are found but fieldType is not, id still holds R.id.fieldType when the break jumps past the
    // block.
    missingId: {
      id = R.id.btnView;
      ButtonView btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.fieldFeatid;
      FieldView fieldFeatid = ViewBindings.findChildViewById(rootView, id);
      if (fieldFeatid == null) {
        break missingId;
      }

      id = R.id.fieldType;
      FieldView fieldType = ViewBindings.findChildViewById(rootView, id);
      if (fieldType == null) {
        break missingId;
      }

      id = R.id.flowTable;
      FlowTableView flowTable = ViewBindings.findChildViewById(rootView, id);
      if (flowTable == null) {
        break missingId;
      }

      id = R.id.flowTableNormal;
      FlowTableView flowTableNormal = ViewBindings.findChildViewById(rootView, id);
      if (flowTableNormal == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgLocation;
      ImageView imgLocation = ViewBindings.findChildViewById(rootView, id);
      if (imgLocation == null) {
        break missingId;
      }

      id = R.id.imgScan;
      ImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.uploaderView;
      UploaderView uploaderView = ViewBindings.findChildViewById(rootView, id);
      if (uploaderView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded, so every @NonNull field receives a real view.
      return new FragmentOrderOpeReportBinding((LinearLayout) rootView, btnView, fieldFeatid,
          fieldType, flowTable, flowTableNormal, imgClose, imgLocation, imgScan, tvTitle,
          uploaderView);
    }
    // Turns the numeric ID left in id into its resource name, so the message shows which view the
    // tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
