/*
 * Gives typed access to the fragment_base_map_personal_password layout: a ScrollView holding three
 * text inputs, an SMS input, a commit control and a plain view. inflate builds the view tree and
 * hands it to bind, which resolves the six children in a fixed order and stores them in public
 * final fields. A caller holding the binding can then read each view directly. No binding is
 * created unless all six are present; a missing one stops bind with a NullPointerException that
 * names it.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.InputSMSLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;

public final class FragmentBaseMapPersonalPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CommitLayout btnCommit;

  @NonNull
  public final InputTextLayout inputAgain;

  @NonNull
  public final InputTextLayout inputNew;

  @NonNull
  public final InputTextLayout inputOld;

  @NonNull
  public final InputSMSLayout inputSms;

  /**
   * This field is typed only as View, so any widget with this id passes the lookup. Code that
   * needs more than View methods must cast it.
   */
  @NonNull
  public final View viewSms;

  private FragmentBaseMapPersonalPasswordBinding(@NonNull ScrollView rootView,
      @NonNull CommitLayout btnCommit, @NonNull InputTextLayout inputAgain,
      @NonNull InputTextLayout inputNew, @NonNull InputTextLayout inputOld,
      @NonNull InputSMSLayout inputSms, @NonNull View viewSms) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.inputAgain = inputAgain;
    this.inputNew = inputNew;
    this.inputOld = inputOld;
    this.inputSms = inputSms;
    this.viewSms = viewSms;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The root is exposed as a ScrollView because bind casts the inflated root to that class.
    return rootView;
  }

  @NonNull
  public static FragmentBaseMapPersonalPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container and no layout params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseMapPersonalPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_base_map_personal_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseMapPersonalPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run in field order. When several views are missing, only the first in this order
      // is reported and the later lookups never run.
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

      id = R.id.inputOld;
      InputTextLayout inputOld = ViewBindings.findChildViewById(rootView, id);
      if (inputOld == null) {
        break missingId;
      }

      id = R.id.inputSms;
      InputSMSLayout inputSms = ViewBindings.findChildViewById(rootView, id);
      if (inputSms == null) {
        break missingId;
      }

      id = R.id.viewSms;
      // This lookup is required like the others, even though any View type satisfies it.
      View viewSms = ViewBindings.findChildViewById(rootView, id);
      if (viewSms == null) {
        break missingId;
      }

      // Each argument is a local variable that has already been checked for null, so every public
      // field of the binding is non-null. The root must be a ScrollView or this cast fails.
      return new FragmentBaseMapPersonalPasswordBinding((ScrollView) rootView, btnCommit,
          inputAgain, inputNew, inputOld, inputSms, viewSms);
    }
    // For example, if btnCommit and inputAgain are found but inputNew is missing, id still holds
    // R.id.inputNew and its full resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
