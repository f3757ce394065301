/*
 * Binds the view_base_view_input_sms layout, a RelativeLayout root holding a Button, an EditText
 * and two TextViews, all required. inflate builds the tree from the resource, optionally adds it
 * to a parent and passes it to bind. bind looks up btnSend, etValue, tvAlias and tvCountDown in
 * that order and either returns a binding with all four or throws a NullPointerException naming
 * the first one absent.
 */
package com.jalleto.android.frame.phone.base.databinding;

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

import com.jalleto.android.frame.phone.base.R;

public final class ViewBaseViewInputSmsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvCountDown;

  /**
   * tvAlias and tvCountDown are both TextViews passed by position, so swapping them compiles but
   * binds each field to the other view.
   */
  private ViewBaseViewInputSmsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSend,
      @NonNull EditText etValue, @NonNull TextView tvAlias, @NonNull TextView tvCountDown) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etValue = etValue;
    this.tvAlias = tvAlias;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseViewInputSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseViewInputSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached below rather than by the inflater, so root stays the inflated layout. A
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_base_view_input_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseViewInputSmsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // If etValue is absent, btnSend has already been found but is discarded, and the message names
    // etValue.
    missingId: {
      id = R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etValue;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.tvAlias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new ViewBaseViewInputSmsBinding((RelativeLayout) rootView, btnSend, etValue, tvAlias,
          tvCountDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
