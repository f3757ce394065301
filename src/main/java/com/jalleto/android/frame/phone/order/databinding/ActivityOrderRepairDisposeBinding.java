/*
 * Binds the views of the activity_order_repair_dispose layout to typed, final fields so callers
 * can reach them without calling findViewById themselves. Either inflate overload inflates the
 * layout and hands the root to bind, and bind can also be called directly on an already inflated
 * root. bind looks up every child view by id in a fixed order, stops at the first one that is
 * absent, and throws a NullPointerException naming that id. Only when every lookup succeeds does
 * it call the private constructor, which stores the references unchanged. An instance is therefore
 * complete or never created, and its fields never change afterwards.
 */
package com.jalleto.android.frame.phone.order.databinding;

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

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.base.component.VerticalProgressBar;

/**
 * Implements ViewBinding so that code working only with the interface can still reach the root via
 * getRoot. The private constructor means instances come only from inflate or bind, and both go
 * through the full set of lookups first.
 */
public final class ActivityOrderRepairDisposeBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, cast to RelativeLayout. It is not looked up by
   * id, so it is the only field that needs no id in the layout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDeal;

  @NonNull
  public final ImageView imgJlAdd;

  @NonNull
  public final ImageView imgOperation;

  @NonNull
  public final ImageView imgQxAdd;

  @NonNull
  public final ImageView imgReturn;

  /**
   * First of six numbered ImageViews, imgSelect1 to imgSelect6, each bound to the id of the same
   * name. The numbering is only in the names, so code that walks them in a loop has to list them
   * by hand.
   */
  @NonNull
  public final ImageView imgSelect1;

  @NonNull
  public final ImageView imgSelect2;

  @NonNull
  public final ImageView imgSelect3;

  @NonNull
  public final ImageView imgSelect4;

  @NonNull
  public final ImageView imgSelect5;

  @NonNull
  public final ImageView imgSelect6;

  /**
   * First of three ImageViews, imgShoot1 to imgShoot3, bound by ids of the same name.
   */
  @NonNull
  public final ImageView imgShoot1;

  @NonNull
  public final ImageView imgShoot2;

  @NonNull
  public final ImageView imgShoot3;

  /**
   * The l-prefixed fields are all LinearLayouts bound to ids of the same name, except l41, whose
   * id is spelled l4_1.
   */
  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final LinearLayout l4;

  /**
   * Bound to R.id.l4_1; the underscore in the id is dropped in the field name, so searching the
   * layout XML for "l41" will not find it.
   */
  @NonNull
  public final LinearLayout l41;

  @NonNull
  public final LinearLayout l7;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * Typed as plain View, so only View methods are available on it without a cast, and any widget
   * type in the XML under this id satisfies bind.
   */
  @NonNull
  public final View layoutBottomView;

  @NonNull
  public final LinearLayout layoutCenter;

  @NonNull
  public final LinearLayout layoutCommit;

  @NonNull
  public final LinearLayout layoutDispose1;

  /**
   * The numbered layoutParent fields do not share a type: 1 to 4 and 7 are RelativeLayouts while
   * layoutParent5 is a LinearLayout. Code that treats them as one group has to use a common
   * supertype such as ViewGroup.
   */
  @NonNull
  public final RelativeLayout layoutParent1;

  @NonNull
  public final RelativeLayout layoutParent2;

  @NonNull
  public final RelativeLayout layoutParent3;

  @NonNull
  public final RelativeLayout layoutParent4;

  @NonNull
  public final LinearLayout layoutParent5;

  @NonNull
  public final RelativeLayout layoutParent7;

  @NonNull
  public final LinearLayout layoutReback;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final LinearLayout layoutTitleContent;

  /**
   * Like layoutBottomView, declared as plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View layoutTitleView;

  @NonNull
  public final RelativeLayout layoutWHJL;

  /**
   * One of the RecyclerView fields. Because they are typed as androidx RecyclerView, the matching
   * XML element has to be that class or a subclass, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView lvShow1;

  @NonNull
  public final RecyclerView lvShow2;

  @NonNull
  public final RecyclerView lvShow3;

  @NonNull
  public final RecyclerView lvShowOperation;

  /**
   * First of six VerticalProgressBar fields, progressbar1 to progressbar6, each bound to the id of
   * the same name.
   */
  @NonNull
  public final VerticalProgressBar progressbar1;

  @NonNull
  public final VerticalProgressBar progressbar2;

  @NonNull
  public final VerticalProgressBar progressbar3;

  @NonNull
  public final VerticalProgressBar progressbar4;

  @NonNull
  public final VerticalProgressBar progressbar5;

  @NonNull
  public final VerticalProgressBar progressbar6;

  /**
   * Bound to R.id.rl_showJl. The underscore is removed and the letter after it is capitalised,
   * which is also how rl_showQx becomes rlShowQx.
   */
  @NonNull
  public final RelativeLayout rlShowJl;

  @NonNull
  public final RelativeLayout rlShowQx;

  /**
   * Bound to R.id.rl_showdeal. Only the letter after the underscore is capitalised, so the
   * lower-case d from the id is kept.
   */
  @NonNull
  public final RelativeLayout rlShowdeal;

  /**
   * First of four TextViews, starPic1 to starPic4. Whatever the name suggests, the declared type
   * is TextView, and that is what bind requires of the XML element.
   */
  @NonNull
  public final TextView starPic1;

  @NonNull
  public final TextView starPic2;

  @NonNull
  public final TextView starPic3;

  @NonNull
  public final TextView starPic4;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvReback;

  /**
   * First of six TextViews, tvShowTime1 to tvShowTime6, bound by ids of the same name.
   */
  @NonNull
  public final TextView tvShowTime1;

  @NonNull
  public final TextView tvShowTime2;

  @NonNull
  public final TextView tvShowTime3;

  @NonNull
  public final TextView tvShowTime4;

  @NonNull
  public final TextView tvShowTime5;

  @NonNull
  public final TextView tvShowTime6;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a LinearLayout even though its name starts with tv. TextView methods are not
   * available on it, and the XML element must be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout tvTitleReplace;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so
   * nothing here checks its arguments again. Many parameters share a type, so if two same-typed
   * arguments are swapped in bind's call the code still compiles but binds the wrong views. The
   * parameter order has to match that call exactly.
   */
  private ActivityOrderRepairDisposeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDeal, @NonNull ImageView imgJlAdd, @NonNull ImageView imgOperation,
      @NonNull ImageView imgQxAdd, @NonNull ImageView imgReturn, @NonNull ImageView imgSelect1,
      @NonNull ImageView imgSelect2, @NonNull ImageView imgSelect3, @NonNull ImageView imgSelect4,
      @NonNull ImageView imgSelect5, @NonNull ImageView imgSelect6, @NonNull ImageView imgShoot1,
      @NonNull ImageView imgShoot2, @NonNull ImageView imgShoot3, @NonNull LinearLayout l1,
      @NonNull LinearLayout l2, @NonNull LinearLayout l3, @NonNull LinearLayout l4,
      @NonNull LinearLayout l41, @NonNull LinearLayout l7, @NonNull LinearLayout layoutBottom,
      @NonNull View layoutBottomView, @NonNull LinearLayout layoutCenter,
      @NonNull LinearLayout layoutCommit, @NonNull LinearLayout layoutDispose1,
      @NonNull RelativeLayout layoutParent1, @NonNull RelativeLayout layoutParent2,
      @NonNull RelativeLayout layoutParent3, @NonNull RelativeLayout layoutParent4,
      @NonNull LinearLayout layoutParent5, @NonNull RelativeLayout layoutParent7,
      @NonNull LinearLayout layoutReback, @NonNull RelativeLayout layoutTitle,
      @NonNull LinearLayout layoutTitleContent, @NonNull View layoutTitleView,
      @NonNull RelativeLayout layoutWHJL, @NonNull RecyclerView lvShow1,
      @NonNull RecyclerView lvShow2, @NonNull RecyclerView lvShow3,
      @NonNull RecyclerView lvShowOperation, @NonNull VerticalProgressBar progressbar1,
      @NonNull VerticalProgressBar progressbar2, @NonNull VerticalProgressBar progressbar3,
      @NonNull VerticalProgressBar progressbar4, @NonNull VerticalProgressBar progressbar5,
      @NonNull VerticalProgressBar progressbar6, @NonNull RelativeLayout rlShowJl,
      @NonNull RelativeLayout rlShowQx, @NonNull RelativeLayout rlShowdeal,
      @NonNull TextView starPic1, @NonNull TextView starPic2, @NonNull TextView starPic3,
      @NonNull TextView starPic4, @NonNull TextView tvCommit, @NonNull TextView tvReback,
      @NonNull TextView tvShowTime1, @NonNull TextView tvShowTime2, @NonNull TextView tvShowTime3,
      @NonNull TextView tvShowTime4, @NonNull TextView tvShowTime5, @NonNull TextView tvShowTime6,
      @NonNull TextView tvTitle, @NonNull LinearLayout tvTitleReplace) {
    this.rootView = rootView;
    this.imgDeal = imgDeal;
    this.imgJlAdd = imgJlAdd;
    this.imgOperation = imgOperation;
    this.imgQxAdd = imgQxAdd;
    this.imgReturn = imgReturn;
    this.imgSelect1 = imgSelect1;
    this.imgSelect2 = imgSelect2;
    this.imgSelect3 = imgSelect3;
    this.imgSelect4 = imgSelect4;
    this.imgSelect5 = imgSelect5;
    this.imgSelect6 = imgSelect6;
    this.imgShoot1 = imgShoot1;
    this.imgShoot2 = imgShoot2;
    this.imgShoot3 = imgShoot3;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.l4 = l4;
    this.l41 = l41;
    this.l7 = l7;
    this.layoutBottom = layoutBottom;
    this.layoutBottomView = layoutBottomView;
    this.layoutCenter = layoutCenter;
    this.layoutCommit = layoutCommit;
    this.layoutDispose1 = layoutDispose1;
    this.layoutParent1 = layoutParent1;
    this.layoutParent2 = layoutParent2;
    this.layoutParent3 = layoutParent3;
    this.layoutParent4 = layoutParent4;
    this.layoutParent5 = layoutParent5;
    this.layoutParent7 = layoutParent7;
    this.layoutReback = layoutReback;
    this.layoutTitle = layoutTitle;
    this.layoutTitleContent = layoutTitleContent;
    this.layoutTitleView = layoutTitleView;
    this.layoutWHJL = layoutWHJL;
    this.lvShow1 = lvShow1;
    this.lvShow2 = lvShow2;
    this.lvShow3 = lvShow3;
    this.lvShowOperation = lvShowOperation;
    this.progressbar1 = progressbar1;
    this.progressbar2 = progressbar2;
    this.progressbar3 = progressbar3;
    this.progressbar4 = progressbar4;
    this.progressbar5 = progressbar5;
    this.progressbar6 = progressbar6;
    this.rlShowJl = rlShowJl;
    this.rlShowQx = rlShowQx;
    this.rlShowdeal = rlShowdeal;
    this.starPic1 = starPic1;
    this.starPic2 = starPic2;
    this.starPic3 = starPic3;
    this.starPic4 = starPic4;
    this.tvCommit = tvCommit;
    this.tvReback = tvReback;
    this.tvShowTime1 = tvShowTime1;
    this.tvShowTime2 = tvShowTime2;
    this.tvShowTime3 = tvShowTime3;
    this.tvShowTime4 = tvShowTime4;
    this.tvShowTime5 = tvShowTime5;
    this.tvShowTime6 = tvShowTime6;
    this.tvTitle = tvTitle;
    this.tvTitleReplace = tvTitleReplace;
  }

  /**
   * Covariant override of ViewBinding.getRoot: it returns RelativeLayout instead of View, so
   * callers get RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching it. With no parent to build LayoutParams from,
   * the root's layout_ attributes from the XML are not applied until the view is added to a
   * container.
   */
  @NonNull
  public static ActivityOrderRepairDisposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityOrderRepairDisposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching. With true, LayoutInflater returns the parent
    // instead of the inflated root, and bind needs the root. A non-null parent is still passed so
    // that the root's layout_ attributes are turned into LayoutParams.
    View root = inflater.inflate(R.layout.activity_order_repair_dispose, parent, false);
    // Attaching happens before bind runs. If a view is missing, the root is already a child of
    // parent when the exception leaves this method.
    if (attachToParent) {
      parent.addView(root);
    }
    // All id lookups and the missing-view check happen in bind, so both inflate overloads fail the
    // same way for a layout that lacks a required id.
    return bind(root);
  }

  /**
   * Precondition: rootView must be the layout's RelativeLayout root, because the constructor call
   * casts it. Each lookup uses ViewBindings.findChildViewById, which searches the views below
   * rootView, so the root itself is never matched by id. The result type of each lookup is
   * inferred from the local variable it is assigned to, so an XML element of the wrong class fails
   * with a ClassCastException there rather than returning null.
   */
  @NonNull
  public static ActivityOrderRepairDisposeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // A labelled block stands in for a goto. Any break skips the return at the end of the block
    // and falls through to the throw below, with id still holding the id of the lookup that
    // failed.
    missingId: {
      // Each id is stored before its lookup so that a break reports the right view. For example,
      // if imgDeal and imgJlAdd are found but imgOperation is not, id holds R.id.imgOperation when
      // the block exits, and the message names imgOperation.
      id = R.id.imgDeal;
      ImageView imgDeal = ViewBindings.findChildViewById(rootView, id);
      if (imgDeal == null) {
        break missingId;
      }

      id = R.id.imgJlAdd;
      ImageView imgJlAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgJlAdd == null) {
        break missingId;
      }

      id = R.id.imgOperation;
      ImageView imgOperation = ViewBindings.findChildViewById(rootView, id);
      if (imgOperation == null) {
        break missingId;
      }

      id = R.id.imgQxAdd;
      ImageView imgQxAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgQxAdd == null) {
        break missingId;
      }

      id = R.id.imgReturn;
      ImageView imgReturn = ViewBindings.findChildViewById(rootView, id);
      if (imgReturn == null) {
        break missingId;
      }

      id = R.id.imgSelect1;
      ImageView imgSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect1 == null) {
        break missingId;
      }

      id = R.id.imgSelect2;
      ImageView imgSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect2 == null) {
        break missingId;
      }

      id = R.id.imgSelect3;
      ImageView imgSelect3 = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect3 == null) {
        break missingId;
      }

      id = R.id.imgSelect4;
      ImageView imgSelect4 = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect4 == null) {
        break missingId;
      }

      id = R.id.imgSelect5;
      ImageView imgSelect5 = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect5 == null) {
        break missingId;
      }

      id = R.id.imgSelect6;
      ImageView imgSelect6 = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect6 == null) {
        break missingId;
      }

      id = R.id.imgShoot1;
      ImageView imgShoot1 = ViewBindings.findChildViewById(rootView, id);
      if (imgShoot1 == null) {
        break missingId;
      }

      id = R.id.imgShoot2;
      ImageView imgShoot2 = ViewBindings.findChildViewById(rootView, id);
      if (imgShoot2 == null) {
        break missingId;
      }

      id = R.id.imgShoot3;
      ImageView imgShoot3 = ViewBindings.findChildViewById(rootView, id);
      if (imgShoot3 == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l2;
      LinearLayout l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.l3;
      LinearLayout l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      id = R.id.l4;
      LinearLayout l4 = ViewBindings.findChildViewById(rootView, id);
      if (l4 == null) {
        break missingId;
      }

      // The id keeps its underscore (l4_1) while the local variable and field drop it. Both have
      // to change together if the id is renamed in the XML.
      id = R.id.l4_1;
      LinearLayout l41 = ViewBindings.findChildViewById(rootView, id);
      if (l41 == null) {
        break missingId;
      }

      id = R.id.l7;
      LinearLayout l7 = ViewBindings.findChildViewById(rootView, id);
      if (l7 == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // Any view type satisfies this lookup because the local variable is plain View. Only a
      // missing id can fail here.
      id = R.id.layoutBottomView;
      View layoutBottomView = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomView == null) {
        break missingId;
      }

      id = R.id.layoutCenter;
      LinearLayout layoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenter == null) {
        break missingId;
      }

      id = R.id.layoutCommit;
      LinearLayout layoutCommit = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommit == null) {
        break missingId;
      }

      id = R.id.layoutDispose1;
      LinearLayout layoutDispose1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDispose1 == null) {
        break missingId;
      }

      id = R.id.layoutParent1;
      RelativeLayout layoutParent1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent1 == null) {
        break missingId;
      }

      id = R.id.layoutParent2;
      RelativeLayout layoutParent2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent2 == null) {
        break missingId;
      }

      id = R.id.layoutParent3;
      RelativeLayout layoutParent3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent3 == null) {
        break missingId;
      }

      id = R.id.layoutParent4;
      RelativeLayout layoutParent4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent4 == null) {
        break missingId;
      }

      id = R.id.layoutParent5;
      LinearLayout layoutParent5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent5 == null) {
        break missingId;
      }

      id = R.id.layoutParent7;
      RelativeLayout layoutParent7 = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent7 == null) {
        break missingId;
      }

      id = R.id.layoutReback;
      LinearLayout layoutReback = ViewBindings.findChildViewById(rootView, id);
      if (layoutReback == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layoutTitleContent;
      LinearLayout layoutTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleContent == null) {
        break missingId;
      }

      id = R.id.layoutTitleView;
      View layoutTitleView = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleView == null) {
        break missingId;
      }

      id = R.id.layoutWHJL;
      RelativeLayout layoutWHJL = ViewBindings.findChildViewById(rootView, id);
      if (layoutWHJL == null) {
        break missingId;
      }

      id = R.id.lvShow1;
      RecyclerView lvShow1 = ViewBindings.findChildViewById(rootView, id);
      if (lvShow1 == null) {
        break missingId;
      }

      id = R.id.lvShow2;
      RecyclerView lvShow2 = ViewBindings.findChildViewById(rootView, id);
      if (lvShow2 == null) {
        break missingId;
      }

      id = R.id.lvShow3;
      RecyclerView lvShow3 = ViewBindings.findChildViewById(rootView, id);
      if (lvShow3 == null) {
        break missingId;
      }

      id = R.id.lvShowOperation;
      RecyclerView lvShowOperation = ViewBindings.findChildViewById(rootView, id);
      if (lvShowOperation == null) {
        break missingId;
      }

      // The VerticalProgressBar lookups follow the same pattern as the framework widget lookups.
      // The only difference is the class the XML element must be.
      id = R.id.progressbar1;
      // VerticalProgressBar is the app's own class from the base component package. The element in the XML
      // must be that class or a subclass for this assignment to succeed.
      VerticalProgressBar progressbar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar1 == null) {
        break missingId;
      }

      id = R.id.progressbar2;
      VerticalProgressBar progressbar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar2 == null) {
        break missingId;
      }

      id = R.id.progressbar3;
      VerticalProgressBar progressbar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar3 == null) {
        break missingId;
      }

      id = R.id.progressbar4;
      VerticalProgressBar progressbar4 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar4 == null) {
        break missingId;
      }

      id = R.id.progressbar5;
      VerticalProgressBar progressbar5 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar5 == null) {
        break missingId;
      }

      id = R.id.progressbar6;
      VerticalProgressBar progressbar6 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar6 == null) {
        break missingId;
      }

      // The id rl_showJl differs from its field name rlShowJl only by the underscore and case
      // change.
      id = R.id.rl_showJl;
      RelativeLayout rlShowJl = ViewBindings.findChildViewById(rootView, id);
      if (rlShowJl == null) {
        break missingId;
      }

      id = R.id.rl_showQx;
      RelativeLayout rlShowQx = ViewBindings.findChildViewById(rootView, id);
      if (rlShowQx == null) {
        break missingId;
      }

      id = R.id.rl_showdeal;
      RelativeLayout rlShowdeal = ViewBindings.findChildViewById(rootView, id);
      if (rlShowdeal == null) {
        break missingId;
      }

      id = R.id.starPic1;
      TextView starPic1 = ViewBindings.findChildViewById(rootView, id);
      if (starPic1 == null) {
        break missingId;
      }

      id = R.id.starPic2;
      TextView starPic2 = ViewBindings.findChildViewById(rootView, id);
      if (starPic2 == null) {
        break missingId;
      }

      id = R.id.starPic3;
      TextView starPic3 = ViewBindings.findChildViewById(rootView, id);
      if (starPic3 == null) {
        break missingId;
      }

      id = R.id.starPic4;
      TextView starPic4 = ViewBindings.findChildViewById(rootView, id);
      if (starPic4 == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvReback;
      TextView tvReback = ViewBindings.findChildViewById(rootView, id);
      if (tvReback == null) {
        break missingId;
      }

      id = R.id.tvShowTime1;
      TextView tvShowTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTime1 == null) {
        break missingId;
      }

      id = R.id.tvShowTime2;
      TextView tvShowTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTime2 == null) {
        break missingId;
      }

      id = R.id.tvShowTime3;
      TextView tvShowTime3 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTime3 == null) {
        break missingId;
      }

      id = R.id.tvShowTime4;
      TextView tvShowTime4 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTime4 == null) {
        break missingId;
      }

      id = R.id.tvShowTime5;
      TextView tvShowTime5 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTime5 == null) {
        break missingId;
      }

      id = R.id.tvShowTime6;
      TextView tvShowTime6 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTime6 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleReplace;
      LinearLayout tvTitleReplace = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleReplace == null) {
        break missingId;
      }

      // Reaching this return means every lookup above was non-null. The cast of rootView to
      // RelativeLayout throws a ClassCastException if bind was given a root of another type, even
      // when all the child ids were found. The argument list follows the constructor's parameter
      // order.
      return new ActivityOrderRepairDisposeBinding((RelativeLayout) rootView, imgDeal, imgJlAdd,
          imgOperation, imgQxAdd, imgReturn, imgSelect1, imgSelect2, imgSelect3, imgSelect4,
          imgSelect5, imgSelect6, imgShoot1, imgShoot2, imgShoot3, l1, l2, l3, l4, l41, l7,
          layoutBottom, layoutBottomView, layoutCenter, layoutCommit, layoutDispose1, layoutParent1,
          layoutParent2, layoutParent3, layoutParent4, layoutParent5, layoutParent7, layoutReback,
          layoutTitle, layoutTitleContent, layoutTitleView, layoutWHJL, lvShow1, lvShow2, lvShow3,
          lvShowOperation, progressbar1, progressbar2, progressbar3, progressbar4, progressbar5,
          progressbar6, rlShowJl, rlShowQx, rlShowdeal, starPic1, starPic2, starPic3, starPic4,
          tvCommit, tvReback, tvShowTime1, tvShowTime2, tvShowTime3, tvShowTime4, tvShowTime5,
          tvShowTime6, tvTitle, tvTitleReplace);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so a missing tvTitle is reported with a name ending in id/tvTitle
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names only the first missing view in lookup order. If several ids are absent,
    // the others show up one at a time as each is fixed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
