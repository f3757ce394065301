/*
 * Binds the fragment_core_map_draw_tools layout to typed fields: two images, a bottom
 * RelativeLayout and two text views. inflate creates the view tree from the layout resource and
 * passes its root to bind. bind finds every field as a descendant of the root and fails fast,
 * naming the first id not found. The binding keeps the root so callers can add it to a container
 * through getRoot.
 */
package com.jalleto.android.frame.phone.base.databinding;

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

import com.jalleto.android.frame.phone.base.R;

public final class FragmentCoreMapDrawToolsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgBack;

  /**
   * A separate RelativeLayout below the root, not the root itself; bind finds it with a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvComplete;

  private FragmentCoreMapDrawToolsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgArrow, @NonNull ImageView imgBack,
      @NonNull RelativeLayout layoutBottom, @NonNull TextView tvAdd,
      @NonNull TextView tvComplete) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgBack = imgBack;
    this.layoutBottom = layoutBottom;
    this.tvAdd = tvAdd;
    this.tvComplete = tvComplete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreMapDrawToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must place getRoot in a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreMapDrawToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root. A true attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_core_map_draw_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoreMapDrawToolsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      // Each found view is held in a local until all five are resolved. The binding is therefore
      // created only with every field non-null.
      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvComplete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. If the layout's top view is not a
      // RelativeLayout, this cast throws ClassCastException.
      return new FragmentCoreMapDrawToolsBinding((RelativeLayout) rootView, imgArrow, imgBack,
          layoutBottom, tvAdd, tvComplete);
    }
    // Example: if imgArrow and imgBack exist but layoutBottom does not, id holds
    // R.id.layoutBottom, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
