/*
 * Binds the views of the activity_xhs_newlyworked layout to twenty public final fields: three
 * CommitLayouts, two DateTimeSelectLayouts, six InputTextLayouts, three OptionSelectLayouts and
 * several plain containers and views. Both inflate overloads create the layout from
 * R.layout.activity_xhs_newlyworked and then call bind on its root. bind looks up each id under
 * that root in declaration order. Only if all twenty are found does it cast the root to
 * LinearLayout and build the instance; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.order.R;

public final class ActivityXhsNewlyworkedBinding implements ViewBinding {
  /**
   * Root of the layout returned by getRoot. It is the same view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommitLayout btnDetermine;

  @NonNull
  public final CommitLayout btnSendOrder;

  @NonNull
  public final CommitLayout btnToRob;

  @NonNull
  public final DateTimeSelectLayout dateEndTime;

  @NonNull
  public final DateTimeSelectLayout dateHappen;

  @NonNull
  public final InputTextLayout edtAddress;

  @NonNull
  public final InputTextLayout edtComplaints;

  @NonNull
  public final InputTextLayout edtContact;

  @NonNull
  public final InputTextLayout edtPhone;

  @NonNull
  public final InputTextLayout edtRemark;

  @NonNull
  public final InputTextLayout edtTitle;

  @NonNull
  public final ImageView imgReturn;

  @NonNull
  public final OptionSelectLayout isPhoto;

  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHeadings1;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final OptionSelectLayout selectEmer;

  @NonNull
  public final OptionSelectLayout selectSource;

  @NonNull
  public final TextView tvTitle;

  /**
   * The order of arguments matters, because same-typed parameters such as the six InputTextLayouts
   * would silently swap if the call in bind listed them differently.
   */
  private ActivityXhsNewlyworkedBinding(@NonNull LinearLayout rootView,
      @NonNull CommitLayout btnDetermine, @NonNull CommitLayout btnSendOrder,
      @NonNull CommitLayout btnToRob, @NonNull DateTimeSelectLayout dateEndTime,
      @NonNull DateTimeSelectLayout dateHappen, @NonNull InputTextLayout edtAddress,
      @NonNull InputTextLayout edtComplaints, @NonNull InputTextLayout edtContact,
      @NonNull InputTextLayout edtPhone, @NonNull InputTextLayout edtRemark,
      @NonNull InputTextLayout edtTitle, @NonNull ImageView imgReturn,
      @NonNull OptionSelectLayout isPhoto, @NonNull LinearLayout layoutButton,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutHeadings1,
      @NonNull RelativeLayout layoutTitle, @NonNull OptionSelectLayout selectEmer,
      @NonNull OptionSelectLayout selectSource, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDetermine = btnDetermine;
    this.btnSendOrder = btnSendOrder;
    this.btnToRob = btnToRob;
    this.dateEndTime = dateEndTime;
    this.dateHappen = dateHappen;
    this.edtAddress = edtAddress;
    this.edtComplaints = edtComplaints;
    this.edtContact = edtContact;
    this.edtPhone = edtPhone;
    this.edtRemark = edtRemark;
    this.edtTitle = edtTitle;
    this.imgReturn = imgReturn;
    this.isPhoto = isPhoto;
    this.layoutButton = layoutButton;
    this.layoutContent = layoutContent;
    this.layoutHeadings1 = layoutHeadings1;
    this.layoutTitle = layoutTitle;
    this.selectEmer = selectEmer;
    this.selectSource = selectSource;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXhsNewlyworkedBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so no container layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXhsNewlyworkedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that inflate returns the layout root that bind needs. A true
    // attachToParent then adds it by hand and so requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_xhs_newlyworked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXhsNewlyworkedBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id set, and control goes straight to the
    // throw after it.
    missingId: {
      // Lookups follow declaration order. With btnToRob and tvTitle both absent, the error names
      // only btnToRob, because the search stops there.
      id = R.id.btnDetermine;
      CommitLayout btnDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnDetermine == null) {
        break missingId;
      }

      id = R.id.btnSendOrder;
      CommitLayout btnSendOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnSendOrder == null) {
        break missingId;
      }

      id = R.id.btnToRob;
      CommitLayout btnToRob = ViewBindings.findChildViewById(rootView, id);
      if (btnToRob == null) {
        break missingId;
      }

      id = R.id.dateEndTime;
      DateTimeSelectLayout dateEndTime = ViewBindings.findChildViewById(rootView, id);
      if (dateEndTime == null) {
        break missingId;
      }

      id = R.id.dateHappen;
      DateTimeSelectLayout dateHappen = ViewBindings.findChildViewById(rootView, id);
      if (dateHappen == null) {
        break missingId;
      }

      id = R.id.edtAddress;
      InputTextLayout edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edtComplaints;
      InputTextLayout edtComplaints = ViewBindings.findChildViewById(rootView, id);
      if (edtComplaints == null) {
        break missingId;
      }

      id = R.id.edtContact;
      InputTextLayout edtContact = ViewBindings.findChildViewById(rootView, id);
      if (edtContact == null) {
        break missingId;
      }

      id = R.id.edtPhone;
      InputTextLayout edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.edtRemark;
      InputTextLayout edtRemark = ViewBindings.findChildViewById(rootView, id);
      if (edtRemark == null) {
        break missingId;
      }

      id = R.id.edtTitle;
      InputTextLayout edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
        break missingId;
      }

      // imgReturn and layoutTitle use the same id names as in the user-setting binding. Each
      // lookup searches only under this rootView, so it returns the view from this layout's tree.
      id = R.id.imgReturn;
      ImageView imgReturn = ViewBindings.findChildViewById(rootView, id);
      if (imgReturn == null) {
        break missingId;
      }

      id = R.id.isPhoto;
      OptionSelectLayout isPhoto = ViewBindings.findChildViewById(rootView, id);
      if (isPhoto == null) {
        break missingId;
      }

      id = R.id.layoutButton;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutHeadings1;
      LinearLayout layoutHeadings1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeadings1 == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.selectEmer;
      OptionSelectLayout selectEmer = ViewBindings.findChildViewById(rootView, id);
      if (selectEmer == null) {
        break missingId;
      }

      id = R.id.selectSource;
      OptionSelectLayout selectSource = ViewBindings.findChildViewById(rootView, id);
      if (selectSource == null) {
        break missingId;
      }

      // Final lookup. Once it passes, all twenty required views have been found.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityXhsNewlyworkedBinding((LinearLayout) rootView, btnDetermine, btnSendOrder,
          btnToRob, dateEndTime, dateHappen, edtAddress, edtComplaints, edtContact, edtPhone,
          edtRemark, edtTitle, imgReturn, isPhoto, layoutButton, layoutContent, layoutHeadings1,
          layoutTitle, selectEmer, selectSource, tvTitle);
    }
    // Example: a missing edtPhone leaves id at R.id.edtPhone, and the message ends with a name of
    // the form package:id/edtPhone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
