/*
 * Gives typed access to the pop_base_map_mode_control layout: a LinearLayout root containing a
 * RadioGroup, rgMode, and two RadioButtons, rbOffline and rbOnline. The inflate overloads only
 * create the view tree. bind does the lookups and either returns a binding with all three views
 * set or throws, so no instance holds a null view.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class PopBaseMapModeControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbOffline;

  @NonNull
  public final RadioButton rbOnline;

  @NonNull
  public final RadioGroup rgMode;

  /**
   * Private, so every instance comes from bind after each argument has been checked for null.
   */
  private PopBaseMapModeControlBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbOffline, @NonNull RadioButton rbOnline, @NonNull RadioGroup rgMode) {
    this.rootView = rootView;
    this.rbOffline = rbOffline;
    this.rbOnline = rbOnline;
    this.rgMode = rgMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBaseMapModeControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root receives no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBaseMapModeControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_base_map_mode_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBaseMapModeControlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is overwritten before each lookup, so when a lookup returns null and the block is left,
      // id still names that view.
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

      id = R.id.rg_mode;
      RadioGroup rgMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMode == null) {
        break missingId;
      }

      return new PopBaseMapModeControlBinding((LinearLayout) rootView, rbOffline, rbOnline, rgMode);
    }
    // Example: with rb_offline and rb_online present but rg_mode absent, id is R.id.rg_mode here
    // and the message ends with the full resource name of rg_mode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
