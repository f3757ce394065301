/*
 * Binds the activity_signature layout to public final fields. The layout has a RelativeLayout root
 * holding two CommitLayout buttons, a SignaturePad, a TopLayout and several plain containers.
 * Callers either call inflate, which builds the tree and forwards its root to bind, or call bind
 * on a tree they already have. bind resolves seven views in declaration order and throws at the
 * first missing one, naming it. As a result, a returned binding always has every field set.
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
import com.github.gcacace.signaturepad.views.SignaturePad;

public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommitLayout btnClear;

  @NonNull
  public final CommitLayout btnSave;

  @NonNull
  public final LinearLayout end;

  @NonNull
  public final SignaturePad signaturePad;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TopLayout topLayout;

  @NonNull
  public final View viewImmersion;

  /**
   * Private, so the only way to build a binding is through bind, after all seven lookups have
   * returned views.
   */
  private ActivitySignatureBinding(@NonNull RelativeLayout rootView, @NonNull CommitLayout btnClear,
      @NonNull CommitLayout btnSave, @NonNull LinearLayout end, @NonNull SignaturePad signaturePad,
      @NonNull LinearLayout top, @NonNull TopLayout topLayout, @NonNull View viewImmersion) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnSave = btnSave;
    this.end = end;
    this.signaturePad = signaturePad;
    this.top = top;
    this.topLayout = topLayout;
    this.viewImmersion = viewImmersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, and attaching is done by hand below. The root still gets the parent's
    // layout parameters, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnClear;
      // The order of these lookups decides which id is reported. If both btnClear and
      // viewImmersion are absent, only btnClear is named.
      CommitLayout btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnSave;
      CommitLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.end;
      LinearLayout end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.signaturePad;
      // The lookup is generic, so its result is cast to SignaturePad on assignment. A view of
      // another type with this id fails with ClassCastException, not with the missing-view
      // message.
      SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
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

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivitySignatureBinding((RelativeLayout) rootView, btnClear, btnSave, end,
          signaturePad, top, topLayout, viewImmersion);
    }
    // id holds the first lookup that returned null. For example, if btnSave is absent, the message
    // ends with the package:id/btnSave resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
