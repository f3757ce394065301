/*
 * Gives typed access to the views of the activity_leak_list_item layout, whose root is a
 * LinearLayout. The binding exposes a RelativeLayout and seven TextViews found under that root.
 * The inflate methods produce the view tree and hand it to bind, which looks up all eight views by
 * id. bind returns a binding only when every lookup succeeds. A missing view ends bind with a
 * NullPointerException whose message carries the resource name of the first id not found.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class ActivityLeakListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView tvNavigation;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  @NonNull
  public final TextView tvShow3;

  @NonNull
  public final TextView tvShow4;

  @NonNull
  public final TextView tvShow5;

  @NonNull
  public final TextView tvShow6;

  /**
   * The seven TextView parameters share one type, so their order here must match the argument
   * order in bind. A swap would still compile and point fields at the wrong text views.
   */
  private ActivityLeakListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutParent, @NonNull TextView tvNavigation,
      @NonNull TextView tvShow1, @NonNull TextView tvShow2, @NonNull TextView tvShow3,
      @NonNull TextView tvShow4, @NonNull TextView tvShow5, @NonNull TextView tvShow6) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.tvNavigation = tvNavigation;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
    this.tvShow3 = tvShow3;
    this.tvShow4 = tvShow4;
    this.tvShow5 = tvShow5;
    this.tvShow6 = tvShow6;
  }

  /**
   * Returns the LinearLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ActivityLeakListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeakListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so attaching happens only in the step below, and only
    // when the caller requested it.
    View root = inflater.inflate(R.layout.activity_leak_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeakListItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups run layoutParent, tvNavigation, then tvShow1 to tvShow6. If tvShow4 is absent, id
    // holds R.id.tvShow4 at the break, and the three TextViews found before it are discarded.
    missingId: {
      id = R.id.layoutParent;
      RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.tvNavigation;
      TextView tvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigation == null) {
        break missingId;
      }

      id = R.id.tvShow1;
      TextView tvShow1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow1 == null) {
        break missingId;
      }

      id = R.id.tvShow2;
      TextView tvShow2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow2 == null) {
        break missingId;
      }

      id = R.id.tvShow3;
      TextView tvShow3 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow3 == null) {
        break missingId;
      }

      id = R.id.tvShow4;
      TextView tvShow4 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow4 == null) {
        break missingId;
      }

      id = R.id.tvShow5;
      TextView tvShow5 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow5 == null) {
        break missingId;
      }

      id = R.id.tvShow6;
      TextView tvShow6 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow6 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even after every
      // lookup has passed.
      return new ActivityLeakListItemBinding((LinearLayout) rootView, layoutParent, tvNavigation,
          tvShow1, tvShow2, tvShow3, tvShow4, tvShow5, tvShow6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
