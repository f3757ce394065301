/*
 * Binds the view_task_detail_node_above layout, whose root is a LinearLayout, to typed final
 * fields for its ten required children. The inflate overloads build the tree and delegate to bind.
 * bind looks each child up by id and constructs the binding only if all are found; otherwise it
 * throws, naming the first missing id. Several children use custom classes (FlowTableView,
 * TableContentView, UploaderView), so the layout must declare those classes or subclasses under
 * these ids.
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

public final class ViewTaskDetailNodeAboveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so any TextView subclass under this id, such as a Button, binds here.
   */
  @NonNull
  public final TextView btnReport;

  @NonNull
  public final FlowTableView flowTable;

  @NonNull
  public final ImageView imgArrow;

  /**
   * Four fields share the TableContentView type, so bind and the constructor must keep them in the
   * same order; swapping two would compile and would bind the wrong views.
   */
  @NonNull
  public final TableContentView layoutAroundPipe;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final TableContentView layoutMachineCount;

  @NonNull
  public final TableContentView layoutMaterials;

  @NonNull
  public final TableContentView layoutRoadType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UploaderView uploaderView;

  /**
   * Private, so only bind creates instances, after checking every argument for null.
   */
  private ViewTaskDetailNodeAboveBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReport,
      @NonNull FlowTableView flowTable, @NonNull ImageView imgArrow,
      @NonNull TableContentView layoutAroundPipe, @NonNull LinearLayout layoutDetail,
      @NonNull TableContentView layoutMachineCount, @NonNull TableContentView layoutMaterials,
      @NonNull TableContentView layoutRoadType, @NonNull TextView tvTitle,
      @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.btnReport = btnReport;
    this.flowTable = flowTable;
    this.imgArrow = imgArrow;
    this.layoutAroundPipe = layoutAroundPipe;
    this.layoutDetail = layoutDetail;
    this.layoutMachineCount = layoutMachineCount;
    this.layoutMaterials = layoutMaterials;
    this.layoutRoadType = layoutRoadType;
    this.tvTitle = tvTitle;
    this.uploaderView = uploaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTaskDetailNodeAboveBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent makes LayoutInflater ignore the root's layout_* attributes. Nothing is
    // attached, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTaskDetailNodeAboveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is this layout's root and not the parent;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_task_detail_node_above, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTaskDetailNodeAboveBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // Lookups run in this fixed order, and id always holds the one just tried: if layoutDetail and
    // tvTitle are both absent, only layoutDetail is reported.
    missingId: {
      id = R.id.btnReport;
      TextView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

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

      id = R.id.layoutAroundPipe;
      TableContentView layoutAroundPipe = ViewBindings.findChildViewById(rootView, id);
      if (layoutAroundPipe == null) {
        break missingId;
      }

      id = R.id.layoutDetail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layoutMachineCount;
      TableContentView layoutMachineCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutMachineCount == null) {
        break missingId;
      }

      id = R.id.layoutMaterials;
      TableContentView layoutMaterials = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaterials == null) {
        break missingId;
      }

      id = R.id.layoutRoadType;
      TableContentView layoutRoadType = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoadType == null) {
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

      // Unlike a binding that casts its root partway through, this cast happens only after all
      // lookups succeed. A root that is not a LinearLayout therefore throws ClassCastException
      // only when every child is present.
      return new ViewTaskDetailNodeAboveBinding((LinearLayout) rootView, btnReport, flowTable,
          imgArrow, layoutAroundPipe, layoutDetail, layoutMachineCount, layoutMaterials,
          layoutRoadType, tvTitle, uploaderView);
    }
    // Reached only through a break. getResourceName turns the stored id into a package:type/entry
    // name for the message, such as one ending in id/uploaderView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
