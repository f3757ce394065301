/*
 * Gives typed access to the item_base_map_query_detail layout, a LinearLayout root holding the
 * TextViews tvShow1 and tvShow2. Both inflate overloads hand the inflated root to bind, which
 * finds the two views in that order and only then calls the private constructor.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ItemBaseMapQueryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  private ItemBaseMapQueryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvShow1, @NonNull TextView tvShow2) {
    this.rootView = rootView;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseMapQueryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseMapQueryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here. It is attached below if asked, so bind gets the
    // layout's root.
    View root = inflater.inflate(R.layout.item_base_map_query_detail, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseMapQueryDetailBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Example: with tvShow1 present and tvShow2 absent, id is R.id.tvShow2 when the break runs,
    // and that name goes into the exception.
    missingId: {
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

      // Requires a LinearLayout root; other root types throw ClassCastException.
      return new ItemBaseMapQueryDetailBinding((LinearLayout) rootView, tvShow1, tvShow2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
