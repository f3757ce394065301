/*
 * Binds the fragment_order_ope_no_auto layout to typed fields; its LinearLayout root holds nine
 * required children. These are a button, opinion and user fields, a flow table, close and
 * user-select images, a title, an uploader and a plain View named viewLine. inflate loads the
 * layout and hands the root to bind, which resolves the children one by one and builds the single
 * instance only if all are present. Compared with the layout bound by FragmentOrderOpeAutoBinding,
 * this one adds fieldUser, imgUserSelect and viewLine.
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

public final class FragmentOrderOpeNoAutoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnView;

  @NonNull
  public final FieldView fieldOpinion;

  @NonNull
  public final FieldView fieldUser;

  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgUserSelect;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UploaderView uploaderView;

  /**
   * Typed as a plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View viewLine;

  private FragmentOrderOpeNoAutoBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnView, @NonNull FieldView fieldOpinion,
      @NonNull FieldView fieldUser, @NonNull FlowTableView flowTable,
      @NonNull ImageView imgClose, @NonNull ImageView imgUserSelect, @NonNull TextView tvTitle,
      @NonNull UploaderView uploaderView, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.fieldOpinion = fieldOpinion;
    this.fieldUser = fieldUser;
    this.flowTable = flowTable;
    this.imgClose = imgClose;
    this.imgUserSelect = imgUserSelect;
    this.tvTitle = tvTitle;
    this.uploaderView = uploaderView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderOpeNoAutoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderOpeNoAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_ope_no_auto, parent, false);
    // attachToParent true needs a non-null parent, since parent is dereferenced here. The add
    // happens before bind, so a failing bind leaves the root already added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderOpeNoAutoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnView;
      ButtonView btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.field_opinion;
      FieldView fieldOpinion = ViewBindings.findChildViewById(rootView, id);
      if (fieldOpinion == null) {
        break missingId;
      }

      // fieldUser and imgUserSelect are required like the rest; removing either from the layout
      // makes bind throw instead of returning.
      id = R.id.fieldUser;
      FieldView fieldUser = ViewBindings.findChildViewById(rootView, id);
      if (fieldUser == null) {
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

      id = R.id.imgUserSelect;
      ImageView imgUserSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgUserSelect == null) {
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

      // The lookup infers the generic View type here, so any view class under this id is accepted.
      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // All nine lookups have passed. The arguments must follow the constructor's parameter order,
      // and the cast needs a LinearLayout root.
      return new FragmentOrderOpeNoAutoBinding((LinearLayout) rootView, btnView, fieldOpinion,
          fieldUser, flowTable, imgClose, imgUserSelect, tvTitle, uploaderView, viewLine);
    }
    // Reached only by break, with id naming the first missing view in lookup order. For example,
    // it names R.id.fieldUser when btnView and field_opinion exist but fieldUser does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
