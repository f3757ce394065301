/*
 * Binds the view_base_tab_select layout. inflate builds a tree with a LinearLayout root, and bind
 * requires one child LinearLayout with id layoutShow, which it exposes as a public field. An
 * instance is created only once the child is found and the root cast succeeds.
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

public final class ViewBaseTabSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutShow;

  private ViewBaseTabSelectBinding(@NonNull LinearLayout rootView,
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
  public static ViewBaseTabSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseTabSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added to it directly after
    // inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.view_base_tab_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseTabSelectBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; leaving the block means id names the missing one.
    int id;
    missingId: {
      id = R.id.layoutShow;
      LinearLayout layoutShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutShow == null) {
        break missingId;
      }

      // Both root and layoutShow are LinearLayouts. If the root is another type, this cast throws
      // ClassCastException even though the child was found.
      return new ViewBaseTabSelectBinding((LinearLayout) rootView, layoutShow);
    }
    // With a single lookup, reaching here always means layoutShow was absent; the message carries
    // its package:id/layoutShow resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
