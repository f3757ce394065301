/*
 * Turns the activity_select_assigner layout into typed view references. inflate builds the tree
 * and passes its root to bind. bind fetches seventeen required descendants by id in a fixed order
 * and passes them, with the root cast to LinearLayout, to the private constructor. The first id
 * not found ends the lookup with a NullPointerException naming it, so a returned binding holds no
 * null views.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class ActivitySelectAssignerBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot. It is typed LinearLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView bound from the resource id btn_search, not btnSearch, so renaming that id in the
   * layout breaks the lookup in bind.
   */
  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final ImageView imgReturn;

  @NonNull
  public final ImageView imgSelectAll;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHeadings1;

  @NonNull
  public final RelativeLayout layoutHeadings2;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final RelativeLayout layoutTitle;

  /**
   * bind only checks that this ListView exists; any adapter or items are set elsewhere.
   */
  @NonNull
  public final ListView lvShow;

  @NonNull
  public final TextView tvHeadings2;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvShow1;

  @NonNull
  public final TextView tvShow2;

  @NonNull
  public final TextView tvShow3;

  @NonNull
  public final TextView tvShow4;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and called only from bind once every lookup has succeeded, so each stored reference is
   * non-null.
   */
  private ActivitySelectAssignerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSearch,
      @NonNull ImageView imgReturn, @NonNull ImageView imgSelectAll, @NonNull ImageView imgStatus,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutHeadings1,
      @NonNull RelativeLayout layoutHeadings2, @NonNull LinearLayout layoutLocation,
      @NonNull RelativeLayout layoutTitle, @NonNull ListView lvShow, @NonNull TextView tvHeadings2,
      @NonNull TextView tvLocation, @NonNull TextView tvShow1, @NonNull TextView tvShow2,
      @NonNull TextView tvShow3, @NonNull TextView tvShow4, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.imgReturn = imgReturn;
    this.imgSelectAll = imgSelectAll;
    this.imgStatus = imgStatus;
    this.layoutContent = layoutContent;
    this.layoutHeadings1 = layoutHeadings1;
    this.layoutHeadings2 = layoutHeadings2;
    this.layoutLocation = layoutLocation;
    this.layoutTitle = layoutTitle;
    this.lvShow = lvShow;
    this.tvHeadings2 = tvHeadings2;
    this.tvLocation = tvLocation;
    this.tvShow1 = tvShow1;
    this.tvShow2 = tvShow2;
    this.tvShow3 = tvShow3;
    this.tvShow4 = tvShow4;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAssignerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivitySelectAssignerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own LinearLayout root, not parent.
    // Attaching happens below only on request.
    View root = inflater.inflate(R.layout.activity_select_assigner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout from this layout; otherwise either a lookup fails or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static ActivitySelectAssignerBinding bind(@NonNull View rootView) {
    // Still holds the last id tried when a break reaches the throw, so the message names that
    // view.
    int id;
    missingId: {
      id = R.id.btn_search;
      // findChildViewById returns null when no descendant of rootView has the id. A view of
      // another class under that id throws ClassCastException at this assignment instead.
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.imgReturn;
      ImageView imgReturn = ViewBindings.findChildViewById(rootView, id);
      if (imgReturn == null) {
        break missingId;
      }

      id = R.id.imgSelectAll;
      ImageView imgSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectAll == null) {
        break missingId;
      }

      id = R.id.imgStatus;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutHeadings1;
      LinearLayout layoutHeadings1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeadings1 == null) {
        break missingId;
      }

      id = R.id.layoutHeadings2;
      RelativeLayout layoutHeadings2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeadings2 == null) {
        break missingId;
      }

      id = R.id.layoutLocation;
      LinearLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // Because lookups stop at the first gap, a layout missing both lvShow and tvTitle reports
      // only lvShow.
      id = R.id.lvShow;
      ListView lvShow = ViewBindings.findChildViewById(rootView, id);
      if (lvShow == null) {
        break missingId;
      }

      id = R.id.tvHeadings2;
      TextView tvHeadings2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadings2 == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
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

      id = R.id.tvShow3;
      TextView tvShow3 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow3 == null) {
        break missingId;
      }

      id = R.id.tvShow4;
      TextView tvShow4 = ViewBindings.findChildViewById(rootView, id);
      if (tvShow4 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root's class is checked only here, after all seventeen lookups have passed.
      return new ActivitySelectAssignerBinding((LinearLayout) rootView, btnSearch, imgReturn,
          imgSelectAll, imgStatus, layoutContent, layoutHeadings1, layoutHeadings2, layoutLocation,
          layoutTitle, lvShow, tvHeadings2, tvLocation, tvShow1, tvShow2, tvShow3, tvShow4,
          tvTitle);
    }
    // getResourceName gives the id's package:type/entry name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
