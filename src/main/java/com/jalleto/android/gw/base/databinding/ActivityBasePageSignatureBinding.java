/*
 * Binds the five required views of the activity_base_page_signature layout. inflate builds the
 * layout unattached, adds it to the parent when asked, and then calls bind. bind resolves each
 * view by id in order and throws as soon as one is missing.
 */
package com.jalleto.android.gw.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.gw.base.R;
import com.jalleto.android.gw.base.view.SignatureView;

/**
 * Only bind can create instances, since the constructor is private.
 */
public final class ActivityBasePageSignatureBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts it to RelativeLayout, so that must be the layout's top
   * element.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutBack;

  @NonNull
  public final LinearLayout layoutClear;

  @NonNull
  public final LinearLayout layoutConfirm;

  @NonNull
  public final SignatureView signatureView;

  @NonNull
  public final View viewImmersion;

  private ActivityBasePageSignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutBack, @NonNull LinearLayout layoutClear,
      @NonNull LinearLayout layoutConfirm, @NonNull SignatureView signatureView,
      @NonNull View viewImmersion) {
    this.rootView = rootView;
    this.layoutBack = layoutBack;
    this.layoutClear = layoutClear;
    this.layoutConfirm = layoutConfirm;
    this.signatureView = signatureView;
    this.viewImmersion = viewImmersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasePageSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment gives a free-standing root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasePageSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching happens by hand below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_base_page_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasePageSignatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in field order. The first null one exits the block with id still naming that
    // view.
    missingId: {
      id = R.id.layoutBack;
      LinearLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.layoutClear;
      LinearLayout layoutClear = ViewBindings.findChildViewById(rootView, id);
      if (layoutClear == null) {
        break missingId;
      }

      id = R.id.layoutConfirm;
      LinearLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirm == null) {
        break missingId;
      }

      id = R.id.signatureView;
      SignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      id = R.id.viewImmersion;
      View viewImmersion = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersion == null) {
        break missingId;
      }

      // This line is reached only when all five views were found.
      return new ActivityBasePageSignatureBinding((RelativeLayout) rootView, layoutBack, layoutClear,
          layoutConfirm, signatureView, viewImmersion);
    }
    // The full resource name, such as "package:id/entry", goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
