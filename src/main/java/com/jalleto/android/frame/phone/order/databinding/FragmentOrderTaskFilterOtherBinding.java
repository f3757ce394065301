/*
 * Binds the nine views of the fragment_order_task_filter_other layout to final fields for direct
 * use by callers. inflate creates the layout without attaching it through the inflater, optionally
 * adds it to a parent itself, and passes the root to bind. bind tries each ID in a set order and
 * records the ID it is working on. A missing view ends the search with a NullPointerException
 * carrying that ID's resource name, so a binding exists only when every view was found.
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

public final class FragmentOrderTaskFilterOtherBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the incoming view to LinearLayout, so another root type throws
   * ClassCastException.
   */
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
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewImmersion;

  /**
   * Also a plain View, with no subclass behaviour exposed through this binding.
   */
  @NonNull
  public final View viewLine;

  private FragmentOrderTaskFilterOtherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutCancel, @NonNull LinearLayout layoutConfirm,
      @NonNull TextView tvTimeCurrentDay, @NonNull TextView tvTimeCurrentMonth,
      @NonNull TextView tvTimeCurrentWeek, @NonNull TextView tvTimeEnd,
      @NonNull TextView tvTimeStart, @NonNull View viewImmersion, @NonNull View viewLine) {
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

  /**
   * Inflates without a container, so the root carries no layout parameters from a parent and is
   * not attached.
   */
  @NonNull
  public static FragmentOrderTaskFilterOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true needs a non-null parent, because attaching is done by
   * parent.addView after inflation.
   */
  @NonNull
  public static FragmentOrderTaskFilterOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout root rather than parent, which bind relies
    // on.
    View root = inflater.inflate(R.layout.fragment_order_task_filter_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderTaskFilterOtherBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The lookups run in a fixed order. If layoutCancel and layoutConfirm resolve but
    // tvTimeCurrentDay does not, the break leaves id as R.id.tvTimeCurrentDay and that name is
    // reported.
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

      // All nine lookups succeeded here, so no field of the new binding is null.
      return new FragmentOrderTaskFilterOtherBinding((LinearLayout) rootView, layoutCancel,
          layoutConfirm, tvTimeCurrentDay, tvTimeCurrentMonth, tvTimeCurrentWeek, tvTimeEnd,
          tvTimeStart, viewImmersion, viewLine);
    }
    // Converts the last ID tried into its resource name; this path always ends in an exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
