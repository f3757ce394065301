/*
 * Binds the fragment_core_map_analyse_burst_item2 layout to one object with typed fields for two
 * images, a content LinearLayout and three text views. inflate builds the view tree and passes its
 * root to bind. bind resolves each id beneath the root in the order the fields are declared and
 * builds the binding only when all are present. Otherwise it throws, naming the first missing id.
 * getRoot exposes the top RelativeLayout for adding to a container.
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

public final class FragmentCoreMapAnalyseBurstItem2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Same object as rootView, because bind obtains it by casting the root and not by a child
   * search.
   */
  @NonNull
  public final RelativeLayout layoutShow;

  @NonNull
  public final TextView tvRight1;

  @NonNull
  public final TextView tvRight2;

  @NonNull
  public final TextView tvRight3;

  private FragmentCoreMapAnalyseBurstItem2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgSelect, @NonNull ImageView imgShow,
      @NonNull LinearLayout layoutContent, @NonNull RelativeLayout layoutShow,
      @NonNull TextView tvRight1, @NonNull TextView tvRight2, @NonNull TextView tvRight3) {
    this.rootView = rootView;
    this.imgSelect = imgSelect;
    this.imgShow = imgShow;
    this.layoutContent = layoutContent;
    this.layoutShow = layoutShow;
    this.tvRight1 = tvRight1;
    this.tvRight2 = tvRight2;
    this.tvRight3 = tvRight3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreMapAnalyseBurstItem2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach; the caller is left to place getRoot
    // into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreMapAnalyseBurstItem2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root rather than parent. The
    // explicit addView below does the attaching. A true attachToParent with a null parent fails
    // with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_core_map_analyse_burst_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoreMapAnalyseBurstItem2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. The reported id is therefore the
      // earliest missing one, even if later ones are missing too.
      id = R.id.imgSelect;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so this field is the root cast to
      // RelativeLayout. The cast throws ClassCastException if the layout's top view is another
      // type.
      RelativeLayout layoutShow = (RelativeLayout) rootView;

      id = R.id.tvRight1;
      TextView tvRight1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight1 == null) {
        break missingId;
      }

      id = R.id.tvRight2;
      TextView tvRight2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight2 == null) {
        break missingId;
      }

      id = R.id.tvRight3;
      TextView tvRight3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight3 == null) {
        break missingId;
      }

      return new FragmentCoreMapAnalyseBurstItem2Binding((RelativeLayout) rootView, imgSelect,
          imgShow, layoutContent, layoutShow, tvRight1, tvRight2, tvRight3);
    }
    // Example: with imgSelect, imgShow and layoutContent found but tvRight1 missing, id equals
    // R.id.tvRight1 here. getResourceName turns it into the package:type/name form used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
