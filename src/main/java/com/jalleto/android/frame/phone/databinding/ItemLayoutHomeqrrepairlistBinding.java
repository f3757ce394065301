/*
 * Binds the four text views of the repair-list item layout to typed fields so callers can reach
 * them without repeated lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind finds each required child by id and builds the immutable holder. If any child is
 * absent, binding stops with an exception that names the missing view's resource, so a layout and
 * binding that have drifted apart fail at once instead of yielding a half-filled holder.
 */
package com.jalleto.android.frame.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.R;

/**
 * Every field is final and set only by the private constructor, so an instance exists only after
 * all four lookups in bind have succeeded.
 */
public final class ItemLayoutHomeqrrepairlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvRepairPerson;

  @NonNull
  public final TextView tvWay;

  private ItemLayoutHomeqrrepairlistBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDate, @NonNull TextView tvDescription, @NonNull TextView tvRepairPerson,
      @NonNull TextView tvWay) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvRepairPerson = tvRepairPerson;
    this.tvWay = tvWay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHomeqrrepairlistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeqrrepairlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // rather than the item root; the optional addView afterwards keeps bind working on the item
    // root either way.
    View root = inflater.inflate(R.layout.item_layout_homeqrrepairlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeqrrepairlistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before the null check, so a break leaves id holding the
    // first missing view's id; for example, with tv_date found but tv_description absent, id is
    // R.id.tv_description when control reaches the message below.
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_repairPerson;
      TextView tvRepairPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairPerson == null) {
        break missingId;
      }

      id = R.id.tv_way;
      TextView tvWay = ViewBindings.findChildViewById(rootView, id);
      if (tvWay == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // raises ClassCastException here.
      return new ItemLayoutHomeqrrepairlistBinding((LinearLayout) rootView, tvDate, tvDescription,
          tvRepairPerson, tvWay);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
