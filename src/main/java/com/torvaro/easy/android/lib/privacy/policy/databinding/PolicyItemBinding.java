/*
 * Binds one policy_item row: two ImageViews and two TextViews looked up by id, plus the root
 * RelativeLayout, which is exposed both through getRoot and as rlItem. The inflate overloads build
 * the row and hand it to bind. bind throws at the first of its four ids that has no matching view,
 * so a returned instance has every field set.
 */
package com.torvaro.easy.android.lib.privacy.policy.databinding;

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

import com.torvaro.easy.android.lib.privacy.policy.R;

/**
 * This class holds all the view objects of policy_item.xml
 */
public final class PolicyItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLeft1;

  @NonNull
  public final ImageView imgRight1;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemTitle;

  /**
   * Holds the same object as rootView, because bind assigns the cast root instead of looking it up
   * by id.
   */
  @NonNull
  public final RelativeLayout rlItem;

  /**
   * Private, so rows are bound only through bind, after its four lookups succeed.
   */
  private PolicyItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLeft1,
      @NonNull ImageView imgRight1, @NonNull TextView itemDesc, @NonNull TextView itemTitle,
      @NonNull RelativeLayout rlItem) {
    this.rootView = rootView;
    this.imgLeft1 = imgLeft1;
    this.imgRight1 = imgRight1;
    this.itemDesc = itemDesc;
    this.itemTitle = itemTitle;
    this.rlItem = rlItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PolicyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the containing ViewGroup with attachToParent false gives the row layout parameters
   * suited to that container without adding it.
   */
  @NonNull
  public static PolicyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.policy_item, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PolicyItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.imgLeft1;
      ImageView imgLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft1 == null) {
        break missingId;
      }

      id = R.id.imgRight1;
      ImageView imgRight1 = ViewBindings.findChildViewById(rootView, id);
      if (imgRight1 == null) {
        break missingId;
      }

      id = R.id.itemDesc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // No lookup is done here, so rlItem can never be the missing view. Both casts yield the same
      // reference, so rlItem equals getRoot().
      RelativeLayout rlItem = (RelativeLayout) rootView;

      return new PolicyItemBinding((RelativeLayout) rootView, imgLeft1, imgRight1, itemDesc,
          itemTitle, rlItem);
    }
    // For example, when itemDesc is present but itemTitle is not, id holds R.id.itemTitle and the
    // message ends in id/itemTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
