/*
 * Binds the activity_order_list_item layout, eighteen named child views (four images, four
 * layouts, ten text views) under a LinearLayout root. inflate creates the view tree, optionally
 * adds it to a parent, then defers to bind, which finds each child by id in a fixed order and
 * passes them all to the private constructor. Only a fully resolved tree produces an instance; the
 * first missing id instead ends in a NullPointerException that names it.
 */
package com.jalleto.android.frame.phone.order.databinding;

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

import com.jalleto.android.frame.phone.order.R;

/**
 * Each instance holds the views of one tree only; to reach the views of another tree, bind must be
 * called again on that tree's root.
 */
public final class ActivityOrderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDetail;

  @NonNull
  public final ImageView imgKeyArea;

  @NonNull
  public final ImageView imgLevel;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final LinearLayout layoutBack;

  @NonNull
  public final LinearLayout layoutHandle;

  /**
   * The single RelativeLayout among the fields; the other three layout fields are LinearLayouts,
   * and bind requires the view at this id to be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeadLine;

  @NonNull
  public final TextView tvHandle;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSendDate;

  /**
   * Private, so instances come only from bind, which calls this after all eighteen lookups
   * returned non-null views; values are stored without further checks.
   */
  private ActivityOrderListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgDetail, @NonNull ImageView imgKeyArea, @NonNull ImageView imgLevel,
      @NonNull ImageView imgStatus, @NonNull LinearLayout layoutBack,
      @NonNull LinearLayout layoutHandle, @NonNull RelativeLayout layoutParent,
      @NonNull LinearLayout layoutRight, @NonNull TextView tvAddress, @NonNull TextView tvBack,
      @NonNull TextView tvDate, @NonNull TextView tvDeadLine, @NonNull TextView tvHandle,
      @NonNull TextView tvLevelName, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvScore, @NonNull TextView tvSendDate) {
    this.rootView = rootView;
    this.imgDetail = imgDetail;
    this.imgKeyArea = imgKeyArea;
    this.imgLevel = imgLevel;
    this.imgStatus = imgStatus;
    this.layoutBack = layoutBack;
    this.layoutHandle = layoutHandle;
    this.layoutParent = layoutParent;
    this.layoutRight = layoutRight;
    this.tvAddress = tvAddress;
    this.tvBack = tvBack;
    this.tvDate = tvDate;
    this.tvDeadLine = tvDeadLine;
    this.tvHandle = tvHandle;
    this.tvLevelName = tvLevelName;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvScore = tvScore;
    this.tvSendDate = tvSendDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root passed to bind, which for an inflate-built binding is the inflated layout root
    // itself.
    return rootView;
  }

  @NonNull
  public static ActivityOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the null parent is never dereferenced, and layout params
    // on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; a non-null parent still
    // provides its layout params.
    View root = inflater.inflate(R.layout.activity_order_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, and a later bind
      // failure leaves the view already added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can name the missing view.
    int id;
    // Lookups follow the order of the fields, and the first null breaks out with id naming it.
    // Example: imgDetail, imgKeyArea and imgLevel found, imgStatus absent, so id is R.id.imgStatus
    // and the fourteen later lookups never run.
    missingId: {
      id = R.id.imgDetail;
      // The generic result is cast to ImageView on assignment; a different view type at this id
      // throws ClassCastException instead of the missing-view error.
      ImageView imgDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgDetail == null) {
        break missingId;
      }

      id = R.id.imgKeyArea;
      ImageView imgKeyArea = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyArea == null) {
        break missingId;
      }

      id = R.id.imgLevel;
      ImageView imgLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgLevel == null) {
        break missingId;
      }

      id = R.id.imgStatus;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.layoutBack;
      LinearLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.layoutHandle;
      LinearLayout layoutHandle = ViewBindings.findChildViewById(rootView, id);
      if (layoutHandle == null) {
        break missingId;
      }

      id = R.id.layoutParent;
      RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.layoutRight;
      LinearLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDeadLine;
      TextView tvDeadLine = ViewBindings.findChildViewById(rootView, id);
      if (tvDeadLine == null) {
        break missingId;
      }

      id = R.id.tvHandle;
      TextView tvHandle = ViewBindings.findChildViewById(rootView, id);
      if (tvHandle == null) {
        break missingId;
      }

      id = R.id.tvLevelName;
      TextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvSendDate;
      TextView tvSendDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSendDate == null) {
        break missingId;
      }

      // Cast happens only after all children were found, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new ActivityOrderListItemBinding((LinearLayout) rootView, imgDetail, imgKeyArea,
          imgLevel, imgStatus, layoutBack, layoutHandle, layoutParent, layoutRight, tvAddress, tvBack,
          tvDate, tvDeadLine, tvHandle, tvLevelName, tvName, tvPhone, tvScore, tvSendDate);
    }
    // Converts id to its package:type/entry resource name so the exception identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaced as a NullPointerException, which is the type callers must catch to handle a missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
