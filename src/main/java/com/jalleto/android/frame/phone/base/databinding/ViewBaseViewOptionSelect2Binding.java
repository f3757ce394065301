/*
 * Binds the view_base_view_option_select2 layout, a RelativeLayout root with two required
 * children: a LinearLayout, layoutValue, and a TextView, tvAlias. inflate builds the tree,
 * attaches it to the parent only on request, and hands it to bind. bind looks up layoutValue and
 * then tvAlias, and returns the binding only if both are found; otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.jalleto.android.frame.phone.base.databinding;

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

import com.jalleto.android.frame.phone.base.R;

public final class ViewBaseViewOptionSelect2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutValue;

  @NonNull
  public final TextView tvAlias;

  private ViewBaseViewOptionSelect2Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutValue, @NonNull TextView tvAlias) {
    this.rootView = rootView;
    this.layoutValue = layoutValue;
    this.tvAlias = tvAlias;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseViewOptionSelect2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseViewOptionSelect2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, which bind needs.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_base_view_option_select2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseViewOptionSelect2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // If only tvAlias is missing, layoutValue is found first and then dropped, and the message
    // names tvAlias.
    missingId: {
      id = R.id.layoutValue;
      LinearLayout layoutValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.tvAlias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new ViewBaseViewOptionSelect2Binding((RelativeLayout) rootView, layoutValue, tvAlias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
