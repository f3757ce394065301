/*
 * Gives typed access to the fragment_leak_task_filter_other layout, whose LinearLayout root holds
 * nine child views: two LinearLayouts, five TextViews and two plain Views. Both inflate overloads
 * pass the inflated root to bind, which can also bind an existing root. bind searches the nine
 * children in a fixed order and throws at the first one absent, so a constructed binding has every
 * field set. Only the first missing view is ever reported, even when several are absent.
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

public final class FragmentLeakTaskFilterOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCancel;

  @NonNull
  public final LinearLayout layoutConfirm;

  @NonNull
  public final TextView tvTimeCurrentDay;

  @NonNull
  public final TextView tvTimeCurrentMonth;

  @NonNull
  public final TextView tvTimeCurrentWeek;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeStart;

  /**
   * Declared as a plain View, so the lookup succeeds for whatever view class carries this id in
   * the layout.
   */
  @NonNull
  public final View viewImmersion;

  /**
   * Also typed only as View, so any view class with this id is accepted.
   */
  @NonNull
  public final View viewLine;

  private FragmentLeakTaskFilterOtherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutCancel, @NonNull LinearLayout layoutConfirm,
      @NonNull TextView tvTimeCurrentDay, @NonNull TextView tvTimeCurrentMonth,
      @NonNull TextView tvTimeCurrentWeek, @NonNull TextView tvTimeEnd, @NonNull TextView tvTimeStart,
      @NonNull View viewImmersion, @NonNull View viewLine) {
    this.rootView = rootView;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
    this.tvTimeCurrentDay = tvTimeCurrentDay;
    this.tvTimeCurrentMonth = tvTimeCurrentMonth;
    this.tvTimeCurrentWeek = tvTimeCurrentWeek;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
    this.viewImmersion = viewImmersion;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeakTaskFilterOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without layout params to build, so they
    // are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeakTaskFilterOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, when given, only provides layout params, and
    // addView below needs it to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_leak_task_filter_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeakTaskFilterOtherBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // Lookups follow the order of the fields. For example, if tvTimeCurrentWeek is missing, id is
    // R.id.tvTimeCurrentWeek when the block is left, and tvTimeEnd through viewLine are never
    // searched, even if they are missing too.
    missingId: {
      id = R.id.layoutCancel;
      LinearLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layoutConfirm;
      LinearLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirm == null) {
        break missingId;
      }

      id = R.id.tvTimeCurrentDay;
      TextView tvTimeCurrentDay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCurrentDay == null) {
        break missingId;
      }

      id = R.id.tvTimeCurrentMonth;
      TextView tvTimeCurrentMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCurrentMonth == null) {
        break missingId;
      }

      id = R.id.tvTimeCurrentWeek;
      TextView tvTimeCurrentWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCurrentWeek == null) {
        break missingId;
      }

      id = R.id.tvTimeEnd;
      TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tvTimeStart;
      TextView tvTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStart == null) {
        break missingId;
      }

      id = R.id.viewImmersion;
      View viewImmersion = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersion == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; a root that is not a LinearLayout
      // fails the cast with ClassCastException.
      return new FragmentLeakTaskFilterOtherBinding((LinearLayout) rootView, layoutCancel,
          layoutConfirm, tvTimeCurrentDay, tvTimeCurrentMonth, tvTimeCurrentWeek, tvTimeEnd,
          tvTimeStart, viewImmersion, viewLine);
    }
    // getResourceName maps the numeric id to its package:type/entry name, so the message names the
    // view that stopped binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
