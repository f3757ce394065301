/*
 * Holds typed references to the views of the forgot-password layout, so callers can reach them
 * without repeated lookups. inflate builds the view tree from R.layout.activity_base_forgot_pass
 * and passes its root to bind. bind looks up each required child by ID and throws as soon as one
 * is absent. A constructed instance exposes the root through getRoot and the children as final
 * public fields, and it keeps no other state.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.InputSMSLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.TopLayout;

/**
 * Use the {@link ActivityBaseForgotPassBinding#inflate} method to inflate
 * an instance of this class.
 *
 */
public final class ActivityBaseForgotPassBinding implements ViewBinding {
  /**
   * This is the layout's root. bind casts the view it is given to RelativeLayout, so a root of any
   * other type raises ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommitLayout btnCommit;

  @NonNull
  public final InputTextLayout inputAgain;

  @NonNull
  public final InputTextLayout inputNew;

  @NonNull
  public final InputSMSLayout inputSms;

  @NonNull
  public final InputTextLayout inputUsername;

  @NonNull
  public final TopLayout topLayout;

  @NonNull
  public final View viewImmersion;

  private ActivityBaseForgotPassBinding(@NonNull RelativeLayout rootView,
      @NonNull CommitLayout btnCommit, @NonNull InputTextLayout inputAgain,
      @NonNull InputTextLayout inputNew, @NonNull InputSMSLayout inputSms,
      @NonNull InputTextLayout inputUsername, @NonNull TopLayout topLayout,
      @NonNull View viewImmersion) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.inputAgain = inputAgain;
    this.inputNew = inputNew;
    this.inputSms = inputSms;
    this.inputUsername = inputUsername;
    this.topLayout = topLayout;
    this.viewImmersion = viewImmersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseForgotPassBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseForgotPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root rather
    // than the parent, while the parent still supplies layout params. Attachment is then done by
    // hand, so a non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_base_forgot_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseForgotPassBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view. For example, if inputSms is absent, id is R.id.inputSms, and inputUsername,
    // topLayout and viewImmersion are never searched.
    missingId: {
      id = R.id.btnCommit;
      CommitLayout btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.inputAgain;
      InputTextLayout inputAgain = ViewBindings.findChildViewById(rootView, id);
      if (inputAgain == null) {
        break missingId;
      }

      id = R.id.inputNew;
      InputTextLayout inputNew = ViewBindings.findChildViewById(rootView, id);
      if (inputNew == null) {
        break missingId;
      }

      id = R.id.inputSms;
      InputSMSLayout inputSms = ViewBindings.findChildViewById(rootView, id);
      if (inputSms == null) {
        break missingId;
      }

      id = R.id.inputUsername;
      InputTextLayout inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = R.id.topLayout;
      TopLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.viewImmersion;
      View viewImmersion = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersion == null) {
        break missingId;
      }

      return new ActivityBaseForgotPassBinding((RelativeLayout) rootView, btnCommit, inputAgain,
          inputNew, inputSms, inputUsername, topLayout, viewImmersion);
    }
    // Reached only through a break. It turns the failing numeric ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
