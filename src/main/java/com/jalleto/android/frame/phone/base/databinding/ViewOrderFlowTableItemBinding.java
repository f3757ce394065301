/*
 * Binds view_order_flow_table_item, a LinearLayout root holding one FieldView found by ID. The
 * inflate overloads create the view without attaching it, optionally add it to the parent, and
 * then call bind. bind either returns a binding whose fieldView is non-null or throws
 * NullPointerException naming the missing ID. The view found under that ID must be a FieldView for
 * the assignment to succeed.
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

public final class ViewOrderFlowTableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FieldView fieldView;

  private ViewOrderFlowTableItemBinding(@NonNull LinearLayout rootView,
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
  public static ViewOrderFlowTableItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so the item is detached and has no layout
    // params until a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderFlowTableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only contributes layout params. addView does the
    // attaching, which fails if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.view_order_flow_table_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderFlowTableItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a break always leaves id equal to R.id.fieldView, which the code after
    // the block turns into the reported resource name.
    missingId: {
      id = R.id.fieldView;
      FieldView fieldView = ViewBindings.findChildViewById(rootView, id);
      if (fieldView == null) {
        break missingId;
      }

      // The root of the passed tree must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ViewOrderFlowTableItemBinding((LinearLayout) rootView, fieldView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
