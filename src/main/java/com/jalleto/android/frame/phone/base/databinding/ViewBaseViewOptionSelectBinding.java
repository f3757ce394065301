/*
 * Wraps a RelativeLayout inflated from view_base_view_option_select and keeps direct references to
 * its three LinearLayout containers and its TextView, so callers can reach them without repeated
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind can also be called
 * on a tree inflated elsewhere, and it finds each required child by ID. Every field is final and
 * is set once in the private constructor, so an instance exists only when all four children were
 * found.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ViewBaseViewOptionSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutAlias;

  @NonNull
  public final LinearLayout layoutMiddle;

  @NonNull
  public final LinearLayout layoutValue;

  @NonNull
  public final TextView tvAlias;

  private ViewBaseViewOptionSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutAlias, @NonNull LinearLayout layoutMiddle,
      @NonNull LinearLayout layoutValue, @NonNull TextView tvAlias) {
    this.rootView = rootView;
    this.layoutAlias = layoutAlias;
    this.layoutMiddle = layoutMiddle;
    this.layoutValue = layoutValue;
    this.tvAlias = tvAlias;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseViewOptionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the new root takes no layout params from a container, and passing false
    // means no parent is touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseViewOptionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching
    // happens below with addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_base_view_option_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseViewOptionSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves the block, id names
    // the first missing view in lookup order. For example, if layoutAlias is found but
    // layoutMiddle is not, the message reports layoutMiddle.
    missingId: {
      id = R.id.layoutAlias;
      LinearLayout layoutAlias = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlias == null) {
        break missingId;
      }

      id = R.id.layoutMiddle;
      LinearLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.layoutValue;
      LinearLayout layoutValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.tvAlias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new ViewBaseViewOptionSelectBinding((RelativeLayout) rootView, layoutAlias,
          layoutMiddle, layoutValue, tvAlias);
    }
    // This line is reached only through a break, so bind either returns a complete binding or
    // throws NullPointerException carrying the resource name of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
