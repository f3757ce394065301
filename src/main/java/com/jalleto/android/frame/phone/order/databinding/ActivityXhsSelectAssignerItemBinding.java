/*
 * Gives typed access to the four text views of the activity_xhs_select_assigner_item layout, whose
 * root is a LinearLayout. Both inflate overloads end in bind, and bind can also take a root that
 * was inflated elsewhere. bind looks up each child by resource id in a fixed order and throws
 * before any instance exists if one is absent, so every field of a constructed binding holds a
 * view.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class ActivityXhsSelectAssignerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  @NonNull
  public final TextView tvShow3;

  @NonNull
  public final TextView tvShow4;

  private ActivityXhsSelectAssignerItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvShow1, @NonNull TextView tvShow2, @NonNull TextView tvShow3,
      @NonNull TextView tvShow4) {
    this.rootView = rootView;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
    this.tvShow3 = tvShow3;
    this.tvShow4 = tvShow4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXhsSelectAssignerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive layout params from, so the root's
    // layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXhsSelectAssignerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the parent only supplies layout params and the
    // view is added by hand below; passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_xhs_select_assigner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXhsSelectAssignerItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // Before each search, id is set to the view being looked up, so breaking out at the first null
    // leaves id on that view and the later views are never searched.
    missingId: {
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

      // This is reached only when all four lookups succeeded; a root that is not a LinearLayout
      // fails the cast with ClassCastException.
      return new ActivityXhsSelectAssignerItemBinding((LinearLayout) rootView, tvShow1, tvShow2,
          tvShow3, tvShow4);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
