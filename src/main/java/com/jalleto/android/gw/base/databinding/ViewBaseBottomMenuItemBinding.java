/*
 * Binds the view_base_bottom_menu_item layout, a RelativeLayout holding a MenuItemView and a badge
 * TextView; bind looks up both in order and returns the binding, or throws with the name of the
 * first missing id.
 */
package com.jalleto.android.gw.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalleto.android.gw.base.R;
import com.jalleto.android.gw.base.view.MenuItemView;

public final class ViewBaseBottomMenuItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MenuItemView menuView;

  @NonNull
  public final TextView tvBadge;

  /**
   * Private; instances come only from bind once both views are found.
   */
  private ViewBaseBottomMenuItemBinding(@NonNull RelativeLayout rootView, @NonNull MenuItemView menuView, @NonNull TextView tvBadge) {
    this.rootView = rootView;
    this.menuView = menuView;
    this.tvBadge = tvBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseBottomMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseBottomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_base_bottom_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseBottomMenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // menuView is checked before tvBadge, so with both missing the error names menuView.
      id = R.id.menuView;
      MenuItemView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new ViewBaseBottomMenuItemBinding((RelativeLayout) rootView, menuView, tvBadge);
    }
    // Turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
