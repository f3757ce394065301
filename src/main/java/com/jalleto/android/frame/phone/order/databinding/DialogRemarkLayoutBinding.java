/*
 * Gives typed access to the single EditText of the dialog_remark_layout layout, whose root is a
 * LinearLayout. Both inflate overloads finish in bind, which throws if edtRemark is absent, so a
 * binding always holds the field.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class DialogRemarkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtRemark;

  private DialogRemarkLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText edtRemark) {
    this.rootView = rootView;
    this.edtRemark = edtRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes have no layout params to apply to and
    // are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a parent only supplies layout params; attachToParent true requires a
    // non-null parent for the addView.
    View root = inflater.inflate(R.layout.dialog_remark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemarkLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // With one child, a null lookup breaks out with id still on edtRemark, and the exception
    // reports that view.
    missingId: {
      id = R.id.edtRemark;
      EditText edtRemark = ViewBindings.findChildViewById(rootView, id);
      if (edtRemark == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new DialogRemarkLayoutBinding((LinearLayout) rootView, edtRemark);
    }
    // The id becomes a readable package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
