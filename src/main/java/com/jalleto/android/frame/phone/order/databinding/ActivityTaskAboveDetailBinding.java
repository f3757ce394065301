/*
 * Binds the activity_task_above_detail layout, whose root is a DrawerLayout, to typed references
 * for its buttons, layouts, nav bar, scroll view and one plain View. Callers either inflate the
 * layout with inflate, which then calls bind, or pass an already inflated root straight to bind.
 * bind resolves every child once, up front, and either returns a binding with all references set
 * or throws naming the first id it could not find. The constructor is private, so no instance
 * exists with a field left null.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.NavBarView;

public final class ActivityTaskAboveDetailBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ButtonView btnApplyDestroy;

  @NonNull
  public final ButtonView btnBack;

  @NonNull
  public final ButtonView btnCommit;

  @NonNull
  public final ButtonView btnDestroy;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutContentViews;

  /**
   * Same object as rootView: bind fills it by casting the root, not by searching children, because
   * the drawer is the root itself.
   */
  @NonNull
  public final DrawerLayout layoutDrawer;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Declared as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewImmersionDrawer;

  private ActivityTaskAboveDetailBinding(@NonNull DrawerLayout rootView,
      @NonNull ButtonView btnApplyDestroy, @NonNull ButtonView btnBack,
      @NonNull ButtonView btnCommit, @NonNull ButtonView btnDestroy,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutContentViews,
      @NonNull DrawerLayout layoutDrawer, @NonNull NavBarView navBarView,
      @NonNull NestedScrollView scrollView, @NonNull View viewImmersionDrawer) {
    this.rootView = rootView;
    this.btnApplyDestroy = btnApplyDestroy;
    this.btnBack = btnBack;
    this.btnCommit = btnCommit;
    this.btnDestroy = btnDestroy;
    this.layoutBottom = layoutBottom;
    this.layoutContentViews = layoutContentViews;
    this.layoutDrawer = layoutDrawer;
    this.navBarView = navBarView;
    this.scrollView = scrollView;
    this.viewImmersionDrawer = viewImmersionDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskAboveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskAboveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new view itself rather than
    // parent, while parent still supplies layout params. When attachToParent is true, parent must
    // be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_task_above_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskAboveDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field names, which decides the reported id when
      // several are absent: with btnBack and scrollView both missing, id still holds R.id.btnBack
      // at the break.
      id = R.id.btnApplyDestroy;
      ButtonView btnApplyDestroy = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDestroy == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ButtonView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCommit;
      ButtonView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btnDestroy;
      ButtonView btnDestroy = ViewBindings.findChildViewById(rootView, id);
      if (btnDestroy == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutContentViews;
      LinearLayout layoutContentViews = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentViews == null) {
        break missingId;
      }

      // No search and no null check here; the cast throws ClassCastException if the root is not a
      // DrawerLayout, before navBarView and the remaining children are checked.
      DrawerLayout layoutDrawer = (DrawerLayout) rootView;

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.viewImmersionDrawer;
      View viewImmersionDrawer = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersionDrawer == null) {
        break missingId;
      }

      return new ActivityTaskAboveDetailBinding((DrawerLayout) rootView, btnApplyDestroy, btnBack,
          btnCommit, btnDestroy, layoutBottom, layoutContentViews, layoutDrawer, navBarView,
          scrollView, viewImmersionDrawer);
    }
    // Reached only through a break, so id holds the failing lookup; getResourceName turns it into
    // its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
