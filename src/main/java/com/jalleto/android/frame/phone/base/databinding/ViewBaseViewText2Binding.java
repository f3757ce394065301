/*
 * Binds the RelativeLayout from view_base_view_text2 and exposes four ImageViews, three TextViews
 * and one plain View as final fields. Both inflate overloads create the tree without attaching it
 * and hand it to bind. bind looks up all eight children by ID in a fixed order. It either builds
 * the binding or throws, naming the first ID it could not find. The same eight IDs and field types
 * appear in the text and text3 bindings of this package; only the inflated layout differs.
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

public final class ViewBaseViewText2Binding implements ViewBinding {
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

  private ViewBaseViewText2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLocation,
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
  public static ViewBaseViewText2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params, so the caller must set
    // them or add the view to a container that supplies defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseViewText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view. The addView call then attaches it, so a true attachToParent with a null parent fails
    // at that call.
    View root = inflater.inflate(R.layout.view_base_view_text2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseViewText2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each search, which lets the code after the block report the right
    // view. If imgLocation through imgSelect are present but tvAlias is absent, id still holds
    // R.id.tvAlias when the break fires.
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

      // This field is typed as View, so any kind of view with this ID satisfies the lookup, while
      // the other seven must be ImageView or TextView instances.
      id = R.id.viewSelect;
      View viewSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewSelect == null) {
        break missingId;
      }

      return new ViewBaseViewText2Binding((RelativeLayout) rootView, imgLocation, imgNew, imgPhone,
          imgSelect, tvAlias, tvUnit, tvValue, viewSelect);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the exception text
    // shows the layout name of the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
