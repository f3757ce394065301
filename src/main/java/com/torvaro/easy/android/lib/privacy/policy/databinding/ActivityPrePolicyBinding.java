/*
 * Binds the views of the activity_pre_policy layout to typed final fields, so callers reach them
 * without doing their own lookups. Callers can use either inflate overload, which inflates the
 * layout and passes the new root to bind. They can also pass a root they inflated themselves
 * straight to bind. bind resolves each required child by resource id in a fixed order and builds
 * an instance only when all twelve are found, so every public field is non-null afterwards. The
 * root itself must be a RelativeLayout, and getRoot returns it.
 */
package com.torvaro.easy.android.lib.privacy.policy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvaro.easy.android.lib.privacy.policy.R;

/**
 * This class holds all the view objects of activity_pre_policy.xml
 */
public final class ActivityPrePolicyBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; it is the same object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the id btn_go_login; bind maps snake_case ids to camelCase fields, as it also does
   * for tv_privacy_policy_link1 and tvPrivacyPolicyLink1.
   */
  @NonNull
  public final Button btnGoLogin;

  @NonNull
  public final ImageView imgLeftToolBar;

  @NonNull
  public final ImageView imgRightToolBar;

  /**
   * Held only as a plain View, so callers must cast it before using any subtype methods.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rl;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final TextView tvBackToolBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPrivacyPolicyLink1;

  @NonNull
  public final TextView tvRightToolBar;

  @NonNull
  public final TextView tvTitleToolBar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found under the root.
   */
  private ActivityPrePolicyBinding(@NonNull RelativeLayout rootView, @NonNull Button btnGoLogin,
      @NonNull ImageView imgLeftToolBar, @NonNull ImageView imgRightToolBar, @NonNull View line,
      @NonNull RecyclerView rl, @NonNull TextView titleText, @NonNull RelativeLayout toolBar,
      @NonNull TextView tvBackToolBar, @NonNull TextView tvCancel,
      @NonNull TextView tvPrivacyPolicyLink1, @NonNull TextView tvRightToolBar,
      @NonNull TextView tvTitleToolBar) {
    this.rootView = rootView;
    this.btnGoLogin = btnGoLogin;
    this.imgLeftToolBar = imgLeftToolBar;
    this.imgRightToolBar = imgRightToolBar;
    this.line = line;
    this.rl = rl;
    this.titleText = titleText;
    this.toolBar = toolBar;
    this.tvBackToolBar = tvBackToolBar;
    this.tvCancel = tvCancel;
    this.tvPrivacyPolicyLink1 = tvPrivacyPolicyLink1;
    this.tvRightToolBar = tvRightToolBar;
    this.tvTitleToolBar = tvTitleToolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout parameters for the root, and it has none until
   * some container adds it.
   */
  @NonNull
  public static ActivityPrePolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrePolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout parameters that suit
    // parent, while the adding is left to the step below.
    View root = inflater.inflate(R.layout.activity_pre_policy, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrePolicyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block and is reported.
    int id;
    // Each break jumps past the constructor call. At that point id still holds the id whose lookup
    // failed, which the error below reports.
    missingId: {
      id = R.id.btn_go_login;
      Button btnGoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLogin == null) {
        break missingId;
      }

      id = R.id.imgLeftToolBar;
      ImageView imgLeftToolBar = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftToolBar == null) {
        break missingId;
      }

      id = R.id.imgRightToolBar;
      ImageView imgRightToolBar = ViewBindings.findChildViewById(rootView, id);
      if (imgRightToolBar == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rl;
      RecyclerView rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolBar;
      RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvBackToolBar;
      TextView tvBackToolBar = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToolBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Lookups run in declaration order, so if both titleText and tvCancel are absent, titleText
      // is the one reported.
      id = R.id.tv_privacy_policy_link1;
      TextView tvPrivacyPolicyLink1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyLink1 == null) {
        break missingId;
      }

      id = R.id.tvRightToolBar;
      TextView tvRightToolBar = ViewBindings.findChildViewById(rootView, id);
      if (tvRightToolBar == null) {
        break missingId;
      }

      id = R.id.tvTitleToolBar;
      TextView tvTitleToolBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleToolBar == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActivityPrePolicyBinding((RelativeLayout) rootView, btnGoLogin, imgLeftToolBar,
          imgRightToolBar, line, rl, titleText, toolBar, tvBackToolBar, tvCancel,
          tvPrivacyPolicyLink1, tvRightToolBar, tvTitleToolBar);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, when
    // only tvCancel is missing, id equals R.id.tvCancel and the message ends in id/tvCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
