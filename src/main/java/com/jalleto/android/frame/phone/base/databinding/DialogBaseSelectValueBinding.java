/*
 * Binds the dialog_base_select_value layout, a LinearLayout root holding one required FieldView,
 * fieldView. inflate builds the tree from the layout resource and passes its root to bind. bind
 * looks that view up by id and throws with the id's resource name if it is absent.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.gw.base.view.FieldView;

public final class DialogBaseSelectValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FieldView fieldView;

  private DialogBaseSelectValueBinding(@NonNull LinearLayout rootView,
      @NonNull FieldView fieldView) {
    this.rootView = rootView;
    this.fieldView = fieldView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseSelectValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseSelectValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when a parent is given, so the parent only supplies layout parameters.
    // Adding happens below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_base_select_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseSelectValueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fieldView;
      // The generic result is cast to FieldView on assignment. A different view type under this id
      // throws ClassCastException, not the missing-view error.
      FieldView fieldView = ViewBindings.findChildViewById(rootView, id);
      if (fieldView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogBaseSelectValueBinding((LinearLayout) rootView, fieldView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
