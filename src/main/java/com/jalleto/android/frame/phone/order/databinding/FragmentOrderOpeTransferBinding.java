/*
 * Gives typed access to the five views of the fragment_order_ope_transfer layout. inflate creates
 * the layout detached and then calls bind, and bind can also be called on its own with an existing
 * root. bind checks the required IDs one after another, keeps the last one tried in id, and either
 * builds the binding from all five views or throws a NullPointerException naming the first missing
 * resource.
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

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.FieldView;

public final class FragmentOrderOpeTransferBinding implements ViewBinding {
  /**
   * Root of the bound tree; its LinearLayout type is enforced by the cast in bind, not by a check.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnView;

  @NonNull
  public final FieldView fieldOpinion;

  @NonNull
  public final FieldView fieldSelect;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvTitle;

  private FragmentOrderOpeTransferBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnView, @NonNull FieldView fieldOpinion, @NonNull FieldView fieldSelect,
      @NonNull ImageView imgClose, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.fieldOpinion = fieldOpinion;
    this.fieldSelect = fieldSelect;
    this.imgClose = imgClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderOpeTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent is not allowed, since the root is attached through
   * parent.addView after inflation.
   */
  @NonNull
  public static FragmentOrderOpeTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root rather than parent, so bind searches the
    // right tree even when attaching.
    View root = inflater.inflate(R.layout.fragment_order_ope_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderOpeTransferBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The lookups run in a fixed order, and a break leaves id at the first missing view, whose
    // name the code below reports.
    missingId: {
      id = R.id.btnView;
      ButtonView btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      // The resource ID is field_opinion, unlike the camelCase IDs around it, so the field name
      // and the layout ID differ here.
      id = R.id.field_opinion;
      FieldView fieldOpinion = ViewBindings.findChildViewById(rootView, id);
      if (fieldOpinion == null) {
        break missingId;
      }

      id = R.id.fieldSelect;
      FieldView fieldSelect = ViewBindings.findChildViewById(rootView, id);
      if (fieldSelect == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all five lookups returned non-null views.
      return new FragmentOrderOpeTransferBinding((LinearLayout) rootView, btnView, fieldOpinion,
          fieldSelect, imgClose, tvTitle);
    }
    // Resolves the leftover numeric id to its resource name for the exception message; nothing is
    // returned on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
