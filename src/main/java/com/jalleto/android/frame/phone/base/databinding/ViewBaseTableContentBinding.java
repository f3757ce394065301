/*
 * Binds the view_base_table_content layout. inflate builds a tree with a LinearLayout root, and
 * bind fetches five children: an ImageView, two LinearLayouts, a RecyclerView and a TextView. The
 * constructor then stores them in final fields. The lookups run in alphabetical id order and stop
 * at the first miss, so an instance exists only with all five present. The RecyclerView is
 * returned as the layout declares it, with no adapter or layout manager set here.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ViewBaseTableContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTitleArrow;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private ViewBaseTableContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgTitleArrow, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutTitle, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgTitleArrow = imgTitleArrow;
    this.layoutContent = layoutContent;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseTableContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseTableContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params may come from parent even when not attaching. Attaching with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_base_table_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseTableContentBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; leaving the block means id names the missing one.
    int id;
    missingId: {
      id = R.id.imgTitleArrow;
      ImageView imgTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleArrow == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The result is cast to the androidx RecyclerView on assignment, so a view of another class
      // under this id throws ClassCastException here.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Example: if layoutTitle and tvTitle are both absent, layoutTitle is checked first, so it
      // is the one named in the exception. The root must also be a LinearLayout for this cast to
      // succeed.
      return new ViewBaseTableContentBinding((LinearLayout) rootView, imgTitleArrow, layoutContent,
          layoutTitle, recyclerView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
