/*
 * Gives typed access to the dialog_imagedraw_show layout: three LinearLayouts, two TextViews and a
 * RelativeLayout, under a RelativeLayout root. Both inflate overloads hand the inflated root to
 * bind, which can also bind a root created elsewhere. bind searches the children by id in a fixed
 * order and throws on the first one missing. The dialogRelativeLayout1 field is not searched at
 * all but set to the root itself.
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

public final class DialogImagedrawShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dialogPhotoImages;

  @NonNull
  public final LinearLayout dialogPhotoPic;

  /**
   * Holds the same object as rootView, because bind assigns it the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout dialogRelativeLayout1;

  @NonNull
  public final LinearLayout lyshow;

  @NonNull
  public final TextView tvshowAf;

  @NonNull
  public final TextView tvshowBf;

  private DialogImagedrawShowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dialogPhotoImages, @NonNull LinearLayout dialogPhotoPic,
      @NonNull RelativeLayout dialogRelativeLayout1, @NonNull LinearLayout lyshow,
      @NonNull TextView tvshowAf, @NonNull TextView tvshowBf) {
    this.rootView = rootView;
    this.dialogPhotoImages = dialogPhotoImages;
    this.dialogPhotoPic = dialogPhotoPic;
    this.dialogRelativeLayout1 = dialogRelativeLayout1;
    this.lyshow = lyshow;
    this.tvshowAf = tvshowAf;
    this.tvshowBf = tvshowBf;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagedrawShowBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the inflater without layout params for the root, so its layout_
    // attributes are discarded.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagedrawShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the parent, if any, only provides layout
    // params, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_imagedraw_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagedrawShowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // Each step stores the id before its search, so a break at the first null leaves id on the
    // missing view and skips the remaining searches.
    missingId: {
      id = R.id.dialogPhotoImages;
      LinearLayout dialogPhotoImages = ViewBindings.findChildViewById(rootView, id);
      if (dialogPhotoImages == null) {
        break missingId;
      }

      id = R.id.dialogPhotoPic;
      LinearLayout dialogPhotoPic = ViewBindings.findChildViewById(rootView, id);
      if (dialogPhotoPic == null) {
        break missingId;
      }

      // This is the root cast rather than a searched view, because findChildViewById looks only
      // among the root's descendants; no missing-id check applies here.
      RelativeLayout dialogRelativeLayout1 = (RelativeLayout) rootView;

      id = R.id.lyshow;
      LinearLayout lyshow = ViewBindings.findChildViewById(rootView, id);
      if (lyshow == null) {
        break missingId;
      }

      id = R.id.tvshowAf;
      TextView tvshowAf = ViewBindings.findChildViewById(rootView, id);
      if (tvshowAf == null) {
        break missingId;
      }

      id = R.id.tvshowBf;
      TextView tvshowBf = ViewBindings.findChildViewById(rootView, id);
      if (tvshowBf == null) {
        break missingId;
      }

      // Reached only when all five searched views exist; the root is cast again for the rootView
      // field, so both fields refer to the same RelativeLayout.
      return new DialogImagedrawShowBinding((RelativeLayout) rootView, dialogPhotoImages,
          dialogPhotoPic, dialogRelativeLayout1, lyshow, tvshowAf, tvshowBf);
    }
    // The numeric id is converted to its package:type/entry resource name so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
