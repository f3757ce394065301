/*
 * Wraps the view_flow_table_custom_roadtype_layout views: three EditText fields, one TextView, and
 * two plain views named view1 and view2, held under a LinearLayout root. inflate creates the
 * layout and passes the root to bind. bind resolves the six ids in order and either builds the
 * binding or throws a NullPointerException naming the first missing one.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

/**
 * {@link view_flow_table_custom_roadtype_layout}
 */
public final class ViewFlowTableCustomRoadtypeLayoutBinding implements ViewBinding {

  /**
   * Returned by getRoot; the six public fields are views found under it.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull
  public final EditText fieldHeight;

  @NonNull
  public final EditText fieldLength;

  @NonNull
  public final TextView fieldRoadType;

  @NonNull
  public final EditText fieldWidth;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Private, so bind is the only way to obtain an instance, and every field is checked non-null
   * first.
   */
  private ViewFlowTableCustomRoadtypeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText fieldHeight, @NonNull EditText fieldLength,
      @NonNull TextView fieldRoadType, @NonNull EditText fieldWidth, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.fieldHeight = fieldHeight;
    this.fieldLength = fieldLength;
    this.fieldRoadType = fieldRoadType;
    this.fieldWidth = fieldWidth;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowTableCustomRoadtypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowTableCustomRoadtypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_flow_table_custom_roadtype_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowTableCustomRoadtypeLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // If fieldHeight is found but fieldLength is not, id still holds fieldLength's id when the
      // block is left, and that id is what gets reported.
      id = R.id.fieldHeight;
      EditText fieldHeight = ViewBindings.findChildViewById(rootView, id);
      if (fieldHeight == null) {
        break missingId;
      }

      id = R.id.fieldLength;
      EditText fieldLength = ViewBindings.findChildViewById(rootView, id);
      if (fieldLength == null) {
        break missingId;
      }

      id = R.id.fieldRoadType;
      TextView fieldRoadType = ViewBindings.findChildViewById(rootView, id);
      if (fieldRoadType == null) {
        break missingId;
      }

      id = R.id.fieldWidth;
      EditText fieldWidth = ViewBindings.findChildViewById(rootView, id);
      if (fieldWidth == null) {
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

      // The cast requires the layout's root element to be a LinearLayout.
      return new ViewFlowTableCustomRoadtypeLayoutBinding((LinearLayout) rootView, fieldHeight,
          fieldLength, fieldRoadType, fieldWidth, view1, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
