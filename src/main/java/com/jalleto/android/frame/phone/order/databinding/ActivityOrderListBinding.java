/*
 * Binds the order list screen's layout to typed view references: inflate turns the
 * activity_order_list layout resource into a view tree, and bind looks up twenty named child views
 * in it and hands them, with the root, to a private constructor. Callers get an instance only
 * through inflate or bind, so every public view field of a returned object refers to a view that
 * was found. When an id is absent, bind stops at the first one in its fixed lookup order and
 * throws a NullPointerException naming that id. The root must be a LinearLayout, since bind casts
 * it to one.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds one view tree's root and its child views; every field is final, so the references never
 * change after construction and always point into the tree bind was given.
 */
public final class ActivityOrderListBinding implements ViewBinding {
  /**
   * The root of the bound tree, reachable only through getRoot rather than as a public field like
   * the child views.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field from here on is assigned once in the constructor with the view that bind
   * found for the id of the same name.
   */
  @NonNull
  public final EditText etSearchShow;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgReturn;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView imgSearchClear;

  @NonNull
  public final LinearLayout layoutMyOrder;

  @NonNull
  public final LinearLayout layoutRobOrder;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutTaskDate;

  @NonNull
  public final LinearLayout layoutTaskStatus;

  @NonNull
  public final LinearLayout layoutTaskType;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The only field typed from the scwang smart refresh library rather than the platform or
   * androidx.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvMyTask;

  @NonNull
  public final TextView tvRobOrder;

  @NonNull
  public final TextView tvTaskDate;

  @NonNull
  public final TextView tvTaskStatus;

  @NonNull
  public final TextView tvTaskType;

  /**
   * Declared as a plain View, so any view type at this id satisfies bind's lookup and assignment.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so the only caller is bind, which reaches this point only after every lookup returned
   * a non-null view; nothing is checked again here.
   */
  private ActivityOrderListBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearchShow,
      @NonNull ImageView imgAdd, @NonNull ImageView imgReturn, @NonNull ImageView imgSearch,
      @NonNull ImageView imgSearchClear, @NonNull LinearLayout layoutMyOrder,
      @NonNull LinearLayout layoutRobOrder, @NonNull LinearLayout layoutSearch,
      @NonNull LinearLayout layoutTaskDate, @NonNull LinearLayout layoutTaskStatus,
      @NonNull LinearLayout layoutTaskType, @NonNull RelativeLayout layoutTitle,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvMyTask, @NonNull TextView tvRobOrder, @NonNull TextView tvTaskDate,
      @NonNull TextView tvTaskStatus, @NonNull TextView tvTaskType, @NonNull View viewLine) {
    this.rootView = rootView;
    this.etSearchShow = etSearchShow;
    this.imgAdd = imgAdd;
    this.imgReturn = imgReturn;
    this.imgSearch = imgSearch;
    this.imgSearchClear = imgSearchClear;
    this.layoutMyOrder = layoutMyOrder;
    this.layoutRobOrder = layoutRobOrder;
    this.layoutSearch = layoutSearch;
    this.layoutTaskDate = layoutTaskDate;
    this.layoutTaskStatus = layoutTaskStatus;
    this.layoutTaskType = layoutTaskType;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvMyTask = tvMyTask;
    this.tvRobOrder = tvRobOrder;
    this.tvTaskDate = tvTaskDate;
    this.tvTaskStatus = tvTaskStatus;
    this.tvTaskType = tvTaskType;
    this.viewLine = viewLine;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, which is the inflated root when the
   * binding came from inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the null-parent path never reaches addView; without a parent,
    // the layout params declared on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is then called on it.
   */
  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root instead of parent, while
    // a non-null parent still supplies layout params for it; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if an id is missing the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a LinearLayout containing the twenty ids, not only one built by
   * inflate.
   */
  @NonNull
  public static ActivityOrderListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can name the missing view.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below with id still holding
    // the id it was looking for; reaching the return means all twenty were found. Example:
    // etSearchShow and imgAdd found, imgReturn absent, so id is R.id.imgReturn at the break and
    // the remaining lookups never run.
    missingId: {
      id = R.id.etSearchShow;
      // findChildViewById is generic, so the result is cast to EditText on assignment; a view of
      // another type at this id throws ClassCastException instead of taking the missing-view path.
      EditText etSearchShow = ViewBindings.findChildViewById(rootView, id);
      if (etSearchShow == null) {
        break missingId;
      }

      id = R.id.imgAdd;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.imgReturn;
      ImageView imgReturn = ViewBindings.findChildViewById(rootView, id);
      if (imgReturn == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.imgSearchClear;
      ImageView imgSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchClear == null) {
        break missingId;
      }

      id = R.id.layoutMyOrder;
      LinearLayout layoutMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyOrder == null) {
        break missingId;
      }

      id = R.id.layoutRobOrder;
      LinearLayout layoutRobOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutRobOrder == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutTaskDate;
      LinearLayout layoutTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskDate == null) {
        break missingId;
      }

      id = R.id.layoutTaskStatus;
      LinearLayout layoutTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskStatus == null) {
        break missingId;
      }

      id = R.id.layoutTaskType;
      LinearLayout layoutTaskType = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskType == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvMyTask;
      TextView tvMyTask = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTask == null) {
        break missingId;
      }

      id = R.id.tvRobOrder;
      TextView tvRobOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvRobOrder == null) {
        break missingId;
      }

      id = R.id.tvTaskDate;
      TextView tvTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDate == null) {
        break missingId;
      }

      id = R.id.tvTaskStatus;
      TextView tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      id = R.id.tvTaskType;
      TextView tvTaskType = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskType == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed, so a root of another type
      // fails with ClassCastException here.
      return new ActivityOrderListBinding((LinearLayout) rootView, etSearchShow, imgAdd, imgReturn,
          imgSearch, imgSearchClear, layoutMyOrder, layoutRobOrder, layoutSearch, layoutTaskDate,
          layoutTaskStatus, layoutTaskType, layoutTitle, recyclerView, refreshLayout, tvMyTask,
          tvRobOrder, tvTaskDate, tvTaskStatus, tvTaskType, viewLine);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so code that wants to handle a missing view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
