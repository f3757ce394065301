/*
 * Gives typed, non-null access to the seven child views of the activity_order_back_reply layout.
 * The inflate overloads create the tree and hand its root to bind, which searches for each
 * required id in turn and throws on the first one not found. A binding object therefore exists
 * only when all seven views were found, and it holds no state beyond these final references.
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

public final class ActivityOrderBackReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnConfirm;

  @NonNull
  public final FieldView fieldFsyy;

  @NonNull
  public final FieldView fieldFwlx;

  @NonNull
  public final FieldView fieldJjcs;

  @NonNull
  public final FieldView fieldRemark;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final NavBarView navBarView;

  /**
   * Takes the root plus each view found by bind; nothing else in the class calls it.
   */
  private ActivityOrderBackReplyBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnConfirm, @NonNull FieldView fieldFsyy, @NonNull FieldView fieldFwlx,
      @NonNull FieldView fieldJjcs, @NonNull FieldView fieldRemark,
      @NonNull LinearLayout layoutBottom, @NonNull NavBarView navBarView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.fieldFsyy = fieldFsyy;
    this.fieldFwlx = fieldFwlx;
    this.fieldJjcs = fieldJjcs;
    this.fieldRemark = fieldRemark;
    this.layoutBottom = layoutBottom;
    this.navBarView = navBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderBackReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderBackReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which is
    // what bind needs; attaching, if asked, happens by addView below.
    View root = inflater.inflate(R.layout.activity_order_back_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderBackReplyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below; the first null result breaks out with its id still in id, so
    // if fieldFwlx and fieldRemark are both absent only fieldFwlx is reported.
    missingId: {
      id = R.id.btnConfirm;
      ButtonView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.fieldFsyy;
      FieldView fieldFsyy = ViewBindings.findChildViewById(rootView, id);
      if (fieldFsyy == null) {
        break missingId;
      }

      id = R.id.fieldFwlx;
      FieldView fieldFwlx = ViewBindings.findChildViewById(rootView, id);
      if (fieldFwlx == null) {
        break missingId;
      }

      id = R.id.fieldJjcs;
      FieldView fieldJjcs = ViewBindings.findChildViewById(rootView, id);
      if (fieldJjcs == null) {
        break missingId;
      }

      id = R.id.fieldRemark;
      FieldView fieldRemark = ViewBindings.findChildViewById(rootView, id);
      if (fieldRemark == null) {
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

      // Reached only when every lookup returned a view; rootView must itself be a LinearLayout or
      // this cast throws ClassCastException.
      return new ActivityOrderBackReplyBinding((LinearLayout) rootView, btnConfirm, fieldFsyy,
          fieldFwlx, fieldJjcs, fieldRemark, layoutBottom, navBarView);
    }
    // Resolves the stored id to its resource name so the NullPointerException names the missing
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
