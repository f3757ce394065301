/*
 * Gives typed access to the fragment_base_map_nearby_fun layout, whose LinearLayout root holds one
 * required child, layoutShow. Both inflate overloads end in bind, which either returns a binding
 * with that child resolved or throws a NullPointerException.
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

public final class FragmentBaseMapNearbyFunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutShow;

  private FragmentBaseMapNearbyFunBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutShow) {
    this.rootView = rootView;
    this.layoutShow = layoutShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseMapNearbyFunBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseMapNearbyFunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView gives the same tree as attaching
    // directly. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_base_map_nearby_fun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseMapNearbyFunBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.layoutShow;
      LinearLayout layoutShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutShow == null) {
        break missingId;
      }

      // The cast succeeds only if the layout root really is a LinearLayout, and getRoot depends on
      // that type.
      return new FragmentBaseMapNearbyFunBinding((LinearLayout) rootView, layoutShow);
    }
    // There is only one lookup, so the id reported here is always R.id.layoutShow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
