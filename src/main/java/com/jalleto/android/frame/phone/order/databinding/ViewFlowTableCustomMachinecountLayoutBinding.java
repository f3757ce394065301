/*
 * Gives typed access to the views of view_flow_table_custom_machinecount_layout: an ImageView, a
 * TextView, four EditText fields, and two plain views named view1 and view2. inflate builds the
 * layout and delegates to bind. bind checks all eight ids one after another and either constructs
 * the binding around the LinearLayout root or throws, naming the first id not found. Callers read
 * and write the public fields directly; the object keeps no other state.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

/**
 * {@link view_flow_table_custom_machinecount_layout}
 */
public final class ViewFlowTableCustomMachinecountLayoutBinding implements ViewBinding {

  /**
   * Kept private and returned through getRoot, the entry point for placing this layout in a
   * container.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull
  public final ImageView fieldDeleteView;

  @NonNull
  public final TextView fieldMachineCount;

  @NonNull
  public final EditText fieldNumber;

  @NonNull
  public final EditText fieldStandard;

  @NonNull
  public final EditText fieldTimeHour;

  @NonNull
  public final EditText fieldTimeMinute;

  /**
   * Declared as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  private ViewFlowTableCustomMachinecountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fieldDeleteView, @NonNull TextView fieldMachineCount,
      @NonNull EditText fieldNumber, @NonNull EditText fieldStandard,
      @NonNull EditText fieldTimeHour, @NonNull EditText fieldTimeMinute, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.fieldDeleteView = fieldDeleteView;
    this.fieldMachineCount = fieldMachineCount;
    this.fieldNumber = fieldNumber;
    this.fieldStandard = fieldStandard;
    this.fieldTimeHour = fieldTimeHour;
    this.fieldTimeMinute = fieldTimeMinute;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowTableCustomMachinecountLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the caller owns adding the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowTableCustomMachinecountLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only supplies layout params; attachToParent true requires a non-null
    // parent because addView is then called on it.
    View root = inflater.inflate(R.layout.view_flow_table_custom_machinecount_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowTableCustomMachinecountLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Checked in a fixed order, so if fieldNumber and view2 are both absent, the exception names
      // fieldNumber.
      id = R.id.fieldDeleteView;
      ImageView fieldDeleteView = ViewBindings.findChildViewById(rootView, id);
      if (fieldDeleteView == null) {
        break missingId;
      }

      id = R.id.fieldMachineCount;
      TextView fieldMachineCount = ViewBindings.findChildViewById(rootView, id);
      if (fieldMachineCount == null) {
        break missingId;
      }

      id = R.id.fieldNumber;
      EditText fieldNumber = ViewBindings.findChildViewById(rootView, id);
      if (fieldNumber == null) {
        break missingId;
      }

      id = R.id.fieldStandard;
      EditText fieldStandard = ViewBindings.findChildViewById(rootView, id);
      if (fieldStandard == null) {
        break missingId;
      }

      id = R.id.fieldTimeHour;
      EditText fieldTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (fieldTimeHour == null) {
        break missingId;
      }

      id = R.id.fieldTimeMinute;
      EditText fieldTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (fieldTimeMinute == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ViewFlowTableCustomMachinecountLayoutBinding((LinearLayout) rootView, fieldDeleteView,
          fieldMachineCount, fieldNumber, fieldStandard, fieldTimeHour, fieldTimeMinute, view1,
          view2);
    }
    // getResourceName gives the full name of the failed id, which is concatenated into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
