/*
 * Binds the view_base_login layout to typed fields under a LinearLayout root: a logo ImageView,
 * two LoginInputView fields, a LinearLayout and a LoginButtonView. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up the five children in a fixed order and
 * builds the binding only if every one is found; otherwise it throws, naming the first one
 * missing.
 */
package com.jalleto.android.gw.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalleto.android.gw.base.R;
import com.jalleto.android.gw.base.login.LoginButtonView;
import com.jalleto.android.gw.base.login.LoginInputView;

public final class ViewBaseLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LoginInputView inputUsername;

  @NonNull
  public final LoginInputView inputPassword;

  @NonNull
  public final LinearLayout layoutRememberPassword;

  @NonNull
  public final LoginButtonView buttonLogin;

  private ViewBaseLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLogo, @NonNull LoginInputView inputUsername, @NonNull LoginInputView inputPassword, @NonNull LinearLayout layoutRememberPassword, @NonNull LoginButtonView buttonLogin) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.inputUsername = inputUsername;
    this.inputPassword = inputPassword;
    this.layoutRememberPassword = layoutRememberPassword;
    this.buttonLogin = buttonLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. addView attaches the root afterwards only when attachToParent
    // is true, so in that case parent must not be null.
    View root = inflater.inflate(R.layout.view_base_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgLogo;
      // Assigning to a typed local casts the found view. A view that has this id but a different
      // type therefore throws ClassCastException rather than reaching the null check.
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // id is set before each lookup, so after a break it still names the view being searched. If
      // both inputUsername and buttonLogin are missing, the message names inputUsername, because
      // the lookups run top to bottom.
      id = R.id.inputUsername;
      LoginInputView inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      LoginInputView inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.layoutRememberPassword;
      LinearLayout layoutRememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutRememberPassword == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      LoginButtonView buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewBaseLoginBinding((LinearLayout) rootView, imgLogo, inputUsername, inputPassword, layoutRememberPassword, buttonLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
