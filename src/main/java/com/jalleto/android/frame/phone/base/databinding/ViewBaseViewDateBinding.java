/*
 * Binds the view_base_view_date layout: a RelativeLayout root with five required ImageViews and
 * three required TextViews, all kept as final public fields. inflate creates the tree, attaches it
 * to the parent only on request and calls bind. bind fetches the eight children by id one after
 * another and builds the binding only when every lookup returns a view. A tree inflated elsewhere
 * can go straight to bind and gets the same checks.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ViewBaseViewDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLocation;

  @NonNull
  public final ImageView imgNew;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  /**
   * The five ImageViews come first, then the three TextViews, all passed by position. Swapping two
   * arguments of the same type still compiles but wires the wrong view to a field, so keep this
   * order in step with the call in bind.
   */
  private ViewBaseViewDateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgLocation, @NonNull ImageView imgNew, @NonNull ImageView imgPhone,
      @NonNull ImageView imgRight, @NonNull ImageView imgSelect, @NonNull TextView tvAlias,
      @NonNull TextView tvUnit, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.imgLocation = imgLocation;
    this.imgNew = imgNew;
    this.imgPhone = imgPhone;
    this.imgRight = imgRight;
    this.imgSelect = imgSelect;
    this.tvAlias = tvAlias;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseViewDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseViewDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps root as the inflated view for bind. With attachToParent true
    // and parent null, addView throws.
    View root = inflater.inflate(R.layout.view_base_view_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseViewDateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // If imgRight and tvUnit are both absent, id is R.id.imgRight at the break, so the error names
    // imgRight and tvUnit is never searched.
    missingId: {
      id = R.id.imgLocation;
      ImageView imgLocation = ViewBindings.findChildViewById(rootView, id);
      if (imgLocation == null) {
        break missingId;
      }

      id = R.id.imgNew;
      ImageView imgNew = ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.imgPhone;
      ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.imgRight;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.imgSelect;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.tvAlias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root must be a RelativeLayout for this
      // cast.
      return new ViewBaseViewDateBinding((RelativeLayout) rootView, imgLocation, imgNew, imgPhone,
          imgRight, imgSelect, tvAlias, tvUnit, tvValue);
    }
    // The resource name of the failed id tells which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
