/*
 * Gives typed access to view_base_image_select, a LinearLayout root holding three ImageViews, two
 * TextViews and one plain View. Either inflate overload creates the tree and hands it to bind,
 * which can also wrap a tree inflated elsewhere. bind checks all six ids in a fixed order and
 * builds the binding only when every one is found, so no field is ever null.
 */
package com.jalleto.android.frame.phone.base.databinding;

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

import com.jalleto.android.frame.phone.base.R;

public final class ViewBaseImageSelectBinding implements ViewBinding {
  /**
   * The root given to bind, kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 添加图片按钮
   */
  @NonNull
  public final ImageView imgAdd;

  /**
   * 删除图片按钮
   */
  @NonNull
  public final ImageView imgDelete;

  /**
   * 显示图片
   */
  @NonNull
  public final ImageView imgShow;

  /**
   * 标签名称
   */
  @NonNull
  public final TextView tvLabel;

  /**
   * 必填标签
   */
  @NonNull
  public final TextView tvRequired;

  /**
   * 分隔线
   */
  @NonNull
  public final View viewLine;

  /**
   * Private; bind is its only caller. imgAdd, imgDelete and imgShow share a type, as do tvLabel
   * and tvRequired, so argument order must be kept in step with bind.
   */
  private ViewBaseImageSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAdd,
      @NonNull ImageView imgDelete, @NonNull ImageView imgShow, @NonNull TextView tvLabel,
      @NonNull TextView tvRequired, @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgAdd = imgAdd;
    this.imgDelete = imgDelete;
    this.imgShow = imgShow;
    this.tvLabel = tvLabel;
    this.tvRequired = tvRequired;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseImageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseImageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a non-null parent only lends layout params, and addView below
    // attaches the root when asked.
    View root = inflater.inflate(R.layout.view_base_image_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseImageSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Order of checks: imgAdd, imgDelete, imgShow, tvLabel, tvRequired, viewLine. id tracks the
      // current one, so a failure reports exactly that id.
      id = R.id.imgAdd;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvRequired;
      TextView tvRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRequired == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new ViewBaseImageSelectBinding((LinearLayout) rootView, imgAdd, imgDelete, imgShow,
          tvLabel, tvRequired, viewLine);
    }
    // Example: if only tvRequired is absent, the first four lookups succeed and the fifth breaks
    // out with id set to R.id.tvRequired. The message then ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
