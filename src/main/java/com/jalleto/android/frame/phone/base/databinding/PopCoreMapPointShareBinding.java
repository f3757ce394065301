/*
 * Gives typed access to pop_core_map_point_share, a LinearLayout root with three LinearLayout
 * children found by the ids layout, layoutBaidu and layoutGaode. Callers inflate it or bind an
 * existing tree. bind looks the ids up in that order and builds the binding only when all three
 * are present.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class PopCoreMapPointShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id layout, as bind shows.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout layoutBaidu;

  @NonNull
  public final LinearLayout layoutGaode;

  /**
   * Private; bind is the only caller. Its arguments must stay in the order of these parameters,
   * since all four share the type LinearLayout and a swap would still compile.
   */
  private PopCoreMapPointShareBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout_2, @NonNull LinearLayout layoutBaidu,
      @NonNull LinearLayout layoutGaode) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.layoutBaidu = layoutBaidu;
    this.layoutGaode = layoutGaode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCoreMapPointShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCoreMapPointShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so addView below is what attaches it;
    // the parent must then be non-null.
    View root = inflater.inflate(R.layout.pop_core_map_point_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCoreMapPointShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layoutBaidu;
      LinearLayout layoutBaidu = ViewBindings.findChildViewById(rootView, id);
      if (layoutBaidu == null) {
        break missingId;
      }

      id = R.id.layoutGaode;
      LinearLayout layoutGaode = ViewBindings.findChildViewById(rootView, id);
      if (layoutGaode == null) {
        break missingId;
      }

      // The local named layout becomes the layout_2 field; the cast requires the bound root to be
      // a LinearLayout.
      return new PopCoreMapPointShareBinding((LinearLayout) rootView, layout, layoutBaidu,
          layoutGaode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
