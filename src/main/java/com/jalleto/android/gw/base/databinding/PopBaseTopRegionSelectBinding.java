/*
 * Binds the pop_base_top_region_select layout, a LinearLayout with a content area, clear and
 * confirm rows and a bottom view. inflate builds the tree and hands it to bind. bind looks up the
 * four children in order and returns a binding holding them, or throws with the first missing id's
 * name.
 */
package com.jalleto.android.gw.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalleto.android.gw.base.R;

public final class PopBaseTopRegionSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutClear;

  @NonNull
  public final LinearLayout layoutConfirm;

  @NonNull
  public final View viewBottom;

  /**
   * Private, so instances come only from bind once all four views are found.
   */
  private PopBaseTopRegionSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutClear, @NonNull LinearLayout layoutConfirm, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutClear = layoutClear;
    this.layoutConfirm = layoutConfirm;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBaseTopRegionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBaseTopRegionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand, so a true attachToParent needs a
    // non-null parent; the parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.pop_base_top_region_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBaseTopRegionSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so a missing layoutContent is reported even if later ids are also absent.
      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutClear;
      LinearLayout layoutClear = ViewBindings.findChildViewById(rootView, id);
      if (layoutClear == null) {
        break missingId;
      }

      id = R.id.layoutConfirm;
      LinearLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirm == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new PopBaseTopRegionSelectBinding((LinearLayout) rootView, layoutContent, layoutClear, layoutConfirm, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
