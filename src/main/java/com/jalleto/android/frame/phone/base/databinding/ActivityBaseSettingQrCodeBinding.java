/*
 * Binds R.layout.activity_base_setting_qr_code, a RelativeLayout root holding an ImageView, a
 * TopLayout and a plain View. inflate builds the tree and passes the root to bind. bind finds the
 * three children by ID in order and raises NullPointerException naming the first one missing.
 * getRoot and the public fields then expose them.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.view.TopLayout;

/**
 * Use the {@link ActivityBaseSettingQrCodeBinding#inflate} method to inflate
 * an instance of this class.
 *
 */
public final class ActivityBaseSettingQrCodeBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so a root that is not a RelativeLayout throws
   * ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final TopLayout topLayout;

  @NonNull
  public final View viewImmersion;

  private ActivityBaseSettingQrCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgShow, @NonNull TopLayout topLayout, @NonNull View viewImmersion) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.topLayout = topLayout;
    this.viewImmersion = viewImmersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseSettingQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, and the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseSettingQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the returned view is the layout root. The manual
    // addView that follows dereferences parent.
    View root = inflater.inflate(R.layout.activity_base_setting_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseSettingQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it names the child that was not found.
    // For example, it is R.id.topLayout when only that view is absent.
    missingId: {
      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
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

      return new ActivityBaseSettingQrCodeBinding((RelativeLayout) rootView, imgShow, topLayout,
          viewImmersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
