/*
 * Binds the views of layout activity_order_ope_node_select to typed fields, several of them in
 * pairs: next-node and next-user field rows, next-user images and user containers each have a
 * second copy suffixed 2. Alongside these sit an opinion field, a confirm button, a bottom
 * container, a container named llSecondSelect and a nav bar. Both inflate overloads lead to bind,
 * which looks up all thirteen children in a fixed order. It builds the holder only when every one
 * is present, and otherwise throws with the first absent ID.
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
 * The second set of views is required as well, so a layout that drops any of them fails in bind
 * whether or not that part is ever shown.
 */
public final class ActivityOrderOpeNodeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnConfirm;

  @NonNull
  public final FieldView fieldNextNode;

  @NonNull
  public final FieldView fieldNextNode2;

  @NonNull
  public final FieldView fieldNextUser;

  @NonNull
  public final FieldView fieldNextUser2;

  @NonNull
  public final FieldView fieldOpinion;

  @NonNull
  public final ImageView imgNextUser;

  @NonNull
  public final ImageView imgNextUser2;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutUser;

  @NonNull
  public final RelativeLayout layoutUser2;

  @NonNull
  public final LinearLayout llSecondSelect;

  @NonNull
  public final NavBarView navBarView;

  /**
   * Parameters are positional and in the same order as the lookups in bind, so adding a view means
   * changing this signature and the constructor call in bind together.
   */
  private ActivityOrderOpeNodeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnConfirm, @NonNull FieldView fieldNextNode,
      @NonNull FieldView fieldNextNode2, @NonNull FieldView fieldNextUser,
      @NonNull FieldView fieldNextUser2, @NonNull FieldView fieldOpinion,
      @NonNull ImageView imgNextUser, @NonNull ImageView imgNextUser2,
      @NonNull LinearLayout layoutBottom, @NonNull RelativeLayout layoutUser,
      @NonNull RelativeLayout layoutUser2, @NonNull LinearLayout llSecondSelect,
      @NonNull NavBarView navBarView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.fieldNextNode = fieldNextNode;
    this.fieldNextNode2 = fieldNextNode2;
    this.fieldNextUser = fieldNextUser;
    this.fieldNextUser2 = fieldNextUser2;
    this.fieldOpinion = fieldOpinion;
    this.imgNextUser = imgNextUser;
    this.imgNextUser2 = imgNextUser2;
    this.layoutBottom = layoutBottom;
    this.layoutUser = layoutUser;
    this.layoutUser2 = layoutUser2;
    this.llSecondSelect = llSecondSelect;
    this.navBarView = navBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderOpeNodeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderOpeNodeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root pick up layout params from it;
    // addView then attaches it only when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_order_ope_node_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderOpeNodeSelectBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in field order and stop at the first null, so id names the view that broke the
    // chain: if all views up to imgNextUser exist but imgNextUser2 does not, id equals
    // R.id.imgNextUser2 and the remaining five are never searched.
    missingId: {
      id = R.id.btnConfirm;
      ButtonView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.fieldNextNode;
      FieldView fieldNextNode = ViewBindings.findChildViewById(rootView, id);
      if (fieldNextNode == null) {
        break missingId;
      }

      id = R.id.fieldNextNode2;
      FieldView fieldNextNode2 = ViewBindings.findChildViewById(rootView, id);
      if (fieldNextNode2 == null) {
        break missingId;
      }

      id = R.id.fieldNextUser;
      FieldView fieldNextUser = ViewBindings.findChildViewById(rootView, id);
      if (fieldNextUser == null) {
        break missingId;
      }

      id = R.id.fieldNextUser2;
      FieldView fieldNextUser2 = ViewBindings.findChildViewById(rootView, id);
      if (fieldNextUser2 == null) {
        break missingId;
      }

      // Only this ID uses an underscore, field_opinion, while its field is fieldOpinion; the
      // lookup follows the layout's spelling.
      id = R.id.field_opinion;
      FieldView fieldOpinion = ViewBindings.findChildViewById(rootView, id);
      if (fieldOpinion == null) {
        break missingId;
      }

      id = R.id.imgNextUser;
      ImageView imgNextUser = ViewBindings.findChildViewById(rootView, id);
      if (imgNextUser == null) {
        break missingId;
      }

      id = R.id.imgNextUser2;
      ImageView imgNextUser2 = ViewBindings.findChildViewById(rootView, id);
      if (imgNextUser2 == null) {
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

      id = R.id.layoutUser2;
      RelativeLayout layoutUser2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser2 == null) {
        break missingId;
      }

      id = R.id.llSecondSelect;
      LinearLayout llSecondSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSecondSelect == null) {
        break missingId;
      }

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the root is cast to LinearLayout, so
      // another root type throws ClassCastException.
      return new ActivityOrderOpeNodeSelectBinding((LinearLayout) rootView, btnConfirm,
          fieldNextNode, fieldNextNode2, fieldNextUser, fieldNextUser2, fieldOpinion, imgNextUser,
          imgNextUser2, layoutBottom, layoutUser, layoutUser2, llSecondSelect, navBarView);
    }
    // The ID is turned into its package:type/entry name for the message; the thrown type is
    // NullPointerException, which is what a caller must catch to handle a layout that lacks a
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
