/*
 * Gives typed access to the login screen's views in R.layout.activity_base_login: eighteen
 * children found by ID, plus layoutBackground, which is the root itself. inflate creates the view
 * tree and hands its root to bind. bind searches for each child in a fixed order and throws on the
 * first one absent. Callers keep the returned instance and read its final fields, and getRoot
 * returns the top-level view.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

/**
 * Use the {@link ActivityBaseLoginBinding#inflate} method to inflate
 * an instance of this class.
 *
 */
public final class ActivityBaseLoginBinding implements ViewBinding {
  /**
   * This is the same object as layoutBackground, since both are set from the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final EditText etAuthCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ImageView imgLoginBottom;

  @NonNull
  public final ImageView imgLoginLogo;

  @NonNull
  public final ImageView imgSetting;

  @NonNull
  public final LinearLayout layoutAuthCode;

  /**
   * Not searched for by ID. bind assigns the root itself here, so this field and getRoot reach the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutBackground;

  @NonNull
  public final LinearLayout layoutCenter;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final View viewAuthCode;

  @NonNull
  public final View viewPhone;

  /**
   * Stores references only. bind has already checked every argument against null, so the
   * constructor performs no checks of its own.
   */
  private ActivityBaseLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnResend, @NonNull EditText etAuthCode, @NonNull EditText etPassword,
      @NonNull EditText etPhone, @NonNull EditText etUserName, @NonNull ImageView imgLoginBottom,
      @NonNull ImageView imgLoginLogo, @NonNull ImageView imgSetting,
      @NonNull LinearLayout layoutAuthCode, @NonNull RelativeLayout layoutBackground,
      @NonNull LinearLayout layoutCenter, @NonNull LinearLayout layoutMore,
      @NonNull LinearLayout layoutPhone, @NonNull TextView tvError,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvResend, @NonNull View viewAuthCode,
      @NonNull View viewPhone) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnResend = btnResend;
    this.etAuthCode = etAuthCode;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etUserName = etUserName;
    this.imgLoginBottom = imgLoginBottom;
    this.imgLoginLogo = imgLoginLogo;
    this.imgSetting = imgSetting;
    this.layoutAuthCode = layoutAuthCode;
    this.layoutBackground = layoutBackground;
    this.layoutCenter = layoutCenter;
    this.layoutMore = layoutMore;
    this.layoutPhone = layoutPhone;
    this.tvError = tvError;
    this.tvForgotPassword = tvForgotPassword;
    this.tvResend = tvResend;
    this.viewAuthCode = viewAuthCode;
    this.viewPhone = viewPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, and attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout's root, which is what bind
    // needs. When attachToParent is true, the root is added afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_base_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on a break it names the first view not found, and the
    // views after it are not searched. The order of lookups only decides which ID is reported when
    // several are absent.
    missingId: {
      id = R.id.btnLogin;
      // findChildViewById returns null rather than throwing when the ID is absent. Its generic
      // result is cast to the declared type on assignment, so a view of the wrong class under this
      // ID raises ClassCastException instead.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnResend;
      Button btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.etAuthCode;
      EditText etAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (etAuthCode == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etUserName;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.imgLoginBottom;
      ImageView imgLoginBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginBottom == null) {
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

      id = R.id.layoutAuthCode;
      LinearLayout layoutAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuthCode == null) {
        break missingId;
      }

      // layoutBackground cannot come from findChildViewById, which searches the root's children
      // rather than the root itself. Casting rootView instead means no ID is recorded and no null
      // check is needed.
      RelativeLayout layoutBackground = (RelativeLayout) rootView;

      id = R.id.layoutCenter;
      LinearLayout layoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenter == null) {
        break missingId;
      }

      id = R.id.layoutMore;
      LinearLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvResend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.viewAuthCode;
      View viewAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthCode == null) {
        break missingId;
      }

      id = R.id.viewPhone;
      View viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. A root that is not a RelativeLayout would
      // already have failed at the layoutBackground cast above.
      return new ActivityBaseLoginBinding((RelativeLayout) rootView, btnLogin, btnResend,
          etAuthCode, etPassword, etPhone, etUserName, imgLoginBottom, imgLoginLogo, imgSetting,
          layoutAuthCode, layoutBackground, layoutCenter, layoutMore, layoutPhone, tvError,
          tvForgotPassword, tvResend, viewAuthCode, viewPhone);
    }
    // Example: if tvResend is absent, id still holds R.id.tvResend, and the message carries that
    // ID's full resource name. A NullPointerException is thrown even though no null was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
