/*
 * Binds the fragment_core_map_analyse_burst_single layout to typed fields. These are a ButtonView
 * from the gw base view package, two paging images, two LinearLayouts, two RecyclerViews and a
 * page TextView. inflate creates the tree and hands its root to bind. bind checks that all eight
 * children exist beneath the root before any binding is built, so no field is ever left null.
 * Every field is a descendant of the root, and the root itself is reachable only through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.gw.base.view.ButtonView;

public final class FragmentCoreMapAnalyseBurstSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the project's ButtonView, so the view with this id in the layout must be that class
   * or a subclass, or assignment from the lookup fails with ClassCastException.
   */
  @NonNull
  public final ButtonView buttonView;

  @NonNull
  public final ImageView imgPageLeft;

  @NonNull
  public final ImageView imgPageRight;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final LinearLayout layoutSelect;

  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final TextView tvPage;

  private FragmentCoreMapAnalyseBurstSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonView buttonView, @NonNull ImageView imgPageLeft,
      @NonNull ImageView imgPageRight, @NonNull LinearLayout layoutSecond,
      @NonNull LinearLayout layoutSelect, @NonNull RecyclerView recyclerView1,
      @NonNull RecyclerView recyclerView2, @NonNull TextView tvPage) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.imgPageLeft = imgPageLeft;
    this.imgPageRight = imgPageRight;
    this.layoutSecond = layoutSecond;
    this.layoutSelect = layoutSelect;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.tvPage = tvPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreMapAnalyseBurstSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a container. The root's layout attributes are then
    // not turned into layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreMapAnalyseBurstSingleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent's type decide the root's layout
    // params. Attaching happens separately below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_core_map_analyse_burst_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoreMapAnalyseBurstSingleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      // The eight lookups run in the order of the constructor's parameters. The first that returns
      // null ends the block with id still set to that view's id.
      id = R.id.buttonView;
      ButtonView buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.imgPageLeft;
      ImageView imgPageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgPageLeft == null) {
        break missingId;
      }

      id = R.id.imgPageRight;
      ImageView imgPageRight = ViewBindings.findChildViewById(rootView, id);
      if (imgPageRight == null) {
        break missingId;
      }

      id = R.id.layoutSecond;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = R.id.layoutSelect;
      LinearLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
        break missingId;
      }

      id = R.id.recyclerView1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = R.id.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.tvPage;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups succeed. A layout whose top view is not a
      // RelativeLayout therefore fails here with ClassCastException, not with the missing-view
      // error.
      return new FragmentCoreMapAnalyseBurstSingleBinding((RelativeLayout) rootView, buttonView,
          imgPageLeft, imgPageRight, layoutSecond, layoutSelect, recyclerView1, recyclerView2,
          tvPage);
    }
    // Example: if buttonView through layoutSelect are present but recyclerView1 is absent, id
    // holds R.id.recyclerView1, and getResourceName resolves it into the text of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
