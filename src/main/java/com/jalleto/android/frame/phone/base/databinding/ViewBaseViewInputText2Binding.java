/*
 * Binds the view_base_view_input_text2 layout, a RelativeLayout root with a required EditText,
 * ImageView and two TextViews. Its fields, lookup order and failure behaviour match
 * ViewBaseViewInputTextBinding; only the inflated resource differs. inflate creates the tree and
 * hands it to bind, which checks etValue, imgRight, tvAlias and tvUnit in turn and builds the
 * binding only when all four are present.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class ViewBaseViewInputText2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvUnit;

  /**
   * tvAlias and tvUnit share a type and are passed by position, so their order here and in bind
   * must agree.
   */
  private ViewBaseViewInputText2Binding(@NonNull RelativeLayout rootView,
      @NonNull EditText etValue, @NonNull ImageView imgRight, @NonNull TextView tvAlias,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.imgRight = imgRight;
    this.tvAlias = tvAlias;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseViewInputText2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseViewInputText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated view for bind, while the parent still supplies
    // layout params. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_base_view_input_text2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseViewInputText2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // If imgRight and tvUnit are both absent, the chain stops at imgRight, so only that id is
    // reported.
    missingId: {
      id = R.id.etValue;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.imgRight;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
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

      // The root must be a RelativeLayout for this cast.
      return new ViewBaseViewInputText2Binding((RelativeLayout) rootView, etValue, imgRight, tvAlias,
          tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
