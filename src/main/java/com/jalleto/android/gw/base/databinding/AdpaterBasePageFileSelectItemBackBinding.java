/*
 * Binds the six required views of the adpater_base_page_file_select_item_back layout. inflate
 * creates the layout unattached, optionally adds it to the parent, and then calls bind. bind looks
 * up each child by id in a fixed order and throws on the first one that is missing.
 */
package com.jalleto.android.gw.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.gw.base.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class AdpaterBasePageFileSelectItemBackBinding implements ViewBinding {
  /**
   * The root is distinct from the child field named layout, which is found by its own id. bind
   * casts the root to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  @NonNull
  public final View viewLine;

  private AdpaterBasePageFileSelectItemBackBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgShow, @NonNull RelativeLayout layout,
      @NonNull LinearLayout layoutContent, @NonNull TextView tvShow1, @NonNull TextView tvShow2,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgShow = imgShow;
    this.layout = layout;
    this.layoutContent = layoutContent;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdpaterBasePageFileSelectItemBackBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the row root gets default layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdpaterBasePageFileSelectItemBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params at this point. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.adpater_base_page_file_select_item_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdpaterBasePageFileSelectItemBackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id tracks the lookup in progress. A missing tvShow2, for example, exits with id =
    // R.id.tvShow2 after the first four views were found.
    missingId: {
      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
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

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // This line is reached only when all six lookups returned views.
      return new AdpaterBasePageFileSelectItemBackBinding((RelativeLayout) rootView, imgShow, layout,
          layoutContent, tvShow1, tvShow2, viewLine);
    }
    // Resources turns the id into its full name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
