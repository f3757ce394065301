/*
 * Gives typed access to the fragment_base_map_personal_setting layout, a LinearLayout that holds
 * an exit control, nine TextLayout entries, one multi-select option and one dialog selector.
 * Callers inflate the layout, optionally adding it to a parent, or pass an existing tree straight
 * to bind. bind searches for all eleven children one after another, and only when every one is
 * found does it build the binding with all fields set. The first id that has no matching view
 * stops the search, and bind throws a NullPointerException that names it.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DialogSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.TextLayout;

public final class FragmentBaseMapPersonalSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommitLayout btnExit;

  @NonNull
  public final TextLayout entryFlowDown;

  @NonNull
  public final TextLayout entryFlowUp;

  @NonNull
  public final TextLayout entryLoginTime;

  /**
   * This is one of only two entries that are not TextLayouts, so its lookup is typed differently
   * from the entries around it.
   */
  @NonNull
  public final OptionMultiSelectLayout entrySettingClick;

  @NonNull
  public final DialogSelectLayout entrySettingNearby;

  @NonNull
  public final TextLayout entryUserName;

  @NonNull
  public final TextLayout entryUserOrg;

  @NonNull
  public final TextLayout entryUserPass;

  @NonNull
  public final TextLayout entryUserRole;

  @NonNull
  public final TextLayout entryVersionApp;

  private FragmentBaseMapPersonalSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CommitLayout btnExit, @NonNull TextLayout entryFlowDown,
      @NonNull TextLayout entryFlowUp, @NonNull TextLayout entryLoginTime,
      @NonNull OptionMultiSelectLayout entrySettingClick,
      @NonNull DialogSelectLayout entrySettingNearby, @NonNull TextLayout entryUserName,
      @NonNull TextLayout entryUserOrg, @NonNull TextLayout entryUserPass,
      @NonNull TextLayout entryUserRole, @NonNull TextLayout entryVersionApp) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.entryFlowDown = entryFlowDown;
    this.entryFlowUp = entryFlowUp;
    this.entryLoginTime = entryLoginTime;
    this.entrySettingClick = entrySettingClick;
    this.entrySettingNearby = entrySettingNearby;
    this.entryUserName = entryUserName;
    this.entryUserOrg = entryUserOrg;
    this.entryUserPass = entryUserPass;
    this.entryUserRole = entryUserRole;
    this.entryVersionApp = entryVersionApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is returned as the LinearLayout that bind cast it to.
    return rootView;
  }

  @NonNull
  public static FragmentBaseMapPersonalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and attachToParent false, so the root is detached and has
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseMapPersonalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the inflated root as the return value. The root is
    // then attached by hand, so a true flag needs a real parent, or addView fails on null.
    View root = inflater.inflate(R.layout.fragment_base_map_personal_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseMapPersonalSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The lookup order is also the order of the constructor parameters. The first missing view
      // in this order is the one reported.
      id = R.id.btnExit;
      CommitLayout btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.entryFlowDown;
      TextLayout entryFlowDown = ViewBindings.findChildViewById(rootView, id);
      if (entryFlowDown == null) {
        break missingId;
      }

      id = R.id.entryFlowUp;
      TextLayout entryFlowUp = ViewBindings.findChildViewById(rootView, id);
      if (entryFlowUp == null) {
        break missingId;
      }

      id = R.id.entryLoginTime;
      TextLayout entryLoginTime = ViewBindings.findChildViewById(rootView, id);
      if (entryLoginTime == null) {
        break missingId;
      }

      id = R.id.entrySettingClick;
      // The lookup has a generic return type, so the type is checked when the value is assigned. A
      // view with this id that is not an OptionMultiSelectLayout throws ClassCastException here
      // instead of reporting a missing id.
      OptionMultiSelectLayout entrySettingClick = ViewBindings.findChildViewById(rootView, id);
      if (entrySettingClick == null) {
        break missingId;
      }

      id = R.id.entrySettingNearby;
      // As above, a view with this id that is not a DialogSelectLayout causes a ClassCastException
      // instead of the missing-view path.
      DialogSelectLayout entrySettingNearby = ViewBindings.findChildViewById(rootView, id);
      if (entrySettingNearby == null) {
        break missingId;
      }

      id = R.id.entryUserName;
      TextLayout entryUserName = ViewBindings.findChildViewById(rootView, id);
      if (entryUserName == null) {
        break missingId;
      }

      id = R.id.entryUserOrg;
      TextLayout entryUserOrg = ViewBindings.findChildViewById(rootView, id);
      if (entryUserOrg == null) {
        break missingId;
      }

      id = R.id.entryUserPass;
      TextLayout entryUserPass = ViewBindings.findChildViewById(rootView, id);
      if (entryUserPass == null) {
        break missingId;
      }

      id = R.id.entryUserRole;
      TextLayout entryUserRole = ViewBindings.findChildViewById(rootView, id);
      if (entryUserRole == null) {
        break missingId;
      }

      id = R.id.entryVersionApp;
      TextLayout entryVersionApp = ViewBindings.findChildViewById(rootView, id);
      if (entryVersionApp == null) {
        break missingId;
      }

      // Nine arguments share the TextLayout type, so swapping two of them would still compile but
      // would bind the wrong views. Keep this argument order the same as the field order.
      return new FragmentBaseMapPersonalSettingBinding((LinearLayout) rootView, btnExit,
          entryFlowDown, entryFlowUp, entryLoginTime, entrySettingClick, entrySettingNearby,
          entryUserName, entryUserOrg, entryUserPass, entryUserRole, entryVersionApp);
    }
    // For example, if the first nine lookups succeed and entryUserRole is missing, id holds
    // R.id.entryUserRole and entryVersionApp is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
