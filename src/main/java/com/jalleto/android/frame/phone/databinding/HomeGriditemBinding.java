/*
 * Binds the four child views of the home_griditem layout (an image, a nested RelativeLayout and
 * two text views) to fields under a RelativeLayout root. The inflate overloads inflate the layout
 * and hand its root to bind, which looks the views up in order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.jalleto.android.frame.phone.databinding;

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

import com.jalleto.android.frame.phone.R;

public final class HomeGriditemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgShow;

  /**
   * A RelativeLayout found beneath the root and separate from it; the root is exposed only through
   * getRoot.
   */
  @NonNull
  public final RelativeLayout layoutCenter;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final TextView tvSize;

  /**
   * Private, so instances come only from bind, once all four views have been found.
   */
  private HomeGriditemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgShow,
      @NonNull RelativeLayout layoutCenter, @NonNull TextView tvShow, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.layoutCenter = layoutCenter;
    this.tvShow = tvShow;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGriditemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGriditemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned and bound; the parent only supplies
    // layout params unless addView attaches the root below.
    View root = inflater.inflate(R.layout.home_griditem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGriditemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookups use the layout ids img_show and tv_show while the fields are camel-cased; only
      // the id has to match the layout.
      id = R.id.img_show;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.layoutCenter;
      RelativeLayout layoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenter == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException.
      return new HomeGriditemBinding((RelativeLayout) rootView, imgShow, layoutCenter, tvShow,
          tvSize);
    }
    // The missing id is reported by its resource name; for example, if tvSize alone is absent, the
    // message names tvSize.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
