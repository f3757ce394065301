/*
 * Gives typed access to the dialog_order_select_node_user layout, whose ScrollView root contains
 * two FieldView widgets and a LinearLayout. Both inflate overloads end in bind, which can also
 * bind a root inflated elsewhere. bind checks fieldNode, then fieldOpinion, then llSelectUser, and
 * throws naming the first one absent, so a constructed binding never holds a null field.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.FieldView;

public final class DialogOrderSelectNodeUserBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FieldView fieldNode;

  @NonNull
  public final FieldView fieldOpinion;

  @NonNull
  public final LinearLayout llSelectUser;

  private DialogOrderSelectNodeUserBinding(@NonNull ScrollView rootView,
      @NonNull FieldView fieldNode, @NonNull FieldView fieldOpinion,
      @NonNull LinearLayout llSelectUser) {
    this.rootView = rootView;
    this.fieldNode = fieldNode;
    this.fieldOpinion = fieldOpinion;
    this.llSelectUser = llSelectUser;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderSelectNodeUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params for the root, so its layout_ attributes take no effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderSelectNodeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the parent only contributes layout params, and addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_order_select_node_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderSelectNodeUserBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // id is reassigned before each lookup so that, when a lookup returns null and the block is
    // left, it still names the view that was not found.
    missingId: {
      id = R.id.fieldNode;
      FieldView fieldNode = ViewBindings.findChildViewById(rootView, id);
      if (fieldNode == null) {
        break missingId;
      }

      // The resource id is field_opinion while the field is fieldOpinion, so renaming the id in
      // the layout means changing this reference too.
      id = R.id.field_opinion;
      FieldView fieldOpinion = ViewBindings.findChildViewById(rootView, id);
      if (fieldOpinion == null) {
        break missingId;
      }

      id = R.id.llSelectUser;
      LinearLayout llSelectUser = ViewBindings.findChildViewById(rootView, id);
      if (llSelectUser == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ScrollView.
      return new DialogOrderSelectNodeUserBinding((ScrollView) rootView, fieldNode, fieldOpinion,
          llSelectUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
