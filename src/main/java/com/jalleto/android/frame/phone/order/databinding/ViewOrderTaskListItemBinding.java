/*
 * Gives typed access to the views of the view_order_task_list_item layout, so callers can reach
 * each child without their own lookups. Either inflate overload builds the view tree and passes it
 * to bind. bind can also be called on a tree inflated elsewhere: it looks up every required child
 * by id in a fixed order and hands them to the private constructor. All fields are final and set
 * once, so one binding always describes exactly one view tree. If any required child is absent,
 * bind throws rather than return a partly filled binding, and the root must be a RelativeLayout.
 */
package com.jalleto.android.frame.phone.order.databinding;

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

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.StatusTriangleView;

public final class ViewOrderTaskListItemBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. The same object is also exposed as layoutParent,
   * because bind assigns the root itself to that field instead of searching for a child.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLocation;

  @NonNull
  public final LinearLayout layoutBackContent;

  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutDestroyContent;

  @NonNull
  public final LinearLayout layoutHandle;

  @NonNull
  public final LinearLayout layoutNavigation;

  /**
   * Not a child lookup: bind fills this with the root view cast to RelativeLayout, so this field
   * and getRoot() return the same instance.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutTaskContent;

  /**
   * bind assigns the generic lookup result to this custom type, so a view of another class under
   * this id fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final StatusTriangleView statusView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBackOrderId;

  @NonNull
  public final TextView tvHandle;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  @NonNull
  public final TextView tvShow3;

  @NonNull
  public final TextView tvShow4;

  @NonNull
  public final TextView tvShowBack1;

  @NonNull
  public final TextView tvShowBack2;

  @NonNull
  public final TextView tvShowBack3;

  @NonNull
  public final TextView tvShowBack4;

  @NonNull
  public final TextView tvShowBack5;

  @NonNull
  public final TextView tvShowDestroy1;

  @NonNull
  public final TextView tvShowDestroy2;

  @NonNull
  public final TextView tvShowDestroy3;

  @NonNull
  public final TextView tvShowDestroy4;

  @NonNull
  public final TextView tvShowDestroy5;

  @NonNull
  public final TextView tvShowDestroy6;

  @NonNull
  public final TextView tvWorkType;

  /**
   * Typed as plain View, so any view class declared under this id binds here.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Many parameters share the type TextView or LinearLayout, so the argument order at the end of
   * bind must match this list exactly; a swap would still compile and would wire the wrong views.
   */
  private ViewOrderTaskListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLocation,
      @NonNull LinearLayout layoutBackContent, @NonNull LinearLayout layoutButton,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutDestroyContent,
      @NonNull LinearLayout layoutHandle, @NonNull LinearLayout layoutNavigation,
      @NonNull RelativeLayout layoutParent, @NonNull LinearLayout layoutTaskContent,
      @NonNull StatusTriangleView statusView, @NonNull TextView tvAddress,
      @NonNull TextView tvBackOrderId, @NonNull TextView tvHandle, @NonNull TextView tvOrderId,
      @NonNull TextView tvShow1, @NonNull TextView tvShow2, @NonNull TextView tvShow3,
      @NonNull TextView tvShow4, @NonNull TextView tvShowBack1, @NonNull TextView tvShowBack2,
      @NonNull TextView tvShowBack3, @NonNull TextView tvShowBack4, @NonNull TextView tvShowBack5,
      @NonNull TextView tvShowDestroy1, @NonNull TextView tvShowDestroy2,
      @NonNull TextView tvShowDestroy3, @NonNull TextView tvShowDestroy4,
      @NonNull TextView tvShowDestroy5, @NonNull TextView tvShowDestroy6, @NonNull TextView tvWorkType,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgLocation = imgLocation;
    this.layoutBackContent = layoutBackContent;
    this.layoutButton = layoutButton;
    this.layoutContent = layoutContent;
    this.layoutDestroyContent = layoutDestroyContent;
    this.layoutHandle = layoutHandle;
    this.layoutNavigation = layoutNavigation;
    this.layoutParent = layoutParent;
    this.layoutTaskContent = layoutTaskContent;
    this.statusView = statusView;
    this.tvAddress = tvAddress;
    this.tvBackOrderId = tvBackOrderId;
    this.tvHandle = tvHandle;
    this.tvOrderId = tvOrderId;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
    this.tvShow3 = tvShow3;
    this.tvShow4 = tvShow4;
    this.tvShowBack1 = tvShowBack1;
    this.tvShowBack2 = tvShowBack2;
    this.tvShowBack3 = tvShowBack3;
    this.tvShowBack4 = tvShowBack4;
    this.tvShowBack5 = tvShowBack5;
    this.tvShowDestroy1 = tvShowDestroy1;
    this.tvShowDestroy2 = tvShowDestroy2;
    this.tvShowDestroy3 = tvShowDestroy3;
    this.tvShowDestroy4 = tvShowDestroy4;
    this.tvShowDestroy5 = tvShowDestroy5;
    this.tvShowDestroy6 = tvShowDestroy6;
    this.tvWorkType = tvWorkType;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderTaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater ignores the root's layout_* attributes, and with
    // attachToParent false nothing is added anywhere; the caller must attach the root and supply
    // its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderTaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent. parent still supplies layout params for that root,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_order_task_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child still throws even though the root may
    // already sit in parent.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a RelativeLayout containing every id below; it does not
   * inflate, so it can be used on views from another inflater or an included layout.
   */
  @NonNull
  public static ViewOrderTaskListItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // Each step writes id before its lookup, so at any break id names exactly the view that
    // failed. Later lookups are skipped, so only the first missing view in this order is reported:
    // if tvShow2 and viewLine are both absent, the message names only tvShow2.
    missingId: {
      id = R.id.imgLocation;
      ImageView imgLocation = ViewBindings.findChildViewById(rootView, id);
      if (imgLocation == null) {
        break missingId;
      }

      id = R.id.layoutBackContent;
      LinearLayout layoutBackContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackContent == null) {
        break missingId;
      }

      id = R.id.layoutButton;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutDestroyContent;
      LinearLayout layoutDestroyContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutDestroyContent == null) {
        break missingId;
      }

      id = R.id.layoutHandle;
      LinearLayout layoutHandle = ViewBindings.findChildViewById(rootView, id);
      if (layoutHandle == null) {
        break missingId;
      }

      id = R.id.layoutNavigation;
      LinearLayout layoutNavigation = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavigation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, before the lookups
      // that follow it run.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layoutTaskContent;
      LinearLayout layoutTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskContent == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusTriangleView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvBackOrderId;
      TextView tvBackOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvBackOrderId == null) {
        break missingId;
      }

      id = R.id.tvHandle;
      TextView tvHandle = ViewBindings.findChildViewById(rootView, id);
      if (tvHandle == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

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

      id = R.id.tvShowBack1;
      TextView tvShowBack1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowBack1 == null) {
        break missingId;
      }

      id = R.id.tvShowBack2;
      TextView tvShowBack2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowBack2 == null) {
        break missingId;
      }

      id = R.id.tvShowBack3;
      TextView tvShowBack3 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowBack3 == null) {
        break missingId;
      }

      id = R.id.tvShowBack4;
      TextView tvShowBack4 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowBack4 == null) {
        break missingId;
      }

      id = R.id.tvShowBack5;
      TextView tvShowBack5 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowBack5 == null) {
        break missingId;
      }

      id = R.id.tvShowDestroy1;
      TextView tvShowDestroy1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDestroy1 == null) {
        break missingId;
      }

      id = R.id.tvShowDestroy2;
      TextView tvShowDestroy2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDestroy2 == null) {
        break missingId;
      }

      id = R.id.tvShowDestroy3;
      TextView tvShowDestroy3 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDestroy3 == null) {
        break missingId;
      }

      id = R.id.tvShowDestroy4;
      TextView tvShowDestroy4 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDestroy4 == null) {
        break missingId;
      }

      id = R.id.tvShowDestroy5;
      TextView tvShowDestroy5 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDestroy5 == null) {
        break missingId;
      }

      id = R.id.tvShowDestroy6;
      TextView tvShowDestroy6 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDestroy6 == null) {
        break missingId;
      }

      id = R.id.tvWorkType;
      TextView tvWorkType = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkType == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is cast again for the rootView
      // field and is the same object as layoutParent.
      return new ViewOrderTaskListItemBinding((RelativeLayout) rootView, imgLocation,
          layoutBackContent, layoutButton, layoutContent, layoutDestroyContent, layoutHandle,
          layoutNavigation, layoutParent, layoutTaskContent, statusView, tvAddress, tvBackOrderId,
          tvHandle, tvOrderId, tvShow1, tvShow2, tvShow3, tvShow4, tvShowBack1, tvShowBack2,
          tvShowBack3, tvShowBack4, tvShowBack5, tvShowDestroy1, tvShowDestroy2, tvShowDestroy3,
          tvShowDestroy4, tvShowDestroy5, tvShowDestroy6, tvWorkType, viewLine);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:type/entry, so a missing tvShow2 gives a message ending in id/tvShow2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
