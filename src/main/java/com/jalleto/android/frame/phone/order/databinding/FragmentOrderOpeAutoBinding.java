/*
 * Binds the fragment_order_ope_auto layout to typed fields; its LinearLayout root holds a button,
 * an opinion field, a flow table, a close image, a title and an uploader. inflate loads the layout
 * and passes the root to bind. bind resolves the six children in a fixed order and then calls the
 * private constructor, so every field of a returned instance is non-null. A missing child stops
 * the lookup at once with a NullPointerException naming its id.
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

public final class FragmentOrderOpeAutoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnView;

  /**
   * Filled from the view whose id is field_opinion, not fieldOpinion.
   */
  @NonNull
  public final FieldView fieldOpinion;

  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UploaderView uploaderView;

  private FragmentOrderOpeAutoBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnView, @NonNull FieldView fieldOpinion,
      @NonNull FlowTableView flowTable, @NonNull ImageView imgClose,
      @NonNull TextView tvTitle, @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.fieldOpinion = fieldOpinion;
    this.flowTable = flowTable;
    this.imgClose = imgClose;
    this.tvTitle = tvTitle;
    this.uploaderView = uploaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderOpeAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderOpeAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root. With attach true the
    // inflater would return the parent, and bind's cast would then act on the wrong view.
    View root = inflater.inflate(R.layout.fragment_order_ope_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderOpeAutoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnView;
      ButtonView btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      // The id here is field_opinion, while every other id in this method matches its field name;
      // keep both in step when editing the layout.
      id = R.id.field_opinion;
      FieldView fieldOpinion = ViewBindings.findChildViewById(rootView, id);
      if (fieldOpinion == null) {
        break missingId;
      }

      id = R.id.flowTable;
      FlowTableView flowTable = ViewBindings.findChildViewById(rootView, id);
      if (flowTable == null) {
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

      // The uploader is checked last, so when several views are missing the message names the
      // earliest one in this order, for example btnView.
      id = R.id.uploaderView;
      UploaderView uploaderView = ViewBindings.findChildViewById(rootView, id);
      if (uploaderView == null) {
        break missingId;
      }

      return new FragmentOrderOpeAutoBinding((LinearLayout) rootView, btnView, fieldOpinion,
          flowTable, imgClose, tvTitle, uploaderView);
    }
    // Only reachable through a break; getResourceName expands id to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
