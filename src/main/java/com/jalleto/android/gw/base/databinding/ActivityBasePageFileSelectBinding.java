/*
 * Binds the views of the activity_base_page_file_select layout, all of which are required. inflate
 * creates the layout, attaches it to the parent only when asked, and then hands it to bind. bind
 * fetches each child by id in a fixed order and fails on the first one that is missing.
 */
package com.jalleto.android.gw.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.gw.base.R;
import com.jalleto.android.gw.base.view.NavBarView;

/**
 * The constructor is private, so instances come only from bind.
 */
public final class ActivityBasePageFileSelectBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final TextView tvFileTypeTitle;

  @NonNull
  public final TextView tvSelectHit;

  private ActivityBasePageFileSelectBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout layoutTitle, @NonNull NavBarView navBarView,
      @NonNull TextView tvFileTypeTitle, @NonNull TextView tvSelectHit) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.frameLayout = frameLayout;
    this.layoutTitle = layoutTitle;
    this.navBarView = navBarView;
    this.tvFileTypeTitle = tvFileTypeTitle;
    this.tvSelectHit = tvSelectHit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasePageFileSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created with default layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasePageFileSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout params without attaching the root. If
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_base_page_file_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasePageFileSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id always holds the id of the lookup being tried. If frameLayout is absent, for example, the
    // break leaves id at R.id.frameLayout, and the error names that view.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      id = R.id.tvFileTypeTitle;
      TextView tvFileTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFileTypeTitle == null) {
        break missingId;
      }

      id = R.id.tvSelectHit;
      TextView tvSelectHit = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectHit == null) {
        break missingId;
      }

      // This line is reached only after all six lookups have succeeded.
      return new ActivityBasePageFileSelectBinding((LinearLayout) rootView, btnConfirm,
          frameLayout, layoutTitle, navBarView, tvFileTypeTitle, tvSelectHit);
    }
    // getResourceName returns the full "package:type/entry" form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
