/*
 * Binds the view_base_view_input_text layout, a RelativeLayout root with a required EditText,
 * ImageView and two TextViews. It exposes the same fields as ViewBaseViewInputText2Binding, with
 * the same lookup order and errors, and differs only in the resource it inflates. inflate creates
 * the tree and passes it to bind, which checks each child and builds the binding only when all
 * four exist.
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

public final class ViewBaseViewInputTextBinding implements ViewBinding {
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
   * tvAlias and tvUnit are both TextViews passed by position, so swapping them compiles but binds
   * each field to the other view.
   */
  private ViewBaseViewInputTextBinding(@NonNull RelativeLayout rootView,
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
  public static ViewBaseViewInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseViewInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, which is what bind
    // needs. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_base_view_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseViewInputTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // etValue is searched first, so if it is missing nothing else is looked up and the message
    // names etValue even when other views are absent too.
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

      return new ViewBaseViewInputTextBinding((RelativeLayout) rootView, etValue, imgRight, tvAlias,
          tvUnit);
    }
    // getResourceName converts the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
