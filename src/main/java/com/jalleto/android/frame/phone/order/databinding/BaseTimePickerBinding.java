/*
 * Wraps the base_time_picker layout, whose root view is itself a TimePicker, so the binding has no
 * child fields and getRoot returns the picker.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalleto.android.frame.phone.order.R;

public final class BaseTimePickerBinding implements ViewBinding {
  @NonNull
  private final TimePicker rootView;

  private BaseTimePickerBinding(@NonNull TimePicker rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TimePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; a given parent contributes only layout params, and
    // attachToParent true requires that parent to be non-null.
    View root = inflater.inflate(R.layout.base_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTimePickerBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so this explicit check is what turns a null root into a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TimePicker fails here with ClassCastException.
    return new BaseTimePickerBinding((TimePicker) rootView);
  }
}
