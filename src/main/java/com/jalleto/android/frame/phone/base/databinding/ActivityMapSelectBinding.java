/*
 * Binds the views of the activity_map_select layout to typed public final fields, so callers can
 * reach them without their own id lookups. A caller gets an instance in one of two ways. inflate
 * builds the view tree from the layout resource and hands its root to bind, or the caller passes
 * an already inflated tree to bind directly. bind looks up eleven child views by id in a fixed
 * order and stops at the first one it cannot find, throwing with that view's resource name. The
 * private constructor runs only after every lookup succeeds, so a returned binding never holds a
 * null field.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.lib.widget.view.drawer.MultipleOrientationSlidingDrawer;

public final class ActivityMapSelectBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, whose return
   * type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameFull;

  @NonNull
  public final FrameLayout frameSliding;

  @NonNull
  public final ImageView imgHandler;

  @NonNull
  public final ImageView ivShowLoct;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final MultipleOrientationSlidingDrawer slidingDrawer;

  @NonNull
  public final TopLayout topLayout;

  @NonNull
  public final TextView tvDetermine;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  @NonNull
  public final View viewImmersion;

  /**
   * Only bind calls this, and only once every lookup has returned a view. It stores the references
   * and does no checking of its own.
   */
  private ActivityMapSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameFull, @NonNull FrameLayout frameSliding,
      @NonNull ImageView imgHandler, @NonNull ImageView ivShowLoct, @NonNull LinearLayout layoutBottom,
      @NonNull MultipleOrientationSlidingDrawer slidingDrawer, @NonNull TopLayout topLayout,
      @NonNull TextView tvDetermine, @NonNull TextView tvShow1, @NonNull TextView tvShow2,
      @NonNull View viewImmersion) {
    this.rootView = rootView;
    this.frameFull = frameFull;
    this.frameSliding = frameSliding;
    this.imgHandler = imgHandler;
    this.ivShowLoct = ivShowLoct;
    this.layoutBottom = layoutBottom;
    this.slidingDrawer = slidingDrawer;
    this.topLayout = topLayout;
    this.tvDetermine = tvDetermine;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
    this.viewImmersion = viewImmersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root takes no layout parameters from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in but attach is false. This applies the parent's layout parameters to
    // the root and leaves adding it to the step below. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_map_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return, while id still
    // holds that view's id. Only a complete set of lookups reaches the constructor.
    missingId: {
      id = R.id.frameFull;
      // Lookups run in declaration order. If both frameFull and tvShow2 are absent, the error
      // names only frameFull.
      FrameLayout frameFull = ViewBindings.findChildViewById(rootView, id);
      if (frameFull == null) {
        break missingId;
      }

      id = R.id.frameSliding;
      FrameLayout frameSliding = ViewBindings.findChildViewById(rootView, id);
      if (frameSliding == null) {
        break missingId;
      }

      id = R.id.imgHandler;
      ImageView imgHandler = ViewBindings.findChildViewById(rootView, id);
      if (imgHandler == null) {
        break missingId;
      }

      // The field ivShowLoct is filled from the resource id iv_showLoct, so renaming either one
      // must keep this lookup in step.
      id = R.id.iv_showLoct;
      ImageView ivShowLoct = ViewBindings.findChildViewById(rootView, id);
      if (ivShowLoct == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.slidingDrawer;
      MultipleOrientationSlidingDrawer slidingDrawer = ViewBindings.findChildViewById(rootView, id);
      if (slidingDrawer == null) {
        break missingId;
      }

      id = R.id.topLayout;
      TopLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvDetermine;
      TextView tvDetermine = ViewBindings.findChildViewById(rootView, id);
      if (tvDetermine == null) {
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

      id = R.id.viewImmersion;
      View viewImmersion = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersion == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout. Any other root type fails here
      // with ClassCastException instead of the missing-view error.
      return new ActivityMapSelectBinding((RelativeLayout) rootView, frameFull, frameSliding,
          imgHandler, ivShowLoct, layoutBottom, slidingDrawer, topLayout, tvDetermine, tvShow1,
          tvShow2, viewImmersion);
    }
    // This is reached only through a break, so id is the first missing view. For example, if
    // frameFull and frameSliding are found but imgHandler is absent, id is R.id.imgHandler and the
    // message ends with its full package:id/imgHandler resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
