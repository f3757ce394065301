/*
 * Binds the fragment_order_flow_list_item layout to typed fields; its RelativeLayout root holds
 * seven TextViews: tvAddress, tvFlowType, tvStatus and tvShow1 through tvShow4. inflate loads the
 * layout and hands the root to bind. bind resolves each TextView by id in declaration order and
 * builds the instance, or throws if any is absent.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class FragmentOrderFlowListItemBinding implements ViewBinding {
  /**
   * getRoot exposes this as a RelativeLayout, unlike the LinearLayout roots of the other bindings
   * here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvFlowType;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  @NonNull
  public final TextView tvShow3;

  @NonNull
  public final TextView tvShow4;

  @NonNull
  public final TextView tvStatus;

  private FragmentOrderFlowListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvAddress, @NonNull TextView tvFlowType, @NonNull TextView tvShow1,
      @NonNull TextView tvShow2, @NonNull TextView tvShow3, @NonNull TextView tvShow4,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvFlowType = tvFlowType;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
    this.tvShow3 = tvShow3;
    this.tvShow4 = tvShow4;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderFlowListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderFlowListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards keeps the value returned by
    // inflate equal to the new root, which bind needs for the RelativeLayout cast.
    View root = inflater.inflate(R.layout.fragment_order_flow_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderFlowListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // All seven ids are looked up with the same pattern. Because id is reassigned first, a miss
      // at any step breaks out carrying that step's id.
      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvFlowType;
      TextView tvFlowType = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowType == null) {
        break missingId;
      }

      // tvShow1 through tvShow4 are separate required views; dropping any one of them from the
      // layout makes bind throw rather than leave a field null.
      id = R.id.tvShow1;
      TextView tvShow1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow1 == null) {
        break missingId;
      }

      id = R.id.tvShow2;
      TextView tvShow2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow2 == null) {
        break missingId;
      }

      id = R.id.tvShow3;
      TextView tvShow3 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow3 == null) {
        break missingId;
      }

      id = R.id.tvShow4;
      TextView tvShow4 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow4 == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; a LinearLayout root would fail here
      // even with all children present.
      return new FragmentOrderFlowListItemBinding((RelativeLayout) rootView, tvAddress, tvFlowType,
          tvShow1, tvShow2, tvShow3, tvShow4, tvStatus);
    }
    // The label and this local String share the name missingId but live in different namespaces,
    // so both compile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
