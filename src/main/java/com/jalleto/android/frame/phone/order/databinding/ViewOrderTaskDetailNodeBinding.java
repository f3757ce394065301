/*
 * Binds the layout `view_order_task_detail_node` (root: a LinearLayout) to non-null references to
 * its title, arrow, detail container, flow table, materials table and uploader views. The
 * `inflate` overloads inflate the layout and hand the root to `bind`. `bind` finds each child by
 * id, stops at the first missing one and reports its resource name, and otherwise builds the
 * immutable holder.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.component.FlowTableView;
import com.jalleto.android.frame.phone.base.component.TableContentView;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.UploaderView;

public final class ViewOrderTaskDetailNodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final TableContentView layoutMaterials;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UploaderView uploaderView;

  /**
   * Called only from `bind` after every child lookup has returned non-null.
   */
  private ViewOrderTaskDetailNodeBinding(@NonNull LinearLayout rootView,
      @NonNull FlowTableView flowTable, @NonNull ImageView imgArrow,
      @NonNull LinearLayout layoutDetail, @NonNull TableContentView layoutMaterials,
      @NonNull TextView tvTitle, @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.flowTable = flowTable;
    this.imgArrow = imgArrow;
    this.layoutDetail = layoutDetail;
    this.layoutMaterials = layoutMaterials;
    this.tvTitle = tvTitle;
    this.uploaderView = uploaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderTaskDetailNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against `parent` for layout params but never lets LayoutInflater attach, then adds
   * the view manually. A true `attachToParent` with a null `parent` therefore throws from
   * `addView`.
   */
  @NonNull
  public static ViewOrderTaskDetailNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_order_task_detail_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * `rootView` must be this layout's LinearLayout root. The cast in the final return throws
   * ClassCastException otherwise, but only after all six lookups pass.
   */
  @NonNull
  public static ViewOrderTaskDetailNodeBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the break leaves `id` naming that view, so the error reports
    // exactly one missing id even if several are absent.
    missingId: {
      id = R.id.flowTable;
      FlowTableView flowTable = ViewBindings.findChildViewById(rootView, id);
      if (flowTable == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.layoutDetail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layoutMaterials;
      TableContentView layoutMaterials = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaterials == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.uploaderView;
      UploaderView uploaderView = ViewBindings.findChildViewById(rootView, id);
      if (uploaderView == null) {
        break missingId;
      }

      return new ViewOrderTaskDetailNodeBinding((LinearLayout) rootView, flowTable, imgArrow,
          layoutDetail, layoutMaterials, tvTitle, uploaderView);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
