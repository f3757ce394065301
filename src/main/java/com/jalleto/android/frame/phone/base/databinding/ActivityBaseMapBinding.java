/*
 * Binds the map screen layout R.layout.activity_base_map to typed fields: three FrameLayouts, an
 * ImageView, a LinearLayout, a MultipleOrientationSlidingDrawer, a TopLayout and a plain View.
 * inflate builds the tree and passes its root to bind. bind resolves every child by ID, throwing
 * on the first one absent, before the constructor stores them. The instance keeps these references
 * for its lifetime and adds no behavior beyond getRoot.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.lib.widget.view.drawer.MultipleOrientationSlidingDrawer;

/**
 * Use the {@link ActivityBaseMapBinding#inflate} method to inflate
 * an instance of this class.
 *
 */
public final class ActivityBaseMapBinding implements ViewBinding {
  /**
   * Checked by the cast in bind, so the layout's root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameFull;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameSliding;

  @NonNull
  public final ImageView imgHandler;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * Typed as the drawer class from the widget library. bind's lookup fails with ClassCastException
   * if the view under this ID is of another class.
   */
  @NonNull
  public final MultipleOrientationSlidingDrawer slidingDrawer;

  @NonNull
  public final TopLayout topLayout;

  @NonNull
  public final View viewImmersion;

  private ActivityBaseMapBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameFull,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameSliding,
      @NonNull ImageView imgHandler, @NonNull LinearLayout layoutBottom,
      @NonNull MultipleOrientationSlidingDrawer slidingDrawer, @NonNull TopLayout topLayout,
      @NonNull View viewImmersion) {
    this.rootView = rootView;
    this.frameFull = frameFull;
    this.frameLayout = frameLayout;
    this.frameSliding = frameSliding;
    this.imgHandler = imgHandler;
    this.layoutBottom = layoutBottom;
    this.slidingDrawer = slidingDrawer;
    this.topLayout = topLayout;
    this.viewImmersion = viewImmersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseMapBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, because inflating with false returns the layout's root
    // rather than parent, which is what bind needs. Adding the root to parent afterwards requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_base_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseMapBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block replaces nested ifs: any lookup that yields null breaks out to the error
    // path with id still set to that lookup's ID. For example, a missing slidingDrawer leaves id
    // equal to R.id.slidingDrawer, and topLayout and viewImmersion are then never searched.
    missingId: {
      id = R.id.frameFull;
      FrameLayout frameFull = ViewBindings.findChildViewById(rootView, id);
      if (frameFull == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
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

      id = R.id.viewImmersion;
      View viewImmersion = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersion == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed.
      return new ActivityBaseMapBinding((RelativeLayout) rootView, frameFull, frameLayout,
          frameSliding, imgHandler, layoutBottom, slidingDrawer, topLayout, viewImmersion);
    }
    // Converts the numeric ID back to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
