/*
 * Gives typed access to the views of the activity_base_setting_server layout, so callers need no
 * repeated findViewById calls or casts. Both inflate methods end in bind, and callers that already
 * hold an inflated root can call bind directly. bind looks up the five required children in a
 * fixed order. It builds an instance only when every one is found; otherwise it throws and names
 * the first id that was missing. The fields are final, so a binding keeps the same root and
 * children for its whole life.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.TopLayout;

public final class ActivityBaseSettingServerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommitLayout btnQRCode;

  @NonNull
  public final CommitLayout btnSave;

  @NonNull
  public final LinearLayout layoutShow;

  @NonNull
  public final TopLayout topLayout;

  @NonNull
  public final View viewImmersion;

  private ActivityBaseSettingServerBinding(@NonNull RelativeLayout rootView,
      @NonNull CommitLayout btnQRCode, @NonNull CommitLayout btnSave,
      @NonNull LinearLayout layoutShow, @NonNull TopLayout topLayout,
      @NonNull View viewImmersion) {
    this.rootView = rootView;
    this.btnQRCode = btnQRCode;
    this.btnSave = btnSave;
    this.layoutShow = layoutShow;
    this.topLayout = topLayout;
    this.viewImmersion = viewImmersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseSettingServerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached, so the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseSettingServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build the root's layout params from it, but
    // attaching is done by hand just below. Passing attachToParent true with a null parent
    // therefore throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_base_setting_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseSettingServerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so when a lookup returns null and the break
    // leaves this block, id still holds the view that was not found. For example, if btnQRCode and
    // btnSave are found but layoutShow is not, id is R.id.layoutShow and the last two lookups
    // never run.
    missingId: {
      id = R.id.btnQRCode;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // fails here with ClassCastException rather than with the missing-view message.
      CommitLayout btnQRCode = ViewBindings.findChildViewById(rootView, id);
      if (btnQRCode == null) {
        break missingId;
      }

      id = R.id.btnSave;
      CommitLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.layoutShow;
      LinearLayout layoutShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutShow == null) {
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

      return new ActivityBaseSettingServerBinding((RelativeLayout) rootView, btnQRCode, btnSave,
          layoutShow, topLayout, viewImmersion);
    }
    // getResourceName returns the full package:type/entry name, so the message points to the exact
    // id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
