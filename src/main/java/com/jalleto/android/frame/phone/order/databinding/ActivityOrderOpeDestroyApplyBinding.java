/*
 * Binds the views of layout activity_order_ope_destroy_apply to typed fields: a confirm button,
 * three field rows, a next-user image, bottom and user containers and a nav bar. Both inflate
 * overloads end in bind, which checks each required child in a fixed order and then either builds
 * the holder through the private constructor or throws naming the first absent ID. All fields are
 * final and set once, so one holder always refers to one inflated tree.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.gw.base.view.NavBarView;

/**
 * Instances come only from bind, since the constructor is private, and every field is non-null
 * once built.
 */
public final class ActivityOrderOpeDestroyApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnConfirm;

  @NonNull
  public final FieldView fieldOperate;

  @NonNull
  public final FieldView fieldOpinion;

  @NonNull
  public final FieldView fieldReceiverUser;

  @NonNull
  public final ImageView imgNextUser;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutUser;

  @NonNull
  public final NavBarView navBarView;

  private ActivityOrderOpeDestroyApplyBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnConfirm, @NonNull FieldView fieldOperate,
      @NonNull FieldView fieldOpinion, @NonNull FieldView fieldReceiverUser,
      @NonNull ImageView imgNextUser, @NonNull LinearLayout layoutBottom,
      @NonNull RelativeLayout layoutUser, @NonNull NavBarView navBarView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.fieldOperate = fieldOperate;
    this.fieldOpinion = fieldOpinion;
    this.fieldReceiverUser = fieldReceiverUser;
    this.imgNextUser = imgNextUser;
    this.layoutBottom = layoutBottom;
    this.layoutUser = layoutUser;
    this.navBarView = navBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderOpeDestroyApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderOpeDestroyApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and that
    // root is what bind needs; the parent still lets the root's XML layout attributes become
    // layout params, and attaching is left to addView below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_order_ope_destroy_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderOpeDestroyApplyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that came back null: if
    // btnConfirm is found but fieldOperate is not, the block exits with id = R.id.fieldOperate and
    // the message names that entry.
    missingId: {
      id = R.id.btnConfirm;
      ButtonView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.fieldOperate;
      FieldView fieldOperate = ViewBindings.findChildViewById(rootView, id);
      if (fieldOperate == null) {
        break missingId;
      }

      // The resource ID here is field_opinion, not fieldOpinion like the field, so the layout must
      // keep the underscore spelling.
      id = R.id.field_opinion;
      FieldView fieldOpinion = ViewBindings.findChildViewById(rootView, id);
      if (fieldOpinion == null) {
        break missingId;
      }

      id = R.id.fieldReceiverUser;
      FieldView fieldReceiverUser = ViewBindings.findChildViewById(rootView, id);
      if (fieldReceiverUser == null) {
        break missingId;
      }

      id = R.id.imgNextUser;
      ImageView imgNextUser = ViewBindings.findChildViewById(rootView, id);
      if (imgNextUser == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutUser;
      RelativeLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type ends in a
      // ClassCastException here.
      return new ActivityOrderOpeDestroyApplyBinding((LinearLayout) rootView, btnConfirm,
          fieldOperate, fieldOpinion, fieldReceiverUser, imgNextUser, layoutBottom, layoutUser,
          navBarView);
    }
    // getResourceName gives the package:type/entry form of the ID, so the message shows a readable
    // name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
