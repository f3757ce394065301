/*
 * Binds an item layout, activity_order_list_fragment_item: inflate creates the tree, and bind
 * collects nine named children (four layouts and five text views) under the LinearLayout root into
 * a holder whose fields never change. Only bind can build the holder, so all its public view
 * fields refer to views that were found. A missing child stops bind at the first absent id in its
 * lookup order and raises a NullPointerException naming it.
 */
package com.jalleto.android.frame.phone.order.databinding;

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

import com.jalleto.android.frame.phone.order.R;

public final class ActivityOrderListFragmentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHandle;

  /**
   * A RelativeLayout, unlike the other three layout fields, which are LinearLayouts; the view at
   * this id must be of that type or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHandle;

  @NonNull
  public final TextView tvIntegrate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTimeEnd;

  /**
   * Private and called only by bind once all nine lookups have succeeded, so every argument is
   * non-null.
   */
  private ActivityOrderListFragmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutHandle,
      @NonNull RelativeLayout layoutParent, @NonNull LinearLayout layoutTitle,
      @NonNull TextView tvContent, @NonNull TextView tvHandle, @NonNull TextView tvIntegrate,
      @NonNull TextView tvName, @NonNull TextView tvTimeEnd) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutHandle = layoutHandle;
    this.layoutParent = layoutParent;
    this.layoutTitle = layoutTitle;
    this.tvContent = tvContent;
    this.tvHandle = tvHandle;
    this.tvIntegrate = tvIntegrate;
    this.tvName = tvName;
    this.tvTimeEnd = tvTimeEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind, not a copy or a child.
    return rootView;
  }

  @NonNull
  public static ActivityOrderListFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the XML root are not applied; the
    // three-argument form with the target container keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderListFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_order_list_fragment_item, parent, false);
    if (attachToParent) {
      // Added before bind runs, so a bind failure leaves the view already attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderListFragmentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can name the missing view.
    int id;
    // Each break jumps past the return to the throw with id naming the failed lookup. Example:
    // layoutContent through tvName all present but tvTimeEnd absent, so every lookup runs, id ends
    // as R.id.tvTimeEnd, and the message names that id.
    missingId: {
      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutHandle;
      LinearLayout layoutHandle = ViewBindings.findChildViewById(rootView, id);
      if (layoutHandle == null) {
        break missingId;
      }

      id = R.id.layoutParent;
      // The generic result is cast to RelativeLayout on assignment, so a view of another type here
      // throws ClassCastException rather than breaking to the missing-view path.
      RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvHandle;
      TextView tvHandle = ViewBindings.findChildViewById(rootView, id);
      if (tvHandle == null) {
        break missingId;
      }

      id = R.id.tvIntegrate;
      TextView tvIntegrate = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrate == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTimeEnd;
      TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a root of another type fails only once
      // every child was found.
      return new ActivityOrderListFragmentItemBinding((LinearLayout) rootView, layoutContent,
          layoutHandle, layoutParent, layoutTitle, tvContent, tvHandle, tvIntegrate, tvName,
          tvTimeEnd);
    }
    // getResourceName yields the package:type/entry form of id, which makes the thrown message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
