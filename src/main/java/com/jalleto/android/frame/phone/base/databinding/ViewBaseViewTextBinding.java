/*
 * Binds the RelativeLayout from view_base_view_text, exposing the same eight children as the text2
 * and text3 bindings: four ImageViews, three TextViews and a plain View. The inflate overloads
 * create the view without attaching it, optionally add it to a parent, and finish in bind. bind
 * resolves each child by ID, in declaration order, and fails on the first one absent. All fields
 * are final and assigned once, so a binding never changes which views it points to.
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

public final class ViewBaseViewTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLocation;

  @NonNull
  public final ImageView imgNew;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final View viewSelect;

  private ViewBaseViewTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLocation,
      @NonNull ImageView imgNew, @NonNull ImageView imgPhone, @NonNull ImageView imgSelect,
      @NonNull TextView tvAlias, @NonNull TextView tvUnit, @NonNull TextView tvValue,
      @NonNull View viewSelect) {
    this.rootView = rootView;
    this.imgLocation = imgLocation;
    this.imgNew = imgNew;
    this.imgPhone = imgPhone;
    this.imgSelect = imgSelect;
    this.tvAlias = tvAlias;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
    this.viewSelect = viewSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseViewTextBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload supplies a null parent and false, so the returned root is detached and has no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseViewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching is controlled by attachToParent through addView.
    // A true flag with a null parent throws at that call.
    View root = inflater.inflate(R.layout.view_base_view_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseViewTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search order below fixes which ID is reported when several are missing. If both tvUnit
    // and viewSelect are absent, only tvUnit appears in the message, because the break happens
    // there first.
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

      // Unlike the ImageView and TextView lookups, this one places no type requirement on the view
      // beyond View.
      id = R.id.viewSelect;
      View viewSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewSelect == null) {
        break missingId;
      }

      // All eight views were found when execution gets here. The root must still be a
      // RelativeLayout, or the cast throws ClassCastException.
      return new ViewBaseViewTextBinding((RelativeLayout) rootView, imgLocation, imgNew, imgPhone,
          imgSelect, tvAlias, tvUnit, tvValue, viewSelect);
    }
    // Reached only via break. The id value from the failed step becomes a readable resource name
    // in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
