/*
 * Binds ten child views of the fragment_burst_base_recycler_view layout under a LinearLayout root:
 * a CommitLayout button, a nested LinearLayout, three RecyclerViews, three TextViews and two plain
 * Views. The inflate overloads inflate the layout through this module's R class and pass its root
 * to bind. bind resolves each id and throws a NullPointerException naming the first one it cannot
 * find, so a returned binding has every field non-null.
 */
package com.jalleto.android.frame.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.view.CommitLayout;

public final class FragmentBurstBaseRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommitLayout btnBurst;

  /**
   * A LinearLayout found beneath the root and separate from it; the root itself is only reachable
   * through getRoot.
   */
  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final RecyclerView recyclerView3;

  @NonNull
  public final TextView tvFm;

  @NonNull
  public final TextView tvFm2;

  @NonNull
  public final TextView tvYh;

  /**
   * Typed only as View, so bind checks that view1 exists but not what class it is.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Private, so instances come only from bind, with arguments it has already found.
   */
  private FragmentBurstBaseRecyclerViewBinding(@NonNull LinearLayout rootView,
      @NonNull CommitLayout btnBurst, @NonNull LinearLayout layoutButton,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView2,
      @NonNull RecyclerView recyclerView3, @NonNull TextView tvFm, @NonNull TextView tvFm2,
      @NonNull TextView tvYh, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.btnBurst = btnBurst;
    this.layoutButton = layoutButton;
    this.recyclerView = recyclerView;
    this.recyclerView2 = recyclerView2;
    this.recyclerView3 = recyclerView3;
    this.tvFm = tvFm;
    this.tvFm2 = tvFm2;
    this.tvYh = tvYh;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBurstBaseRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBurstBaseRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned rather than the parent; addView
    // below attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_burst_base_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBurstBaseRecyclerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Ids here come from three R classes: this module's, com.jalleto.android.water.hefei and
      // com.jalleto.android.patrol. Each must equal the id the inflated layout actually assigned,
      // or the lookup returns null and bind throws.
      id = com.jalleto.android.water.hefei.R.id.btnBurst;
      // A view with this id that is not a CommitLayout makes the assignment throw
      // ClassCastException instead of breaking to the error path.
      CommitLayout btnBurst = ViewBindings.findChildViewById(rootView, id);
      if (btnBurst == null) {
        break missingId;
      }

      id = com.jalleto.android.patrol.R.id.layoutButton;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = com.jalleto.android.patrol.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // If recyclerView2 is absent, id keeps the patrol id for recyclerView2, the message names
      // it, and the six later lookups are skipped.
      id = com.jalleto.android.patrol.R.id.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = com.jalleto.android.water.hefei.R.id.recyclerView3;
      RecyclerView recyclerView3 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView3 == null) {
        break missingId;
      }

      id = com.jalleto.android.water.hefei.R.id.tvFm;
      TextView tvFm = ViewBindings.findChildViewById(rootView, id);
      if (tvFm == null) {
        break missingId;
      }

      id = com.jalleto.android.water.hefei.R.id.tvFm2;
      TextView tvFm2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFm2 == null) {
        break missingId;
      }

      id = com.jalleto.android.patrol.R.id.tvYh;
      TextView tvYh = ViewBindings.findChildViewById(rootView, id);
      if (tvYh == null) {
        break missingId;
      }

      // view1 and view2 use this module's own R class, unlike most of the lookups above.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the arguments follow the constructor's order, and the
      // three RecyclerViews share a type, so swapping them would still compile.
      return new FragmentBurstBaseRecyclerViewBinding((LinearLayout) rootView, btnBurst, layoutButton,
          recyclerView, recyclerView2, recyclerView3, tvFm, tvFm2, tvYh, view1, view2);
    }
    // getResourceName gives the package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
