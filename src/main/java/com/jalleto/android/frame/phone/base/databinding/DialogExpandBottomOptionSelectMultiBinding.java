/*
 * Binds the dialog_expand_bottom_option_select_multi layout to three fields: a ListView plus
 * tvCancel and tvConfirm TextViews under a LinearLayout root. inflate builds the tree from the
 * layout resource and then calls bind on its root. bind checks the ids in declaration order and
 * throws at the first one not found, naming it. A returned binding therefore always has all three
 * views.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class DialogExpandBottomOptionSelectMultiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private DialogExpandBottomOptionSelectMultiBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listView, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.listView = listView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExpandBottomOptionSelectMultiBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExpandBottomOptionSelectMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the parent's layout parameters on
    // the root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_expand_bottom_option_select_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExpandBottomOptionSelectMultiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.listView;
      // listView is looked up first. If it and tvCancel are both absent, the error names listView.
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only once all three lookups succeed. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new DialogExpandBottomOptionSelectMultiBinding((LinearLayout) rootView, listView,
          tvCancel, tvConfirm);
    }
    // id still holds the failed lookup. If tvConfirm is absent, the message ends with the
    // package:id/tvConfirm resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
