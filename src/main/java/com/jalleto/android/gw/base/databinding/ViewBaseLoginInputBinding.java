/*
 * Binds the view_base_login_input layout. Under a LinearLayout root it exposes two ImageView
 * fields, a TextView and an EditText. inflate inflates the layout and passes the root to bind.
 * bind finds each child by id and either returns the binding or throws, naming the first child it
 * could not find.
 */
package com.jalleto.android.gw.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalleto.android.gw.base.R;

public final class ViewBaseLoginInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final EditText etShow;

  @NonNull
  public final ImageView imgEye;

  private ViewBaseLoginInputBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgShow, @NonNull TextView tvShow, @NonNull EditText etShow, @NonNull ImageView imgEye) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.tvShow = tvShow;
    this.etShow = etShow;
    this.imgEye = imgEye;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseLoginInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseLoginInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView only when attachToParent is true, so that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_base_login_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseLoginInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.tvShow;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.etShow;
      EditText etShow = ViewBindings.findChildViewById(rootView, id);
      if (etShow == null) {
        break missingId;
      }

      // Lookups run in field order: imgShow, tvShow, etShow, imgEye. If etShow and imgEye were
      // both absent, id would still hold R.id.etShow at the break, and the message would name
      // etShow.
      id = R.id.imgEye;
      ImageView imgEye = ViewBindings.findChildViewById(rootView, id);
      if (imgEye == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new ViewBaseLoginInputBinding((LinearLayout) rootView, imgShow, tvShow, etShow, imgEye);
    }
    // Maps the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
