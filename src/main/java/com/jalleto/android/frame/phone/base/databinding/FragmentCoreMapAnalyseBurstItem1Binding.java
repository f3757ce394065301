/*
 * Binds the fragment_core_map_analyse_burst_item1 layout to one object that holds typed references
 * to its views. Both inflate overloads end in bind. bind looks up each required child by id in a
 * fixed order and throws on the first one that is absent. getRoot then returns the RelativeLayout
 * at the top of the tree.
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

public final class FragmentCoreMapAnalyseBurstItem1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgShow;

  /**
   * Refers to the same RelativeLayout object as rootView, because bind takes it from the root
   * itself rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout layoutShow;

  @NonNull
  public final TextView tvLeft1;

  @NonNull
  public final TextView tvLeft2;

  private FragmentCoreMapAnalyseBurstItem1Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgShow, @NonNull RelativeLayout layoutShow,
      @NonNull TextView tvLeft1, @NonNull TextView tvLeft2) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.layoutShow = layoutShow;
    this.tvLeft1 = tvLeft1;
    this.tvLeft2 = tvLeft2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreMapAnalyseBurstItem1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build the root's layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreMapAnalyseBurstItem1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build the root's layout
    // params from parent, while attaching is left to the next step. If attachToParent is true and
    // parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_core_map_analyse_burst_item1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoreMapAnalyseBurstItem1Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the view that is the root itself is
      // taken by cast. A root of another type fails here with ClassCastException.
      RelativeLayout layoutShow = (RelativeLayout) rootView;

      id = R.id.tvLeft1;
      TextView tvLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft1 == null) {
        break missingId;
      }

      id = R.id.tvLeft2;
      TextView tvLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft2 == null) {
        break missingId;
      }

      return new FragmentCoreMapAnalyseBurstItem1Binding((RelativeLayout) rootView, imgShow,
          layoutShow, tvLeft1, tvLeft2);
    }
    // Example: if imgShow is found but tvLeft1 is not, id still holds R.id.tvLeft1, and the
    // message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
