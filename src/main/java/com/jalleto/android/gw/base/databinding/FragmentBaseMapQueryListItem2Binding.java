/*
 * Binds the fragment_base_map_query_list_item2 layout, a LinearLayout row with an icon, two text
 * lines, a selection image, an action button and the layout around that button. inflate builds the
 * tree and passes it to bind. bind looks up all six children in a fixed order and returns the
 * binding only when each is present; otherwise it throws with the name of the first missing id.
 */
package com.jalleto.android.gw.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalleto.android.gw.base.R;

public final class FragmentBaseMapQueryListItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final Button btnOpe;

  @NonNull
  public final LinearLayout layoutButton;

  /**
   * Private, so every instance comes from bind with all six views non-null.
   */
  private FragmentBaseMapQueryListItem2Binding(@NonNull LinearLayout rootView, @NonNull ImageView imgShow, @NonNull TextView tvShow1, @NonNull TextView tvShow2, @NonNull ImageView imgSelect, @NonNull Button btnOpe, @NonNull LinearLayout layoutButton) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
    this.imgSelect = imgSelect;
    this.btnOpe = btnOpe;
    this.layoutButton = layoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseMapQueryListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseMapQueryListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the root itself, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_base_map_query_list_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseMapQueryListItem2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error: with both imgShow and btnOpe missing, only imgShow is named.
      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.tvShow1;
      TextView tvShow1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow1 == null) {
        break missingId;
      }

      id = R.id.tvShow2;
      TextView tvShow2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow2 == null) {
        break missingId;
      }

      id = R.id.imgSelect;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.btnOpe;
      Button btnOpe = ViewBindings.findChildViewById(rootView, id);
      if (btnOpe == null) {
        break missingId;
      }

      id = R.id.layoutButton;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root.
      return new FragmentBaseMapQueryListItem2Binding((LinearLayout) rootView, imgShow, tvShow1, tvShow2, imgSelect, btnOpe, layoutButton);
    }
    // The message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
