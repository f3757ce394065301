/*
 * Binds the activity_core_message layout: three RelativeLayouts, a NavBarView, a RecyclerView and
 * a SmartRefreshLayout under a LinearLayout root. Callers inflate through either inflate overload
 * or hand an existing root to bind; both paths end in bind. bind resolves all six children in a
 * fixed order and returns a binding only when none is missing, otherwise it throws naming the
 * first absent id. The fields are final and are set once by the private constructor, which only
 * bind calls.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.gw.base.view.NavBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCoreMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * layoutAll, layoutRead and layoutUnRead share one type, so only their ids tell them apart. A
   * layout that swaps these ids would still bind without error.
   */
  @NonNull
  public final RelativeLayout layoutAll;

  @NonNull
  public final RelativeLayout layoutRead;

  @NonNull
  public final RelativeLayout layoutUnRead;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private ActivityCoreMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutAll, @NonNull RelativeLayout layoutRead,
      @NonNull RelativeLayout layoutUnRead, @NonNull NavBarView navBarView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.layoutAll = layoutAll;
    this.layoutRead = layoutRead;
    this.layoutUnRead = layoutUnRead;
    this.navBarView = navBarView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoreMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoreMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the root is added to it
    // by hand, so the parent must not be null then.
    View root = inflater.inflate(R.layout.activity_core_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoreMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in this order. If recyclerView is absent, the first four succeed, id becomes
    // R.id.recyclerView, the break skips refreshLayout, and the exception names recyclerView.
    missingId: {
      id = R.id.layoutAll;
      RelativeLayout layoutAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutAll == null) {
        break missingId;
      }

      id = R.id.layoutRead;
      RelativeLayout layoutRead = ViewBindings.findChildViewById(rootView, id);
      if (layoutRead == null) {
        break missingId;
      }

      id = R.id.layoutUnRead;
      RelativeLayout layoutUnRead = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnRead == null) {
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
      // The SmartRefreshLayout is found by id like any other child; nesting between it and
      // recyclerView in the layout does not matter, because the search covers all descendants.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new ActivityCoreMessageBinding((LinearLayout) rootView, layoutAll, layoutRead,
          layoutUnRead, navBarView, recyclerView, refreshLayout);
    }
    // Reached only through a break, so id is always set to the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
