/*
 * Binds the custom login screen's layout to typed fields. inflate builds the view tree from
 * activity_custom_login and hands its root to bind. bind looks up each required child by id and
 * fails with a NullPointerException naming the first one that is absent. The resulting object
 * holds the root and the found views as final fields, so callers reach them without further
 * lookups.
 */
package com.jalleto.android.frame.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.R;

public final class ActivityCustomLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogining;

  @NonNull
  public final Button btnModifyPassword;

  @NonNull
  public final CheckBox btnRemeber;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ImageView imgCode;

  @NonNull
  public final ImageView imgLoginLogo;

  @NonNull
  public final ImageView imgSetting;

  /**
   * Set from the root view itself in bind rather than found by id, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout layoutBackground;

  @NonNull
  public final LinearLayout layoutCenter;

  private ActivityCustomLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnLogining, @NonNull Button btnModifyPassword,
      @NonNull CheckBox btnRemeber, @NonNull EditText etCaptcha, @NonNull EditText etPassword,
      @NonNull EditText etUserName, @NonNull ImageView imgCode, @NonNull ImageView imgLoginLogo,
      @NonNull ImageView imgSetting, @NonNull RelativeLayout layoutBackground,
      @NonNull LinearLayout layoutCenter) {
    this.rootView = rootView;
    this.btnLogining = btnLogining;
    this.btnModifyPassword = btnModifyPassword;
    this.btnRemeber = btnRemeber;
    this.etCaptcha = etCaptcha;
    this.etPassword = etPassword;
    this.etUserName = etUserName;
    this.imgCode = imgCode;
    this.imgLoginLogo = imgLoginLogo;
    this.imgSetting = imgSetting;
    this.layoutBackground = layoutBackground;
    this.layoutCenter = layoutCenter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container; the
    // caller must add getRoot() to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root. Passing true would return
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_custom_login, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this addView call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Trace: if btnLogining is found but btnModifyPassword is not, id holds R.id.btnModifyPassword
    // when the break skips the return, and the thrown message names that resource. Lookups run in
    // the order listed, so only the first missing view is reported.
    missingId: {
      id = R.id.btnLogining;
      Button btnLogining = ViewBindings.findChildViewById(rootView, id);
      if (btnLogining == null) {
        break missingId;
      }

      id = R.id.btnModifyPassword;
      Button btnModifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyPassword == null) {
        break missingId;
      }

      id = R.id.btnRemeber;
      CheckBox btnRemeber = ViewBindings.findChildViewById(rootView, id);
      if (btnRemeber == null) {
        break missingId;
      }

      id = R.id.etCaptcha;
      EditText etCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (etCaptcha == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUserName;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.imgCode;
      ImageView imgCode = ViewBindings.findChildViewById(rootView, id);
      if (imgCode == null) {
        break missingId;
      }

      id = R.id.imgLoginLogo;
      ImageView imgLoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginLogo == null) {
        break missingId;
      }

      id = R.id.imgSetting;
      ImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      // There is no lookup or null check here. The cast throws ClassCastException if the layout's
      // root is not a RelativeLayout.
      RelativeLayout layoutBackground = (RelativeLayout) rootView;

      id = R.id.layoutCenter;
      LinearLayout layoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenter == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field.
      return new ActivityCustomLoginBinding((RelativeLayout) rootView, btnLogining,
          btnModifyPassword, btnRemeber, etCaptcha, etPassword, etUserName, imgCode, imgLoginLogo,
          imgSetting, layoutBackground, layoutCenter);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
