/*
 * Gives typed access to the fragment_base_map_search_old_list layout: a search button, an edit
 * field, two image buttons, three linear sections and a RecyclerView under a LinearLayout root.
 * Callers get a binding either from inflate, which builds the tree and optionally attaches it, or
 * by passing an existing tree to bind. bind resolves the eight children in a fixed sequence and
 * passes them to the private constructor. The binding therefore exists only when all eight are
 * present. A missing child stops the sequence with a NullPointerException naming its id.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class FragmentBaseMapSearchOldListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final EditText etShow;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final LinearLayout layoutHistorical;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutType;

  /**
   * This field uses the androidx RecyclerView class, so the layout element with this id must be
   * that class or a subclass of it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentBaseMapSearchOldListBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSearch, @NonNull EditText etShow, @NonNull ImageView imgClear,
      @NonNull ImageView imgRemove, @NonNull LinearLayout layoutHistorical,
      @NonNull LinearLayout layoutSearch, @NonNull LinearLayout layoutType,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etShow = etShow;
    this.imgClear = imgClear;
    this.imgRemove = imgRemove;
    this.layoutHistorical = layoutHistorical;
    this.layoutSearch = layoutSearch;
    this.layoutType = layoutType;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is returned as the LinearLayout that bind cast it to.
    return rootView;
  }

  @NonNull
  public static FragmentBaseMapSearchOldListBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and no attaching, so the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseMapSearchOldListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater give the root layout params suited to that container.
    // Attaching is done only through addView below, and that needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_base_map_search_old_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseMapSearchOldListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups follow field order, so for any set of missing views the reported id is the
      // earliest one in this sequence.
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etShow;
      EditText etShow = ViewBindings.findChildViewById(rootView, id);
      if (etShow == null) {
        break missingId;
      }

      id = R.id.imgClear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.imgRemove;
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.layoutHistorical;
      LinearLayout layoutHistorical = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistorical == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutType;
      LinearLayout layoutType = ViewBindings.findChildViewById(rootView, id);
      if (layoutType == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // This is the last lookup. Reaching the constructor means all eight views were found.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The three LinearLayout arguments share a type, so swapping them would compile but bind the
      // wrong sections. The cast requires a LinearLayout root.
      return new FragmentBaseMapSearchOldListBinding((LinearLayout) rootView, btnSearch, etShow,
          imgClear, imgRemove, layoutHistorical, layoutSearch, layoutType, recyclerView);
    }
    // For example, if etShow is missing, only btnSearch has been found, id equals R.id.etShow, and
    // its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
