/*
 * Binds the adpater_base_page_file_select_item_folder layout to typed fields. inflate builds the
 * view tree and hands it to bind. bind looks up each required child by id and either returns a
 * binding holding them all or throws, naming the first id that is missing.
 */
package com.jalleto.android.gw.base.databinding;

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
import com.jalleto.android.gw.base.R;

public final class AdpaterBasePageFileSelectItemFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind after every child has been found.
   */
  private AdpaterBasePageFileSelectItemFolderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout, @NonNull ImageView imgShow, @NonNull TextView tvShow1, @NonNull View viewLine) {
    this.rootView = rootView;
    this.layout = layout;
    this.imgShow = imgShow;
    this.tvShow1 = tvShow1;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdpaterBasePageFileSelectItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdpaterBasePageFileSelectItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root itself, so parent must be non-null when
    // attachToParent is true; the parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.adpater_base_page_file_select_item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdpaterBasePageFileSelectItemFolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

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

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout.
      return new AdpaterBasePageFileSelectItemFolderBinding((RelativeLayout) rootView, layout, imgShow, tvShow1, viewLine);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
