/*
 * Binds the item_base_map_fun_type layout, a LinearLayout root holding an image and a text view.
 * inflate creates the tree and passes the root to bind. bind looks up the two children, casts the
 * root for layoutContent, and throws naming the first missing id. getRoot returns that same
 * LinearLayout.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ItemBaseMapFunTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgShow;

  /**
   * Same object as rootView, because bind takes it by casting the root.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvShow;

  private ItemBaseMapFunTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgShow,
      @NonNull LinearLayout layoutContent, @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.layoutContent = layoutContent;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseMapFunTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so attaching is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseMapFunTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the new root. Attaching happens below when
    // attachToParent is true, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_base_map_fun_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseMapFunTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      // findChildViewById only searches the root's descendants, so the root itself is cast. A top
      // view that is not a LinearLayout throws ClassCastException here.
      LinearLayout layoutContent = (LinearLayout) rootView;

      id = R.id.tvShow;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      return new ItemBaseMapFunTypeBinding((LinearLayout) rootView, imgShow, layoutContent, tvShow);
    }
    // Example: if imgShow is found but tvShow is not, id still holds R.id.tvShow, and the
    // exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
