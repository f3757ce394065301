/*
 * Turns the view_base_map_selector_bottom layout into a typed holder. inflate builds the view tree
 * from the layout resource, and bind locates three TextView children beneath its RelativeLayout
 * root. The private constructor then stores them in final fields that callers read directly. Both
 * inflate overloads end in bind, so an instance exists only when all three views were found.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ViewBaseMapSelectorBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  private ViewBaseMapSelectorBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvConfirm, @NonNull TextView tvShow1, @NonNull TextView tvShow2) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseMapSelectorBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseMapSelectorBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater even when not attaching, so layout params can come from
    // it; attachment happens below, only on request. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_base_map_selector_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseMapSelectorBottomBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; leaving the block means id names the missing one.
    int id;
    missingId: {
      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvShow1;
      TextView tvShow1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow1 == null) {
        break missingId;
      }

      id = R.id.tvShow2;
      TextView tvShow2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ViewBaseMapSelectorBottomBinding((RelativeLayout) rootView, tvConfirm, tvShow1,
          tvShow2);
    }
    // Example: tvConfirm is found but tvShow1 is absent, so id holds R.id.tvShow1 and tvShow2 is
    // never searched. The message ends with the package:id/tvShow1 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
