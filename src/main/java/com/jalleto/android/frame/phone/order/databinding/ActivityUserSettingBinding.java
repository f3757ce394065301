/*
 * Binds the views of the activity_user_setting layout, a LinearLayout root with twenty-four
 * required children, to public final fields. inflate creates the tree and hands its root to bind.
 * bind resolves each id in turn with ViewBindings.findChildViewById and builds the binding only if
 * every lookup returns a view. The first absent id ends the search and becomes a
 * NullPointerException carrying its resource name, so later ids are not checked in that case. The
 * private constructor assigns the fields once, so a binding always reflects the view tree that was
 * passed to bind.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.order.R;

public final class ActivityUserSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. Its type comes from the cast in bind, not from
   * a lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommitLayout btnExit;

  @NonNull
  public final OptionMultiSelectLayout entrySettingClick;

  @NonNull
  public final ImageView imgEquipmentSortType;

  @NonNull
  public final ImageView imgReturn;

  @NonNull
  public final LinearLayout layoutDataVersionMS;

  @NonNull
  public final LinearLayout layoutPolicy;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final LinearLayout layoutUploadPic;

  @NonNull
  public final LinearLayout layoutVersionDictionary;

  @NonNull
  public final LinearLayout layoutVersionMS;

  /**
   * This button, rbOnline and rgMode are bound from ids written with underscores (rb_offline,
   * rb_online, rg_mode). Each field name is the camelCase form of its id.
   */
  @NonNull
  public final RadioButton rbOffline;

  @NonNull
  public final RadioButton rbOnline;

  @NonNull
  public final RadioGroup rgMode;

  @NonNull
  public final TextView tvBranch;

  @NonNull
  public final TextView tvCollectionInterval;

  @NonNull
  public final TextView tvDataVersionMS;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvDownloadTraffic;

  @NonNull
  public final TextView tvLoadingTime;

  @NonNull
  public final TextView tvRealName;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvUploadTraffic;

  @NonNull
  public final TextView tvVersionDictionary;

  @NonNull
  public final TextView tvVersionMS;

  /**
   * Argument order here must match the new call in bind. Many parameters share a type, such as the
   * eleven TextViews, so a swap would still compile but store the wrong view in a field.
   */
  private ActivityUserSettingBinding(@NonNull LinearLayout rootView, @NonNull CommitLayout btnExit,
      @NonNull OptionMultiSelectLayout entrySettingClick,
      @NonNull ImageView imgEquipmentSortType, @NonNull ImageView imgReturn,
      @NonNull LinearLayout layoutDataVersionMS, @NonNull LinearLayout layoutPolicy,
      @NonNull RelativeLayout layoutTitle, @NonNull LinearLayout layoutUploadPic,
      @NonNull LinearLayout layoutVersionDictionary, @NonNull LinearLayout layoutVersionMS,
      @NonNull RadioButton rbOffline, @NonNull RadioButton rbOnline, @NonNull RadioGroup rgMode,
      @NonNull TextView tvBranch, @NonNull TextView tvCollectionInterval,
      @NonNull TextView tvDataVersionMS, @NonNull TextView tvDepartment,
      @NonNull TextView tvDownloadTraffic, @NonNull TextView tvLoadingTime,
      @NonNull TextView tvRealName, @NonNull TextView tvRole, @NonNull TextView tvUploadTraffic,
      @NonNull TextView tvVersionDictionary, @NonNull TextView tvVersionMS) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.entrySettingClick = entrySettingClick;
    this.imgEquipmentSortType = imgEquipmentSortType;
    this.imgReturn = imgReturn;
    this.layoutDataVersionMS = layoutDataVersionMS;
    this.layoutPolicy = layoutPolicy;
    this.layoutTitle = layoutTitle;
    this.layoutUploadPic = layoutUploadPic;
    this.layoutVersionDictionary = layoutVersionDictionary;
    this.layoutVersionMS = layoutVersionMS;
    this.rbOffline = rbOffline;
    this.rbOnline = rbOnline;
    this.rgMode = rgMode;
    this.tvBranch = tvBranch;
    this.tvCollectionInterval = tvCollectionInterval;
    this.tvDataVersionMS = tvDataVersionMS;
    this.tvDepartment = tvDepartment;
    this.tvDownloadTraffic = tvDownloadTraffic;
    this.tvLoadingTime = tvLoadingTime;
    this.tvRealName = tvRealName;
    this.tvRole = tvRole;
    this.tvUploadTraffic = tvUploadTraffic;
    this.tvVersionDictionary = tvVersionDictionary;
    this.tvVersionMS = tvVersionMS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached
    // until the caller adds it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, LayoutInflater returns the layout's own root, which is what bind expects,
    // while parent still shapes its layout params. Attaching is then done by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout that is missing a view still throws after root has
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityUserSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Leaving this labelled block by break is the only way to reach the throw below. Falling off
    // its end cannot happen, because the block closes with a return.
    missingId: {
      // Lookups run in field declaration order, and that order decides which id is reported when
      // several views are missing. If both btnExit and tvRole are absent, only btnExit is named.
      id = R.id.btnExit;
      CommitLayout btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.entrySettingClick;
      OptionMultiSelectLayout entrySettingClick = ViewBindings.findChildViewById(rootView, id);
      if (entrySettingClick == null) {
        break missingId;
      }

      id = R.id.imgEquipmentSortType;
      ImageView imgEquipmentSortType = ViewBindings.findChildViewById(rootView, id);
      if (imgEquipmentSortType == null) {
        break missingId;
      }

      id = R.id.imgReturn;
      ImageView imgReturn = ViewBindings.findChildViewById(rootView, id);
      if (imgReturn == null) {
        break missingId;
      }

      id = R.id.layoutDataVersionMS;
      LinearLayout layoutDataVersionMS = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataVersionMS == null) {
        break missingId;
      }

      id = R.id.layoutPolicy;
      LinearLayout layoutPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicy == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layoutUploadPic;
      LinearLayout layoutUploadPic = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadPic == null) {
        break missingId;
      }

      id = R.id.layoutVersionDictionary;
      LinearLayout layoutVersionDictionary = ViewBindings.findChildViewById(rootView, id);
      if (layoutVersionDictionary == null) {
        break missingId;
      }

      id = R.id.layoutVersionMS;
      LinearLayout layoutVersionMS = ViewBindings.findChildViewById(rootView, id);
      if (layoutVersionMS == null) {
        break missingId;
      }

      // A failure here reports the resource name rb_offline, not the field name rbOffline, because
      // getResourceName works from the id.
      id = R.id.rb_offline;
      RadioButton rbOffline = ViewBindings.findChildViewById(rootView, id);
      if (rbOffline == null) {
        break missingId;
      }

      id = R.id.rb_online;
      RadioButton rbOnline = ViewBindings.findChildViewById(rootView, id);
      if (rbOnline == null) {
        break missingId;
      }

      // The RadioGroup is bound as its own field. Nothing in this method ties its checked state to
      // rbOffline or rbOnline.
      id = R.id.rg_mode;
      RadioGroup rgMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMode == null) {
        break missingId;
      }

      id = R.id.tvBranch;
      TextView tvBranch = ViewBindings.findChildViewById(rootView, id);
      if (tvBranch == null) {
        break missingId;
      }

      id = R.id.tvCollectionInterval;
      TextView tvCollectionInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionInterval == null) {
        break missingId;
      }

      id = R.id.tvDataVersionMS;
      TextView tvDataVersionMS = ViewBindings.findChildViewById(rootView, id);
      if (tvDataVersionMS == null) {
        break missingId;
      }

      id = R.id.tvDepartment;
      TextView tvDepartment = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartment == null) {
        break missingId;
      }

      id = R.id.tvDownloadTraffic;
      TextView tvDownloadTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadTraffic == null) {
        break missingId;
      }

      id = R.id.tvLoadingTime;
      TextView tvLoadingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingTime == null) {
        break missingId;
      }

      id = R.id.tvRealName;
      TextView tvRealName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealName == null) {
        break missingId;
      }

      id = R.id.tvRole;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tvUploadTraffic;
      TextView tvUploadTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTraffic == null) {
        break missingId;
      }

      id = R.id.tvVersionDictionary;
      TextView tvVersionDictionary = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionDictionary == null) {
        break missingId;
      }

      // Last of the twenty-four lookups. Passing it means every required view exists under
      // rootView.
      id = R.id.tvVersionMS;
      TextView tvVersionMS = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionMS == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new ActivityUserSettingBinding((LinearLayout) rootView, btnExit, entrySettingClick,
          imgEquipmentSortType, imgReturn, layoutDataVersionMS, layoutPolicy, layoutTitle,
          layoutUploadPic, layoutVersionDictionary, layoutVersionMS, rbOffline, rbOnline, rgMode,
          tvBranch, tvCollectionInterval, tvDataVersionMS, tvDepartment, tvDownloadTraffic,
          tvLoadingTime, tvRealName, tvRole, tvUploadTraffic, tvVersionDictionary, tvVersionMS);
    }
    // Example: a missing tvLoadingTime leaves id at R.id.tvLoadingTime, and the message ends with
    // a name of the form package:id/tvLoadingTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
