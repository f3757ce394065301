/*
 * Exposes the five typed child views of the activity_order_flow_page_user_select layout, among
 * them a RecyclerView and a SmartRefreshLayout, from a LinearLayout root. inflate builds the tree
 * and always ends in bind. bind looks up btnCommit, navBarView, recyclerView, refreshLayout and
 * searchView in that order and returns a binding only if all five are present.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.NavBarView;
import com.jalleto.android.gw.base.view.SearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityOrderFlowPageUserSelectBinding implements ViewBinding {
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

  /**
   * Only bind constructs instances, after every lookup has returned a non-null view.
   */
  private ActivityOrderFlowPageUserSelectBinding(@NonNull LinearLayout rootView,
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
  public static ActivityOrderFlowPageUserSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderFlowPageUserSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so this call returns it rather than parent; attachment, if
    // requested, follows through addView.
    View root = inflater.inflate(R.layout.activity_order_flow_page_user_select, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderFlowPageUserSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block with id unchanged, skipping all later lookups and
    // the constructor call.
    missingId: {
      id = R.id.btnCommit;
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
      // SmartRefreshLayout comes from an external library; the typed assignment throws
      // ClassCastException if the view with this id is of another class.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here, or the cast fails after all five views were found.
      return new ActivityOrderFlowPageUserSelectBinding((LinearLayout) rootView, btnCommit,
          navBarView, recyclerView, refreshLayout, searchView);
    }
    // If recyclerView is missing, for instance, id still holds R.id.recyclerView, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
