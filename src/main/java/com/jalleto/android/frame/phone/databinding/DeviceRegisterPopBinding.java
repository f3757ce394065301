/*
 * Binds the eleven child views of the device_register_pop layout (two buttons, five text inputs
 * and four text views) to fields under a RelativeLayout root. The inflate overloads inflate the
 * layout and pass its root to bind. bind looks up each id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so a returned binding has every field
 * non-null.
 */
package com.jalleto.android.frame.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.R;

public final class DeviceRegisterPopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etImei;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final EditText etRealName;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final EditText etSubunit;

  /**
   * Declared as TextView to match the lookup in bind; if the element with this id is not a
   * TextView, bind fails with ClassCastException.
   */
  @NonNull
  public final TextView imageView2;

  @NonNull
  public final TextView tvPhoneId;

  @NonNull
  public final TextView tvPhoneType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, once all eleven views have been found.
   */
  private DeviceRegisterPopBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull EditText etImei, @NonNull EditText etPhoneNumber,
      @NonNull EditText etRealName, @NonNull EditText etRemark, @NonNull EditText etSubunit,
      @NonNull TextView imageView2, @NonNull TextView tvPhoneId, @NonNull TextView tvPhoneType,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etImei = etImei;
    this.etPhoneNumber = etPhoneNumber;
    this.etRealName = etRealName;
    this.etRemark = etRemark;
    this.etSubunit = etSubunit;
    this.imageView2 = imageView2;
    this.tvPhoneId = tvPhoneId;
    this.tvPhoneType = tvPhoneType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceRegisterPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceRegisterPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned and handed to bind; the parent, if
    // given, only supplies layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.device_register_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceRegisterPopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup leaves its id in id and jumps past the return; for example, if
    // etRemark is absent the message names etRemark and the four later lookups are skipped.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etImei;
      EditText etImei = ViewBindings.findChildViewById(rootView, id);
      if (etImei == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.etRealName;
      EditText etRealName = ViewBindings.findChildViewById(rootView, id);
      if (etRealName == null) {
        break missingId;
      }

      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.etSubunit;
      EditText etSubunit = ViewBindings.findChildViewById(rootView, id);
      if (etSubunit == null) {
        break missingId;
      }

      id = R.id.imageView2;
      TextView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.tvPhoneId;
      TextView tvPhoneId = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneId == null) {
        break missingId;
      }

      id = R.id.tvPhoneType;
      TextView tvPhoneType = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneType == null) {
        break missingId;
      }

      // The lookup uses the layout's id name tv_title, so the field name tvTitle does not have to
      // match it.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, and the arguments must follow the constructor's order;
      // several share a type, so a swap would still compile.
      return new DeviceRegisterPopBinding((RelativeLayout) rootView, btnCancel, btnConfirm, etImei,
          etPhoneNumber, etRealName, etRemark, etSubunit, imageView2, tvPhoneId, tvPhoneType,
          tvTitle);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
