/*
 * Gives typed access to the four image views of the adapter_multimedia layout, whose root is a
 * RelativeLayout. Both inflate overloads funnel into bind, which may also be called directly on an
 * existing root. bind resolves the children in the order imgAdd, imgDel, imgShow, imgVideo and
 * throws on the first absent one, so a binding exists only when all four were found.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class AdapterMultimediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgDel;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final ImageView imgVideo;

  private AdapterMultimediaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgAdd,
      @NonNull ImageView imgDel, @NonNull ImageView imgShow, @NonNull ImageView imgVideo) {
    this.rootView = rootView;
    this.imgAdd = imgAdd;
    this.imgDel = imgDel;
    this.imgShow = imgShow;
    this.imgVideo = imgVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMultimediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Because no parent is given, the root's layout_ attributes have nothing to build layout
    // params against and are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMultimediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call never attaches; a supplied parent only shapes the layout params, and the
    // manual addView below does the attaching, which fails if attachToParent is true while parent
    // is null.
    View root = inflater.inflate(R.layout.adapter_multimedia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMultimediaBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // For example, if imgShow is absent, the block is left with id equal to R.id.imgShow and
    // imgVideo is never looked up, so only the first missing view is reported.
    missingId: {
      id = R.id.imgAdd;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.imgDel;
      ImageView imgDel = ViewBindings.findChildViewById(rootView, id);
      if (imgDel == null) {
        break missingId;
      }

      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.imgVideo;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if bind was handed a root of another
      // type.
      return new AdapterMultimediaBinding((RelativeLayout) rootView, imgAdd, imgDel, imgShow,
          imgVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
