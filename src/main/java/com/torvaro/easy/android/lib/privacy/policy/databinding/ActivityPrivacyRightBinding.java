/*
 * Gives typed access to the nine child views of the activity_privacy_right layout, including a
 * WebView and a ProgressBar, through final fields set once at construction. Both inflate overloads
 * inflate that layout and pass its root to bind, and bind also accepts a root inflated elsewhere.
 * bind checks each id in a fixed order and throws at the first one with no matching view. An
 * instance therefore exists only when all nine views were found and the root is a RelativeLayout.
 */
package com.torvaro.easy.android.lib.privacy.policy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvaro.easy.android.lib.privacy.policy.R;

public final class ActivityPrivacyRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLeftToolBar;

  @NonNull
  public final ImageView imgRightToolBar;

  /**
   * Typed as LinearLayout, whereas ActivityPrePolicyBinding holds its line as a plain View. If the
   * view under R.id.line is not a LinearLayout, the assignment in bind throws ClassCastException
   * instead of reporting a missing view.
   */
  @NonNull
  public final LinearLayout line;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final TextView tvBackToolBar;

  @NonNull
  public final TextView tvRightToolBar;

  @NonNull
  public final TextView tvTitleToolBar;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances can only be built by bind after it has found every view.
   */
  private ActivityPrivacyRightBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgLeftToolBar, @NonNull ImageView imgRightToolBar,
      @NonNull LinearLayout line, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout toolBar, @NonNull TextView tvBackToolBar,
      @NonNull TextView tvRightToolBar, @NonNull TextView tvTitleToolBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.imgLeftToolBar = imgLeftToolBar;
    this.imgRightToolBar = imgRightToolBar;
    this.line = line;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
    this.tvBackToolBar = tvBackToolBar;
    this.tvRightToolBar = tvRightToolBar;
    this.tvTitleToolBar = tvTitleToolBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no layout parameters until a container adds it.
   */
  @NonNull
  public static ActivityPrivacyRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters; adding the
    // root is decided below.
    View root = inflater.inflate(R.layout.activity_privacy_right, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyRightBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block and is reported.
    int id;
    // A failed lookup breaks out with id still naming the view that was not found.
    missingId: {
      id = R.id.imgLeftToolBar;
      ImageView imgLeftToolBar = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftToolBar == null) {
        break missingId;
      }

      id = R.id.imgRightToolBar;
      ImageView imgRightToolBar = ViewBindings.findChildViewById(rootView, id);
      if (imgRightToolBar == null) {
        break missingId;
      }

      id = R.id.line;
      LinearLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolBar;
      RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvBackToolBar;
      TextView tvBackToolBar = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToolBar == null) {
        break missingId;
      }

      id = R.id.tvRightToolBar;
      TextView tvRightToolBar = ViewBindings.findChildViewById(rootView, id);
      if (tvRightToolBar == null) {
        break missingId;
      }

      id = R.id.tvTitleToolBar;
      TextView tvTitleToolBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleToolBar == null) {
        break missingId;
      }

      // webView is checked last, so a layout missing only this view still runs all eight earlier
      // lookups before it fails.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Cast of the root; any view that is not a RelativeLayout throws ClassCastException here.
      return new ActivityPrivacyRightBinding((RelativeLayout) rootView, imgLeftToolBar,
          imgRightToolBar, line, progressBar, toolBar, tvBackToolBar, tvRightToolBar,
          tvTitleToolBar, webView);
    }
    // For example, if progressBar is the first absent view, id holds R.id.progressBar and the
    // message ends in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
