/*
 * Binds view_order_flow_buttom_item, whose LinearLayout root wraps a single ButtonView, to an
 * object exposing that button. inflate creates the layout, and bind looks up btnView. bind either
 * builds the binding or throws with the id's resource name when the button is absent.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;

/**
 * {@link view_order_flow_buttom_item}
 */
public final class ViewOrderFlowButtomItemBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnView;

  private ViewOrderFlowButtomItemBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnView) {
    this.rootView = rootView;
    this.btnView = btnView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderFlowButtomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderFlowButtomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_order_flow_buttom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderFlowButtomItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnView;
      ButtonView btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      // With one lookup, reaching here means btnView was found; the root must be a LinearLayout
      // for the cast.
      return new ViewOrderFlowButtomItemBinding((LinearLayout) rootView, btnView);
    }
    // Only reached when btnView is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
