/*
 * Gives typed access to the fragment_base_map_search_old layout: two image views and a text view
 * under a LinearLayout root. Both inflate paths finish in bind, which looks up the three children
 * in turn and stores them in final fields. If any child is missing, bind throws a
 * NullPointerException naming the first absent id instead of returning a partial binding.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class FragmentBaseMapSearchOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final ImageView imgVoice;

  @NonNull
  public final TextView tvSearch;

  private FragmentBaseMapSearchOldBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgUser, @NonNull ImageView imgVoice, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.imgUser = imgUser;
    this.imgVoice = imgVoice;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root type is LinearLayout because bind casts the root view to that class.
    return rootView;
  }

  @NonNull
  public static FragmentBaseMapSearchOldBinding inflate(@NonNull LayoutInflater inflater) {
    // This calls the full overload with no parent, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseMapSearchOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params during inflation; attaching happens afterwards, and a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_base_map_search_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseMapSearchOldBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The images are looked up first, so if imgUser and tvSearch are both missing, only imgUser
      // is reported.
      id = R.id.imgUser;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.imgVoice;
      ImageView imgVoice = ViewBindings.findChildViewById(rootView, id);
      if (imgVoice == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The binding is built only after all three null checks pass; the root must be a
      // LinearLayout or the cast throws.
      return new FragmentBaseMapSearchOldBinding((LinearLayout) rootView, imgUser, imgVoice,
          tvSearch);
    }
    // The message uses the resource's full name, so if only tvSearch is missing the text ends with
    // the name of the tvSearch id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
