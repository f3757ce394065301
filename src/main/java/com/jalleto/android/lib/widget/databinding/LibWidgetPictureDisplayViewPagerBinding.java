/*
 * View binding for the picture display pager layout: it holds the root RelativeLayout, its
 * ViewPager and its indicator TextView. The inflate methods expand the layout and hand it to bind,
 * which looks up both children by id. If either child is missing it throws NullPointerException
 * naming the resource id. The binding can only be built through bind, after both lookups succeed.
 */
package com.jalleto.android.lib.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.jalleto.android.lib.widget.R;

public final class LibWidgetPictureDisplayViewPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView indicator;

  private LibWidgetPictureDisplayViewPagerBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager viewPager, @NonNull TextView indicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibWidgetPictureDisplayViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibWidgetPictureDisplayViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so bind always receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.lib_widget_picture_display_view_pager, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibWidgetPictureDisplayViewPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of the labelled block with id still holding the missing view,
    // so one error path serves both lookups.
    missingId: {
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The cast requires the root view to be a RelativeLayout.
      return new LibWidgetPictureDisplayViewPagerBinding((RelativeLayout) rootView, viewPager, indicator);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
