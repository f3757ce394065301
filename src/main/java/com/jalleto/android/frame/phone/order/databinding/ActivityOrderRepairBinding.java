/*
 * Binds the views of the activity_order_repair layout to typed final fields, so callers reach each
 * view without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind, and both routes end in bind. bind looks up
 * forty-one required views by resource id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. Only when every lookup succeeds does it call the private
 * constructor, so every field of a returned binding is non-null and stays fixed for the binding's
 * lifetime.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.order.R;

/**
 * Instances exist only through bind or inflate, because the constructor is private, and a binding
 * keeps each view reference until the binding itself is dropped.
 */
public final class ActivityOrderRepairBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so the root is reached through the ViewBinding
   * interface; its type matches the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final ImageView imgReturn;

  @NonNull
  public final LinearLayout layoutAccept;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * Declared as plain View, so any view class in the layout under this id satisfies the lookup,
   * and callers can use only View methods on it.
   */
  @NonNull
  public final View layoutBottomView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutDelayCheck;

  @NonNull
  public final LinearLayout layoutHeadings1;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final LinearLayout layoutNewOrder;

  @NonNull
  public final LinearLayout layoutReback;

  @NonNull
  public final LinearLayout layoutRobOrder;

  @NonNull
  public final RelativeLayout layoutTagLocation;

  @NonNull
  public final RelativeLayout layoutTagMultimedia;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final View layoutTitleView;

  @NonNull
  public final LinearLayout layoutTrack;

  @NonNull
  public final LinearLayout layoutYanqi;

  @NonNull
  public final TextView tvAccept;

  /**
   * TextLayout is a custom view from the base module; a view with this id in the layout must be a
   * TextLayout or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextLayout tvAddress;

  @NonNull
  public final TextLayout tvAssigner;

  @NonNull
  public final TextLayout tvComplaints;

  @NonNull
  public final TextLayout tvContactName;

  @NonNull
  public final TextLayout tvContactPhone;

  @NonNull
  public final TextLayout tvDeadLine;

  @NonNull
  public final TextLayout tvDelayApplyReason;

  @NonNull
  public final TextLayout tvDelayApplyTime;

  @NonNull
  public final TextLayout tvDelayCheckReason;

  @NonNull
  public final TextLayout tvDelayCheckResult;

  @NonNull
  public final TextLayout tvDelayTime;

  @NonNull
  public final TextLayout tvHotlineId;

  @NonNull
  public final TextLayout tvOrderId;

  @NonNull
  public final TextLayout tvPhotos;

  @NonNull
  public final TextLayout tvRemark;

  @NonNull
  public final TextLayout tvReservContactPhone;

  @NonNull
  public final TextLayout tvSendRemark;

  @NonNull
  public final TextLayout tvSender;

  @NonNull
  public final TextView tvTitle;

  /**
   * Despite its tv prefix, this field holds a LinearLayout, so code that changes it must use
   * LinearLayout methods rather than TextView ones.
   */
  @NonNull
  public final LinearLayout tvTitleReplace;

  @NonNull
  public final TextLayout tvUrgeReason;

  @NonNull
  public final TextLayout tvUrgeTime;

  /**
   * Receives views that bind has already checked for null, which is why it validates nothing; the
   * parameter order must match the argument order in the call within bind.
   */
  private ActivityOrderRepairBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameContent, @NonNull ImageView imgReturn,
      @NonNull LinearLayout layoutAccept, @NonNull LinearLayout layoutBottom,
      @NonNull View layoutBottomView, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutDelayCheck, @NonNull LinearLayout layoutHeadings1,
      @NonNull LinearLayout layoutLocation, @NonNull LinearLayout layoutNewOrder,
      @NonNull LinearLayout layoutReback, @NonNull LinearLayout layoutRobOrder,
      @NonNull RelativeLayout layoutTagLocation, @NonNull RelativeLayout layoutTagMultimedia,
      @NonNull RelativeLayout layoutTitle, @NonNull View layoutTitleView,
      @NonNull LinearLayout layoutTrack, @NonNull LinearLayout layoutYanqi,
      @NonNull TextView tvAccept, @NonNull TextLayout tvAddress, @NonNull TextLayout tvAssigner,
      @NonNull TextLayout tvComplaints, @NonNull TextLayout tvContactName,
      @NonNull TextLayout tvContactPhone, @NonNull TextLayout tvDeadLine,
      @NonNull TextLayout tvDelayApplyReason, @NonNull TextLayout tvDelayApplyTime,
      @NonNull TextLayout tvDelayCheckReason, @NonNull TextLayout tvDelayCheckResult,
      @NonNull TextLayout tvDelayTime, @NonNull TextLayout tvHotlineId,
      @NonNull TextLayout tvOrderId, @NonNull TextLayout tvPhotos, @NonNull TextLayout tvRemark,
      @NonNull TextLayout tvReservContactPhone, @NonNull TextLayout tvSendRemark,
      @NonNull TextLayout tvSender, @NonNull TextView tvTitle,
      @NonNull LinearLayout tvTitleReplace, @NonNull TextLayout tvUrgeReason,
      @NonNull TextLayout tvUrgeTime) {
    // Straight copies with no side effects, so the order of these assignments does not matter.
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.imgReturn = imgReturn;
    this.layoutAccept = layoutAccept;
    this.layoutBottom = layoutBottom;
    this.layoutBottomView = layoutBottomView;
    this.layoutContent = layoutContent;
    this.layoutDelayCheck = layoutDelayCheck;
    this.layoutHeadings1 = layoutHeadings1;
    this.layoutLocation = layoutLocation;
    this.layoutNewOrder = layoutNewOrder;
    this.layoutReback = layoutReback;
    this.layoutRobOrder = layoutRobOrder;
    this.layoutTagLocation = layoutTagLocation;
    this.layoutTagMultimedia = layoutTagMultimedia;
    this.layoutTitle = layoutTitle;
    this.layoutTitleView = layoutTitleView;
    this.layoutTrack = layoutTrack;
    this.layoutYanqi = layoutYanqi;
    this.tvAccept = tvAccept;
    this.tvAddress = tvAddress;
    this.tvAssigner = tvAssigner;
    this.tvComplaints = tvComplaints;
    this.tvContactName = tvContactName;
    this.tvContactPhone = tvContactPhone;
    this.tvDeadLine = tvDeadLine;
    this.tvDelayApplyReason = tvDelayApplyReason;
    this.tvDelayApplyTime = tvDelayApplyTime;
    this.tvDelayCheckReason = tvDelayCheckReason;
    this.tvDelayCheckResult = tvDelayCheckResult;
    this.tvDelayTime = tvDelayTime;
    this.tvHotlineId = tvHotlineId;
    this.tvOrderId = tvOrderId;
    this.tvPhotos = tvPhotos;
    this.tvRemark = tvRemark;
    this.tvReservContactPhone = tvReservContactPhone;
    this.tvSendRemark = tvSendRemark;
    this.tvSender = tvSender;
    this.tvTitle = tvTitle;
    this.tvTitleReplace = tvTitleReplace;
    this.tvUrgeReason = tvUrgeReason;
    this.tvUrgeTime = tvUrgeTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot so the inflater returns the layout root itself rather
    // than the parent, which bind needs; a non-null parent still supplies layout params during
    // inflation.
    View root = inflater.inflate(R.layout.activity_order_repair, parent, false);
    // Attachment is done by hand after inflation, which keeps the returned root the layout's own
    // root; with attachToParent true the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share bind, so the missing-view check runs the same way however the
    // binding is made.
    return bind(root);
  }

  @NonNull
  public static ActivityOrderRepairBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it, skipping
    // the rest of the lookups and the constructor call in one step.
    missingId: {
      id = R.id.frameContent;
      // findChildViewById searches the descendants of rootView, and the result type is inferred
      // from the local variable, so a view of another class under this id raises
      // ClassCastException here rather than returning null.
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      // A null here means the layout has no view with this id, and leaving the block keeps id set
      // to this view's id for the error message.
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.imgReturn;
      ImageView imgReturn = ViewBindings.findChildViewById(rootView, id);
      if (imgReturn == null) {
        break missingId;
      }

      id = R.id.layoutAccept;
      LinearLayout layoutAccept = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccept == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutBottomView;
      // Typed as View, so this lookup can fail only when the id is absent, never because of the
      // view's class.
      View layoutBottomView = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomView == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutDelayCheck;
      LinearLayout layoutDelayCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelayCheck == null) {
        break missingId;
      }

      id = R.id.layoutHeadings1;
      LinearLayout layoutHeadings1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeadings1 == null) {
        break missingId;
      }

      id = R.id.layoutLocation;
      LinearLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layoutNewOrder;
      LinearLayout layoutNewOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewOrder == null) {
        break missingId;
      }

      id = R.id.layoutReback;
      LinearLayout layoutReback = ViewBindings.findChildViewById(rootView, id);
      if (layoutReback == null) {
        break missingId;
      }

      id = R.id.layoutRobOrder;
      LinearLayout layoutRobOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutRobOrder == null) {
        break missingId;
      }

      id = R.id.layoutTagLocation;
      RelativeLayout layoutTagLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagLocation == null) {
        break missingId;
      }

      id = R.id.layoutTagMultimedia;
      RelativeLayout layoutTagMultimedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagMultimedia == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      // The lookup order follows the field order; when several views are missing, only the first
      // in this order is reported.
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layoutTitleView;
      View layoutTitleView = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleView == null) {
        break missingId;
      }

      id = R.id.layoutTrack;
      LinearLayout layoutTrack = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrack == null) {
        break missingId;
      }

      id = R.id.layoutYanqi;
      LinearLayout layoutYanqi = ViewBindings.findChildViewById(rootView, id);
      if (layoutYanqi == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      // From here on most lookups expect TextLayout; if the layout uses a standard TextView under
      // one of these ids, the cast fails at this assignment instead of producing a null.
      TextLayout tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAssigner;
      TextLayout tvAssigner = ViewBindings.findChildViewById(rootView, id);
      if (tvAssigner == null) {
        break missingId;
      }

      id = R.id.tvComplaints;
      TextLayout tvComplaints = ViewBindings.findChildViewById(rootView, id);
      if (tvComplaints == null) {
        break missingId;
      }

      id = R.id.tvContactName;
      TextLayout tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tvContactPhone;
      TextLayout tvContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhone == null) {
        break missingId;
      }

      id = R.id.tvDeadLine;
      TextLayout tvDeadLine = ViewBindings.findChildViewById(rootView, id);
      if (tvDeadLine == null) {
        break missingId;
      }

      id = R.id.tvDelayApplyReason;
      TextLayout tvDelayApplyReason = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayApplyReason == null) {
        break missingId;
      }

      id = R.id.tvDelayApplyTime;
      TextLayout tvDelayApplyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayApplyTime == null) {
        break missingId;
      }

      id = R.id.tvDelayCheckReason;
      TextLayout tvDelayCheckReason = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayCheckReason == null) {
        break missingId;
      }

      id = R.id.tvDelayCheckResult;
      TextLayout tvDelayCheckResult = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayCheckResult == null) {
        break missingId;
      }

      id = R.id.tvDelayTime;
      TextLayout tvDelayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayTime == null) {
        break missingId;
      }

      id = R.id.tvHotlineId;
      TextLayout tvHotlineId = ViewBindings.findChildViewById(rootView, id);
      if (tvHotlineId == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextLayout tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvPhotos;
      TextLayout tvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotos == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextLayout tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tvReservContactPhone;
      TextLayout tvReservContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvReservContactPhone == null) {
        break missingId;
      }

      id = R.id.tvSendRemark;
      TextLayout tvSendRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvSendRemark == null) {
        break missingId;
      }

      id = R.id.tvSender;
      TextLayout tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // Unlike its TextLayout neighbours, this lookup expects a plain TextView, as does tvAccept.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleReplace;
      // Expects a LinearLayout, matching the field type, so the layout must use a LinearLayout or
      // a subclass of it under this id.
      LinearLayout tvTitleReplace = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleReplace == null) {
        break missingId;
      }

      id = R.id.tvUrgeReason;
      TextLayout tvUrgeReason = ViewBindings.findChildViewById(rootView, id);
      if (tvUrgeReason == null) {
        break missingId;
      }

      id = R.id.tvUrgeTime;
      // This is the last lookup; reaching the constructor call below means all forty-one views
      // were found.
      TextLayout tvUrgeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUrgeTime == null) {
        break missingId;
      }

      // The cast turns the View parameter into the RelativeLayout that getRoot returns; if the
      // layout root is another class, this throws ClassCastException even though every child
      // lookup succeeded.
      return new ActivityOrderRepairBinding((RelativeLayout) rootView, frameContent, imgReturn,
          layoutAccept, layoutBottom, layoutBottomView, layoutContent, layoutDelayCheck,
          layoutHeadings1, layoutLocation, layoutNewOrder, layoutReback, layoutRobOrder,
          layoutTagLocation, layoutTagMultimedia, layoutTitle, layoutTitleView, layoutTrack,
          layoutYanqi, tvAccept, tvAddress, tvAssigner, tvComplaints, tvContactName, tvContactPhone,
          tvDeadLine, tvDelayApplyReason, tvDelayApplyTime, tvDelayCheckReason, tvDelayCheckResult,
          tvDelayTime, tvHotlineId, tvOrderId, tvPhotos, tvRemark, tvReservContactPhone,
          tvSendRemark, tvSender, tvTitle, tvTitleReplace, tvUrgeReason, tvUrgeTime);
    }
    // Reached only through a break, so id holds the failed lookup's id; getResourceName returns
    // the full package:type/entry form, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with a message fails fast at bind time, rather than leaving a null to
    // surface later in whatever code first touches that field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
