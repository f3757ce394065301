/*
 * Binds R.layout.activity_base_setting_qr_scan, a RelativeLayout root holding a ScannerView, a
 * TopLayout and a plain View. inflate produces the tree and passes its root to bind. bind resolves
 * the three children by ID in that order and throws NullPointerException naming the first one
 * absent. The result holds final references and no other state.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.core.scan.ScannerView;
import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.view.TopLayout;

/**
 * Use the {@link ActivityBaseSettingQrScanBinding#inflate} method to inflate
 * an instance of this class.
 *
 */
public final class ActivityBaseSettingQrScanBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after it is cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Its class comes from a separate scan package. The lookup's generic result is cast to it, so a
   * different view class under this ID fails with ClassCastException.
   */
  @NonNull
  public final ScannerView scannerView;

  @NonNull
  public final TopLayout topLayout;

  @NonNull
  public final View viewImmersion;

  private ActivityBaseSettingQrScanBinding(@NonNull RelativeLayout rootView,
      @NonNull ScannerView scannerView, @NonNull TopLayout topLayout, @NonNull View viewImmersion) {
    this.rootView = rootView;
    this.scannerView = scannerView;
    this.topLayout = topLayout;
    this.viewImmersion = viewImmersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseSettingQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseSettingQrScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_base_setting_qr_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseSettingQrScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scannerView;
      ScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      TopLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.viewImmersion;
      View viewImmersion = ViewBindings.findChildViewById(rootView, id);
      if (viewImmersion == null) {
        break missingId;
      }

      return new ActivityBaseSettingQrScanBinding((RelativeLayout) rootView, scannerView, topLayout,
          viewImmersion);
    }
    // Reached only after a break, with id holding the missing child's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
