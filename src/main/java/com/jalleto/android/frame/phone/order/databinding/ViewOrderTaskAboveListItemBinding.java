/*
 * Binds the item layout `view_order_task_above_list_item` (root: a RelativeLayout) to typed,
 * non-null references to its child views, so callers never call findViewById themselves. Both
 * `inflate` overloads funnel into `bind`. `bind` looks up every required child by id and then
 * calls the private constructor. If any child is missing, `bind` fails with the resource name of
 * the first missing id. After construction the instance holds only final references and never
 * looks up views again.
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

/**
 * Immutable holder: every public field is set once in the constructor, and `bind` guarantees each
 * one is non-null before the constructor runs.
 */
public final class ViewOrderTaskAboveListItemBinding implements ViewBinding {
  /**
   * The inflated root. `getRoot` returns it, and it is the same object as `layoutParent`.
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
   * Not looked up by id. `bind` fills it by casting the root view itself, so it and `getRoot()`
   * refer to one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutTaskContent;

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

  @NonNull
  public final View viewLine;

  /**
   * Declared last, and so passed last to the constructor, although `bind` looks it up before the
   * text views.
   */
  @NonNull
  public final StatusTriangleView statusView;

  /**
   * Only reachable through `bind`, which has already null-checked every argument. Argument order
   * follows this signature, not the lookup order in `bind`.
   */
  private ViewOrderTaskAboveListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgLocation, @NonNull LinearLayout layoutBackContent,
      @NonNull LinearLayout layoutButton, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutDestroyContent, @NonNull LinearLayout layoutHandle,
      @NonNull LinearLayout layoutNavigation, @NonNull RelativeLayout layoutParent,
      @NonNull LinearLayout layoutTaskContent, @NonNull TextView tvAddress,
      @NonNull TextView tvBackOrderId, @NonNull TextView tvHandle, @NonNull TextView tvOrderId,
      @NonNull TextView tvShow1, @NonNull TextView tvShow2, @NonNull TextView tvShow3,
      @NonNull TextView tvShow4, @NonNull TextView tvShowBack1, @NonNull TextView tvShowBack2,
      @NonNull TextView tvShowBack3, @NonNull TextView tvShowBack4, @NonNull TextView tvShowBack5,
      @NonNull TextView tvShowDestroy1, @NonNull TextView tvShowDestroy2,
      @NonNull TextView tvShowDestroy3, @NonNull TextView tvShowDestroy4,
      @NonNull TextView tvShowDestroy5, @NonNull TextView tvShowDestroy6,
      @NonNull TextView tvWorkType, @NonNull View viewLine, @NonNull StatusTriangleView statusView) {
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
    this.statusView = statusView;
  }

  /**
   * Returns the RelativeLayout that was handed to `bind`, typed narrower than the `ViewBinding`
   * interface's View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout params from the XML are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static ViewOrderTaskAboveListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and optionally attaches the root. The caller then reads child views from the returned
   * fields. When `attachToParent` is true, `parent` must be non-null, because `parent.addView` is
   * called on it.
   */
  @NonNull
  public static ViewOrderTaskAboveListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` with `attachToRoot` false lets LayoutInflater build layout params for the
    // parent type. `inflate` then returns the item root itself rather than the parent, which
    // `bind` needs.
    View root = inflater.inflate(R.layout.view_order_task_above_list_item, parent, false);
    // Attaching by hand after inflating keeps `root` pointing at the item view in both cases.
    // Otherwise inflater would return the parent when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view of this layout, e.g. a recycled list row. `rootView` must
   * be a RelativeLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static ViewOrderTaskAboveListItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a goto. Each successful lookup falls through to the next. The first
    // null breaks out with `id` still holding the id that failed, and the code after the block
    // reports it.
    missingId: {
      // `id` is assigned before each lookup so it always names the view being searched for at the
      // moment of a break.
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

      // No lookup or null check here, since the root is the layout's parent container. This cast
      // throws ClassCastException before the later lookups run if the root is not a
      // RelativeLayout.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layoutTaskContent;
      LinearLayout layoutTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskContent == null) {
        break missingId;
      }

      // Searched by id among `rootView`'s descendants like the others; the custom view type is
      // only asserted through the generic return of `findChildViewById`.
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

      // Reached only when all lookups succeeded. The root is cast again here and also passed
      // separately as `layoutParent`.
      return new ViewOrderTaskAboveListItemBinding((RelativeLayout) rootView, imgLocation,
          layoutBackContent, layoutButton, layoutContent, layoutDestroyContent, layoutHandle,
          layoutNavigation, layoutParent, layoutTaskContent, tvAddress, tvBackOrderId, tvHandle,
          tvOrderId, tvShow1, tvShow2, tvShow3, tvShow4, tvShowBack1, tvShowBack2, tvShowBack3,
          tvShowBack4, tvShowBack5, tvShowDestroy1, tvShowDestroy2, tvShowDestroy3, tvShowDestroy4,
          tvShowDestroy5, tvShowDestroy6, tvWorkType, viewLine, statusView);
    }
    // Turns the numeric id into its resource name. For example, a layout lacking `tvWorkType`
    // reports that view's package-qualified name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
