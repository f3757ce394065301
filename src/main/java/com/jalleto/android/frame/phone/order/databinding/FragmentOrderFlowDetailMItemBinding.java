/*
 * Binds the fragment_order_flow_detail_m_item layout, whose LinearLayout root holds one
 * UploaderView, to typed fields. inflate loads the layout and passes the root to bind, which
 * checks that the uploader exists before creating the instance.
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
import com.jalleto.android.gw.base.view.UploaderView;

public final class FragmentOrderFlowDetailMItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UploaderView uploaderView;

  private FragmentOrderFlowDetailMItemBinding(@NonNull LinearLayout rootView,
      @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.uploaderView = uploaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderFlowDetailMItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderFlowDetailMItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. Inflating with attach true returns
    // the parent instead of the new root, and bind must receive the root.
    View root = inflater.inflate(R.layout.fragment_order_flow_detail_m_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderFlowDetailMItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one view is required, so a missing uploaderView is the sole way to reach the throw
      // below.
      id = R.id.uploaderView;
      UploaderView uploaderView = ViewBindings.findChildViewById(rootView, id);
      if (uploaderView == null) {
        break missingId;
      }

      return new FragmentOrderFlowDetailMItemBinding((LinearLayout) rootView, uploaderView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
