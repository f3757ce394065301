/*
 * Binds the activity_order_flow_create layout to four typed child views plus its LinearLayout
 * root. Inflation and binding run in sequence: inflate builds the tree, then bind looks up
 * flowTableView, layoutBottom, navBarView and uploaderView. bind either returns a complete binding
 * or throws, naming the first view that is missing.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.component.FlowTableView;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.NavBarView;
import com.jalleto.android.gw.base.view.UploaderView;

public final class ActivityOrderFlowCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowTableView flowTableView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final UploaderView uploaderView;

  private ActivityOrderFlowCreateBinding(@NonNull LinearLayout rootView,
      @NonNull FlowTableView flowTableView, @NonNull LinearLayout layoutBottom,
      @NonNull NavBarView navBarView, @NonNull UploaderView uploaderView) {
    this.rootView = rootView;
    this.flowTableView = flowTableView;
    this.layoutBottom = layoutBottom;
    this.navBarView = navBarView;
    this.uploaderView = uploaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderFlowCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is not attached and no parent layout parameters are
    // generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderFlowCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_order_flow_create, parent, false);
    // Attachment is done after inflation; a true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderFlowCreateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below while
    // keeping id set to the id that failed.
    missingId: {
      id = R.id.flowTableView;
      FlowTableView flowTableView = ViewBindings.findChildViewById(rootView, id);
      if (flowTableView == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      id = R.id.uploaderView;
      UploaderView uploaderView = ViewBindings.findChildViewById(rootView, id);
      if (uploaderView == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded, so every field passed here is non-null.
      return new ActivityOrderFlowCreateBinding((LinearLayout) rootView, flowTableView,
          layoutBottom, navBarView, uploaderView);
    }
    // With an absent uploaderView, for example, id still equals R.id.uploaderView and the message
    // ends in id/uploaderView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
