/*
 * Binds the dialog_expand_select_multi_item layout to public final fields. The layout has a
 * RelativeLayout root holding two ImageViews, a LinearLayout and a TextView. inflate builds the
 * tree from the layout resource and forwards its root to bind, and bind can also be called on a
 * tree inflated elsewhere. bind resolves four ids in declaration order and throws at the first one
 * missing, with that id's resource name. The private constructor is reached only after all four
 * lookups succeed, so no field of a returned binding is null.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class DialogExpandSelectMultiItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLabel;

  @NonNull
  public final ImageView imgLabelArrow;

  @NonNull
  public final LinearLayout layoutLabel;

  @NonNull
  public final TextView tvLabel;

  /**
   * Private, so bind is the only way to create an instance. It receives views that bind has
   * already checked.
   */
  private DialogExpandSelectMultiItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgLabel, @NonNull ImageView imgLabelArrow,
      @NonNull LinearLayout layoutLabel, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.imgLabel = imgLabel;
    this.imgLabelArrow = imgLabelArrow;
    this.layoutLabel = layoutLabel;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExpandSelectMultiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExpandSelectMultiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters, while attaching happens only in the branch below.
    // That branch calls addView on parent, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_expand_select_multi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExpandSelectMultiItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgLabel;
      // imgLabel is checked before imgLabelArrow. If both are absent, the error names imgLabel.
      ImageView imgLabel = ViewBindings.findChildViewById(rootView, id);
      if (imgLabel == null) {
        break missingId;
      }

      id = R.id.imgLabelArrow;
      ImageView imgLabelArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgLabelArrow == null) {
        break missingId;
      }

      id = R.id.layoutLabel;
      LinearLayout layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new DialogExpandSelectMultiItemBinding((RelativeLayout) rootView, imgLabel,
          imgLabelArrow, layoutLabel, tvLabel);
    }
    // id is the first lookup that returned null. For example, if layoutLabel is missing, the
    // message ends with the package:id/layoutLabel resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
