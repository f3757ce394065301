/*
 * Binds the activity_order_flow_page_user_select_item layout, a LinearLayout row with two
 * ImageViews and two TextViews, to typed fields. Inflate builds the row and passes it to bind,
 * which finds imgArrow, imgSelect, tvContent and tvName by id and throws on the first one missing.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class ActivityOrderFlowPageUserSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  private ActivityOrderFlowPageUserSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgArrow, @NonNull ImageView imgSelect, @NonNull TextView tvContent,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgSelect = imgSelect;
    this.tvContent = tvContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderFlowPageUserSelectItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent-generated layout parameters; the three-argument
    // overload with the container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderFlowPageUserSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the row itself; attaching, when asked, is left
    // to addView below.
    View root = inflater.inflate(R.layout.activity_order_flow_page_user_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderFlowPageUserSelectItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id tried, so the error path below always reports the first missing view in
    // the order listed.
    missingId: {
      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgSelect;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only if all four lookups succeeded; the cast requires a LinearLayout root.
      return new ActivityOrderFlowPageUserSelectItemBinding((LinearLayout) rootView, imgArrow,
          imgSelect, tvContent, tvName);
    }
    // If both imgSelect and tvName are missing, for example, the search stops at imgSelect and
    // only its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
