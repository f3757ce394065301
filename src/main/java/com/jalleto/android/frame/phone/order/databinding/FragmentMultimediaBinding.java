/*
 * Gives typed access to the single RecyclerView of the fragment_multimedia layout, whose root is a
 * LinearLayout. Both inflate overloads finish in bind, which throws if gvShow is absent, so any
 * binding it returns holds a non-null RecyclerView.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class FragmentMultimediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gvShow;

  private FragmentMultimediaBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gvShow) {
    this.rootView = rootView;
    this.gvShow = gvShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultimediaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves no layout params for the root, so its layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultimediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so a parent only shapes the layout params; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_multimedia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultimediaBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    missingId: {
      // Only the root's descendants are searched; if gvShow is missing, the block is left with id
      // on it.
      id = R.id.gvShow;
      RecyclerView gvShow = ViewBindings.findChildViewById(rootView, id);
      if (gvShow == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind receives a root of another
      // type.
      return new FragmentMultimediaBinding((LinearLayout) rootView, gvShow);
    }
    // The missing id is turned into its package:type/entry resource name so the exception message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
