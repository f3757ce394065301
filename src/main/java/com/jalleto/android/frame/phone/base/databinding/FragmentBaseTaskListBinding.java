/*
 * Binds the fragment_base_task_list layout, whose root is a DrawerLayout, and keeps its search
 * field, image views, several LinearLayout and RelativeLayout containers, a SmartRefreshLayout, a
 * RecyclerView, text views and plain views as public final fields. inflate builds the tree and
 * passes it to bind. bind resolves each child in a fixed order, stops at the first id it cannot
 * find and reports that id in an exception. The root appears twice: as rootView for getRoot and as
 * layoutDrawer, and both point at the same DrawerLayout object.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentBaseTaskListBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final EditText etSearchShow;

  @NonNull
  public final FrameLayout frameDrawerRight;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgMap;

  @NonNull
  public final ImageView imgSearch;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final DrawerLayout layoutDrawer;

  @NonNull
  public final RelativeLayout layoutDrawerRight;

  @NonNull
  public final LinearLayout layoutListBottom;

  @NonNull
  public final LinearLayout layoutRegion;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutSelector;

  @NonNull
  public final LinearLayout layoutTab;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewImmersion;

  @NonNull
  public final View viewSelector;

  /**
   * Arguments arrive already checked by bind, its only caller, so every field is non-null.
   */
  private FragmentBaseTaskListBinding(@NonNull DrawerLayout rootView,
      @NonNull EditText etSearchShow, @NonNull FrameLayout frameDrawerRight,
      @NonNull ImageView imgLeft, @NonNull ImageView imgMap, @NonNull ImageView imgSearch,
      @NonNull DrawerLayout layoutDrawer, @NonNull RelativeLayout layoutDrawerRight,
      @NonNull LinearLayout layoutListBottom, @NonNull LinearLayout layoutRegion,
      @NonNull LinearLayout layoutRight, @NonNull RelativeLayout layoutSearch,
      @NonNull LinearLayout layoutSelector, @NonNull LinearLayout layoutTab,
      @NonNull LinearLayout layoutText, @NonNull LinearLayout layoutTop,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvHint, @NonNull TextView tvRegion, @NonNull TextView tvTitle,
      @NonNull View viewImmersion, @NonNull View viewSelector) {
    this.rootView = rootView;
    this.etSearchShow = etSearchShow;
    this.frameDrawerRight = frameDrawerRight;
    this.imgLeft = imgLeft;
    this.imgMap = imgMap;
    this.imgSearch = imgSearch;
    this.layoutDrawer = layoutDrawer;
    this.layoutDrawerRight = layoutDrawerRight;
    this.layoutListBottom = layoutListBottom;
    this.layoutRegion = layoutRegion;
    this.layoutRight = layoutRight;
    this.layoutSearch = layoutSearch;
    this.layoutSelector = layoutSelector;
    this.layoutTab = layoutTab;
    this.layoutText = layoutText;
    this.layoutTop = layoutTop;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvHint = tvHint;
    this.tvRegion = tvRegion;
    this.tvTitle = tvTitle;
    this.viewImmersion = viewImmersion;
    this.viewSelector = viewSelector;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the DrawerLayout type itself, so callers can use drawer methods on the root without
    // a cast.
    return rootView;
  }

  @NonNull
  public static FragmentBaseTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and its XML layout params unresolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false while still passing parent sizes the root for that
    // parent. The view is added manually only when requested, so a true attachToParent with a null
    // parent calls addView on null.
    View root = inflater.inflate(R.layout.fragment_base_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing, the exception is thrown with the root
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBaseTaskListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the labeled block knows which view was
    // absent.
    int id;
    missingId: {
      // Order matters here: lookups run top to bottom, and the first absent view ends the block.
      // If etSearchShow exists but imgMap does not, the exception names imgMap, and later ids are
      // never checked.
      id = R.id.etSearchShow;
      EditText etSearchShow = ViewBindings.findChildViewById(rootView, id);
      if (etSearchShow == null) {
        break missingId;
      }

      id = R.id.frameDrawerRight;
      FrameLayout frameDrawerRight = ViewBindings.findChildViewById(rootView, id);
      if (frameDrawerRight == null) {
        break missingId;
      }

      id = R.id.imgLeft;
      ImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.imgMap;
      ImageView imgMap = ViewBindings.findChildViewById(rootView, id);
      if (imgMap == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      // The drawer is the root view, and findChildViewById searches only beneath the root, so the
      // drawer is taken by cast instead of by lookup. The cast runs before the remaining lookups,
      // so a root that is not a DrawerLayout throws ClassCastException even when a later view such
      // as tvTitle is also missing.
      DrawerLayout layoutDrawer = (DrawerLayout) rootView;

      id = R.id.layoutDrawerRight;
      RelativeLayout layoutDrawerRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutDrawerRight == null) {
        break missingId;
      }

      id = R.id.layoutListBottom;
      LinearLayout layoutListBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutListBottom == null) {
        break missingId;
      }

      id = R.id.layoutRegion;
      LinearLayout layoutRegion = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegion == null) {
        break missingId;
      }

      id = R.id.layoutRight;
      LinearLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      RelativeLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutSelector;
      LinearLayout layoutSelector = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelector == null) {
        break missingId;
      }

      id = R.id.layoutTab;
      LinearLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.layoutText;
      LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Each lookup searches all descendants of the root, so the SmartRefreshLayout and the
      // RecyclerView are found however deeply they are nested.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvRegion;
      TextView tvRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvRegion == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Plain View targets accept any widget type, so these two lookups succeed whatever kind of
      // view the layout places under these ids.
      id = R.id.viewImmersion;
      View viewImmersion = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersion == null) {
        break missingId;
      }

      id = R.id.viewSelector;
      View viewSelector = ViewBindings.findChildViewById(rootView, id);
      if (viewSelector == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null. This cast repeats the one made
      // for layoutDrawer, so it cannot fail here.
      return new FragmentBaseTaskListBinding((DrawerLayout) rootView, etSearchShow,
          frameDrawerRight, imgLeft, imgMap, imgSearch, layoutDrawer, layoutDrawerRight,
          layoutListBottom, layoutRegion, layoutRight, layoutSearch, layoutSelector, layoutTab,
          layoutText, layoutTop, recyclerView, refreshLayout, tvHint, tvRegion, tvTitle,
          viewImmersion, viewSelector);
    }
    // Converts the failing id back to its resource name, for example one ending in id/tvHint, and
    // throws NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
