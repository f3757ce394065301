/*
 * Binds the search_layout views, including the EditText_Clear and SearchListView widgets from the
 * searchview library, to final fields of one object. inflate creates the layout and attaches it
 * afterwards when asked. bind then looks up the five required children in a fixed order. It either
 * throws with the first missing id's name or builds the binding with a LinearLayout root.
 */
package com.jalleto.android.frame.phone.order.databinding;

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

import com.jalleto.android.frame.phone.order.R;

import scut.carson_ho.searchview.EditText_Clear;
import scut.carson_ho.searchview.SearchListView;

/**
 * {@link search_layout}
 */
public final class SearchLayoutBinding implements ViewBinding {

  /**
   * Same view that getRoot returns; the five public fields are views found beneath it.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull
  public final EditText_Clear etSearch;

  @NonNull
  public final SearchListView listView;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final LinearLayout searchBlock;

  @NonNull
  public final TextView tvClear;

  private SearchLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText_Clear etSearch,
      @NonNull SearchListView listView, @NonNull ImageView searchBack,
      @NonNull LinearLayout searchBlock, @NonNull TextView tvClear) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.listView = listView;
    this.searchBack = searchBack;
    this.searchBlock = searchBlock;
    this.tvClear = tvClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and no attach, so the caller must add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root by hand keeps the returned view the layout
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this order, and each reassigns id before its null check, so the error below
      // names the view that failed.
      id = R.id.et_search;
      EditText_Clear etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.listView;
      SearchListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.search_back;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.search_block;
      LinearLayout searchBlock = ViewBindings.findChildViewById(rootView, id);
      if (searchBlock == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view is another type throws
      // ClassCastException.
      return new SearchLayoutBinding((LinearLayout) rootView, etSearch, listView, searchBack,
          searchBlock, tvClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
