/*
 * Turns the activity_repair_reply layout into typed view references. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up twenty-four required descendants
 * by id in a fixed order and hands them, with the root cast to LinearLayout, to the private
 * constructor. An absent id stops the lookup and throws NullPointerException naming that id, so a
 * returned binding holds no null views. Callers then use the public final fields and reach the
 * tree through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.order.R;

public final class ActivityRepairReplyBinding implements ViewBinding {
  /**
   * Layout root, kept private and exposed only through getRoot. It is typed LinearLayout because
   * bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommitLayout btnSave;

  @NonNull
  public final EditText edtRemark;

  @NonNull
  public final ImageView imgReturn;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final LinearLayout layoutCheckPerson;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutReplyDeal;

  @NonNull
  public final LinearLayout layoutReplyPerson;

  @NonNull
  public final LinearLayout layoutReplyReason;

  @NonNull
  public final LinearLayout layoutReplyType;

  @NonNull
  public final LinearLayout layoutReplyType2;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final LinearLayout layoutType1;

  @NonNull
  public final LinearLayout layoutType2;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvReplyDeal;

  @NonNull
  public final TextView tvReplyPerson;

  @NonNull
  public final TextView tvReplyReason;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypeValue;

  @NonNull
  public final TextView tvTypeValue2;

  /**
   * viewSeparator and viewline are typed as plain View, so any view class declared under those ids
   * is accepted.
   */
  @NonNull
  public final View viewSeparator;

  @NonNull
  public final View viewline;

  /**
   * Private, so it is reached only from bind, and only after every lookup has succeeded; no
   * argument is null when it runs.
   */
  private ActivityRepairReplyBinding(@NonNull LinearLayout rootView, @NonNull CommitLayout btnSave,
      @NonNull EditText edtRemark, @NonNull ImageView imgReturn, @NonNull ImageView imgShow,
      @NonNull LinearLayout layoutButton, @NonNull LinearLayout layoutCheckPerson,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutReplyDeal,
      @NonNull LinearLayout layoutReplyPerson, @NonNull LinearLayout layoutReplyReason,
      @NonNull LinearLayout layoutReplyType, @NonNull LinearLayout layoutReplyType2,
      @NonNull RelativeLayout layoutTitle, @NonNull LinearLayout layoutType1,
      @NonNull LinearLayout layoutType2, @NonNull TextView tvAlias, @NonNull TextView tvReplyDeal,
      @NonNull TextView tvReplyPerson, @NonNull TextView tvReplyReason, @NonNull TextView tvTitle,
      @NonNull TextView tvTypeValue, @NonNull TextView tvTypeValue2, @NonNull View viewSeparator,
      @NonNull View viewline) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtRemark = edtRemark;
    this.imgReturn = imgReturn;
    this.imgShow = imgShow;
    this.layoutButton = layoutButton;
    this.layoutCheckPerson = layoutCheckPerson;
    this.layoutContent = layoutContent;
    this.layoutReplyDeal = layoutReplyDeal;
    this.layoutReplyPerson = layoutReplyPerson;
    this.layoutReplyReason = layoutReplyReason;
    this.layoutReplyType = layoutReplyType;
    this.layoutReplyType2 = layoutReplyType2;
    this.layoutTitle = layoutTitle;
    this.layoutType1 = layoutType1;
    this.layoutType2 = layoutType2;
    this.tvAlias = tvAlias;
    this.tvReplyDeal = tvReplyDeal;
    this.tvReplyPerson = tvReplyPerson;
    this.tvReplyReason = tvReplyReason;
    this.tvTitle = tvTitle;
    this.tvTypeValue = tvTypeValue;
    this.tvTypeValue2 = tvTypeValue2;
    this.viewSeparator = viewSeparator;
    this.viewline = viewline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's layout_ attributes get no
   * LayoutParams from a container until the caller places getRoot somewhere.
   */
  @NonNull
  public static ActivityRepairReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityRepairReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only supplies LayoutParams,
    // and inflate returns the layout's own root instead of parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_repair_reply, parent, false);
    // Attaching by hand gives the same hierarchy as letting the inflater attach, while root keeps
    // pointing at the inflated LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws because an id is missing, a root already added to parent above stays
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActivityRepairReplyBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the throw below. Only the
    // path where all twenty-four lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.btnSave;
      // findChildViewById searches rootView's descendants and yields null when none has the id.
      // The result is cast to the declared type, so a view with this id but another class throws
      // ClassCastException rather than returning null.
      CommitLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Lookups run in this order, so only the first absent id is reported. With btnSave present
      // and edtRemark absent, id is R.id.edtRemark at the break and the message names edtRemark.
      id = R.id.edtRemark;
      EditText edtRemark = ViewBindings.findChildViewById(rootView, id);
      if (edtRemark == null) {
        break missingId;
      }

      id = R.id.imgReturn;
      ImageView imgReturn = ViewBindings.findChildViewById(rootView, id);
      if (imgReturn == null) {
        break missingId;
      }

      id = R.id.imgShow;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.layoutButton;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layoutCheckPerson;
      LinearLayout layoutCheckPerson = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckPerson == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutReplyDeal;
      LinearLayout layoutReplyDeal = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyDeal == null) {
        break missingId;
      }

      id = R.id.layoutReplyPerson;
      LinearLayout layoutReplyPerson = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyPerson == null) {
        break missingId;
      }

      id = R.id.layoutReplyReason;
      LinearLayout layoutReplyReason = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyReason == null) {
        break missingId;
      }

      id = R.id.layoutReplyType;
      LinearLayout layoutReplyType = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyType == null) {
        break missingId;
      }

      id = R.id.layoutReplyType2;
      LinearLayout layoutReplyType2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyType2 == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      // layoutTitle is the one field typed RelativeLayout, so the view under that id must be a
      // RelativeLayout or a subclass of it.
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layoutType1;
      LinearLayout layoutType1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutType1 == null) {
        break missingId;
      }

      id = R.id.layoutType2;
      LinearLayout layoutType2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutType2 == null) {
        break missingId;
      }

      id = R.id.tvAlias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }

      id = R.id.tvReplyDeal;
      TextView tvReplyDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyDeal == null) {
        break missingId;
      }

      id = R.id.tvReplyPerson;
      TextView tvReplyPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyPerson == null) {
        break missingId;
      }

      id = R.id.tvReplyReason;
      TextView tvReplyReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyReason == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTypeValue;
      TextView tvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue == null) {
        break missingId;
      }

      id = R.id.tvTypeValue2;
      TextView tvTypeValue2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue2 == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.viewline;
      View viewline = ViewBindings.findChildViewById(rootView, id);
      if (viewline == null) {
        break missingId;
      }

      // The root's class is checked only here. A root that is not a LinearLayout passes every
      // lookup and then throws ClassCastException.
      return new ActivityRepairReplyBinding((LinearLayout) rootView, btnSave, edtRemark, imgReturn,
          imgShow, layoutButton, layoutCheckPerson, layoutContent, layoutReplyDeal,
          layoutReplyPerson, layoutReplyReason, layoutReplyType, layoutReplyType2, layoutTitle,
          layoutType1, layoutType2, tvAlias, tvReplyDeal, tvReplyPerson, tvReplyReason, tvTitle,
          tvTypeValue, tvTypeValue2, viewSeparator, viewline);
    }
    // getResourceName turns the int id into its readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller never receives a partly filled binding: either every field is set or this
    // exception propagates.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
