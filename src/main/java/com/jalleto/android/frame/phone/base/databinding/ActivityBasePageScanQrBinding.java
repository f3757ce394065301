/*
 * Gives typed access to R.layout.activity_base_page_scan_qr, whose root is a LinearLayout holding
 * a NavBarView and a ScannerView. inflate creates the tree and hands the root to bind, which finds
 * both children by ID and throws if either is missing.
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

import com.jalleto.android.core.scan.ScannerView;
import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.gw.base.view.NavBarView;

/**
 * Use the {@link ActivityBasePageScanQrBinding#inflate} method to inflate
 * an instance of this class.
 *
 */
public final class ActivityBasePageScanQrBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a LinearLayout, so bind's cast fails if the layout
   * root is changed to another type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavBarView navBarView;

  @NonNull
  public final ScannerView scannerView;

  private ActivityBasePageScanQrBinding(@NonNull LinearLayout rootView,
      @NonNull NavBarView navBarView, @NonNull ScannerView scannerView) {
    this.rootView = rootView;
    this.navBarView = navBarView;
    this.scannerView = scannerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasePageScanQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasePageScanQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here. Attachment happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_base_page_scan_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasePageScanQrBinding bind(@NonNull View rootView) {
    int id;
    // If navBarView is absent, the break comes before scannerView is searched, so only
    // navBarView's ID is reported.
    missingId: {
      id = R.id.navBarView;
      NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }

      id = R.id.scannerView;
      ScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      return new ActivityBasePageScanQrBinding((LinearLayout) rootView, navBarView, scannerView);
    }
    // Uses the resource name of whichever ID was set last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
