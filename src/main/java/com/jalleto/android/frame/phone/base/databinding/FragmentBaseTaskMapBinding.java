/*
 * Binds the fragment_base_task_map layout, a RelativeLayout root holding a CoordinatorLayout, a
 * MapView, an image view, four LinearLayout or RelativeLayout containers, a hint TextView and two
 * plain views, all kept as public final fields. inflate creates the view tree and hands it to
 * bind. bind finds each child by id in a fixed order and builds the binding only when all ten are
 * present; otherwise it throws an exception naming the first missing id.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.gw.base.view.MapView;

public final class FragmentBaseTaskMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgGoBack;

  @NonNull
  public final LinearLayout layoutBottom2;

  @NonNull
  public final RelativeLayout layoutBottomButton;

  @NonNull
  public final LinearLayout layoutBottomContent2;

  @NonNull
  public final LinearLayout layoutTop;

  /**
   * If the view under this id is not a MapView, the result of the generic lookup fails its cast on
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvMapHint;

  @NonNull
  public final View viewImmersion;

  @NonNull
  public final View viewPlaceholder;

  /**
   * Only bind calls this, after confirming that every view exists.
   */
  private FragmentBaseTaskMapBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imgGoBack,
      @NonNull LinearLayout layoutBottom2, @NonNull RelativeLayout layoutBottomButton,
      @NonNull LinearLayout layoutBottomContent2, @NonNull LinearLayout layoutTop,
      @NonNull MapView mapView, @NonNull TextView tvMapHint, @NonNull View viewImmersion,
      @NonNull View viewPlaceholder) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.imgGoBack = imgGoBack;
    this.layoutBottom2 = layoutBottom2;
    this.layoutBottomButton = layoutBottomButton;
    this.layoutBottomContent2 = layoutBottomContent2;
    this.layoutTop = layoutTop;
    this.mapView = mapView;
    this.tvMapHint = tvMapHint;
    this.viewImmersion = viewImmersion;
    this.viewPlaceholder = viewPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseTaskMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached, and its XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseTaskMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with false builds layout params for that parent without
    // attaching. addView attaches the root only on request, and a true attachToParent with a null
    // parent calls addView on null.
    View root = inflater.inflate(R.layout.fragment_base_task_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseTaskMapBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // error path, with id still naming the absent view.
    missingId: {
      // If coordinatorLayout is found but layoutBottom2 is missing, the block breaks with id equal
      // to R.id.layoutBottom2, and nothing after it, including mapView, is looked up.
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.imgGoBack;
      ImageView imgGoBack = ViewBindings.findChildViewById(rootView, id);
      if (imgGoBack == null) {
        break missingId;
      }

      id = R.id.layoutBottom2;
      LinearLayout layoutBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom2 == null) {
        break missingId;
      }

      id = R.id.layoutBottomButton;
      RelativeLayout layoutBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomButton == null) {
        break missingId;
      }

      id = R.id.layoutBottomContent2;
      LinearLayout layoutBottomContent2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomContent2 == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tvMapHint;
      TextView tvMapHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMapHint == null) {
        break missingId;
      }

      id = R.id.viewImmersion;
      View viewImmersion = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersion == null) {
        break missingId;
      }

      id = R.id.viewPlaceholder;
      View viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a RelativeLayout passes every lookup and
      // then throws ClassCastException here.
      return new FragmentBaseTaskMapBinding((RelativeLayout) rootView, coordinatorLayout, imgGoBack,
          layoutBottom2, layoutBottomButton, layoutBottomContent2, layoutTop, mapView, tvMapHint,
          viewImmersion, viewPlaceholder);
    }
    // The resource name turns the numeric id into a readable package:type/entry string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
