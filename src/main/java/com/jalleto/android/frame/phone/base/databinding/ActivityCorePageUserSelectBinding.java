/*
 * Binds the activity_core_page_user_select layout: a ButtonView, a NavBarView, a RecyclerView
 * inside a SmartRefreshLayout position-agnostic lookup, and a SearchView, all under a LinearLayout
 * root. The two inflate overloads and direct calls to bind all end in one construction path. bind
 * searches for the five children in declaration order and builds the binding only when all exist.
 * A missing child makes it throw NullPointerException with that child's resource name, so callers
 * never get a binding with null fields.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.NavBarView;
import com.jalleto.android.gw.base.view.SearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCorePageUserSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView btnCommit;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SearchView searchView;

  private ActivityCorePageUserSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView btnCommit, @NonNull NavBarView navBarView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.navBarView = navBarView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorePageUserSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCorePageUserSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the parent still supplies layout params; with
    // attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_core_page_user_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorePageUserSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup. If only searchView is missing, the first four lookups succeed,
    // id is R.id.searchView, and the exception names it.
    missingId: {
      id = R.id.btnCommit;
      // Each typed assignment also checks the view's class: a view with this id that is not a
      // ButtonView fails here with ClassCastException.
      ButtonView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root must be a LinearLayout to satisfy this cast and the return type of getRoot.
      return new ActivityCorePageUserSelectBinding((LinearLayout) rootView, btnCommit, navBarView,
          recyclerView, refreshLayout, searchView);
    }
    // Runs only after a break, so the message always names a view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
