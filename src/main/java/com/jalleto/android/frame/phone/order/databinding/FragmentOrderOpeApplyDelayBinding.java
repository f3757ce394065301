/*
 * Binds the fragment_order_ope_apply_delay layout to typed fields; its LinearLayout root holds a
 * ButtonView, three FieldViews, a close image and a title. inflate loads the layout and passes its
 * root to bind. bind resolves the six children in order and builds the instance, or throws naming
 * the first one it could not find.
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

public final class FragmentOrderOpeApplyDelayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnView;

  @NonNull
  public final FieldView fieldCurrent;

  /**
   * Set from the view with id field_opinion. The field name and the layout id are spelled
   * differently, so a rename in the layout must target field_opinion.
   */
  @NonNull
  public final FieldView fieldOpinion;

  @NonNull
  public final FieldView fieldSelect;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvTitle;

  private FragmentOrderOpeApplyDelayBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnView, @NonNull FieldView fieldCurrent,
      @NonNull FieldView fieldOpinion, @NonNull FieldView fieldSelect,
      @NonNull ImageView imgClose, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.fieldCurrent = fieldCurrent;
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
  public static FragmentOrderOpeApplyDelayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container; the caller attaches the root later if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderOpeApplyDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false and attachToParent is applied below with addView, so the
    // returned root is the layout's own LinearLayout.
    View root = inflater.inflate(R.layout.fragment_order_ope_apply_delay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderOpeApplyDelayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnView;
      ButtonView btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.fieldCurrent;
      FieldView fieldCurrent = ViewBindings.findChildViewById(rootView, id);
      if (fieldCurrent == null) {
        break missingId;
      }

      // Looked up under R.id.field_opinion, which is the id reported in the exception if this view
      // is absent.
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

      // Argument order must match the private constructor: btnView, fieldCurrent, fieldOpinion,
      // fieldSelect, imgClose, tvTitle.
      return new FragmentOrderOpeApplyDelayBinding((LinearLayout) rootView, btnView, fieldCurrent,
          fieldOpinion, fieldSelect, imgClose, tvTitle);
    }
    // Reached only through break, when id holds the failing id. For example, it holds
    // R.id.fieldSelect when the first three views exist but fieldSelect does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
