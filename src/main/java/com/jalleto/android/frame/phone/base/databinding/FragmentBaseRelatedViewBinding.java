/*
 * Binds the fragment_base_related_view layout, a LinearLayout root holding eighteen TextViews,
 * each exposed as a public final field named after its view id. The inflate overloads build the
 * tree and pass it to bind. bind resolves every TextView in a fixed order and constructs the
 * binding only once all of them are present. A missing id stops the lookup at that point and
 * becomes an exception naming the id, so the layout and the field list must stay in step.
 */
package com.jalleto.android.frame.phone.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.R;

public final class FragmentBaseRelatedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cbh;

  @NonNull
  public final TextView cbmc;

  @NonNull
  public final TextView cbrq;

  @NonNull
  public final TextView dh;

  @NonNull
  public final TextView jtwz;

  @NonNull
  public final TextView lxr;

  @NonNull
  public final TextView qyh;

  @NonNull
  public final TextView qymc;

  @NonNull
  public final TextView sbbh;

  @NonNull
  public final TextView sbkj;

  @NonNull
  public final TextView sccs;

  @NonNull
  public final TextView yhh;

  @NonNull
  public final TextView yhmc;

  @NonNull
  public final TextView yslb;

  @NonNull
  public final TextView ysxzmc;

  @NonNull
  public final TextView zbrq;

  @NonNull
  public final TextView zczt;

  @NonNull
  public final TextView zyyhbs;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private FragmentBaseRelatedViewBinding(@NonNull LinearLayout rootView, @NonNull TextView cbh,
      @NonNull TextView cbmc, @NonNull TextView cbrq, @NonNull TextView dh, @NonNull TextView jtwz,
      @NonNull TextView lxr, @NonNull TextView qyh, @NonNull TextView qymc, @NonNull TextView sbbh,
      @NonNull TextView sbkj, @NonNull TextView sccs, @NonNull TextView yhh, @NonNull TextView yhmc,
      @NonNull TextView yslb, @NonNull TextView ysxzmc, @NonNull TextView zbrq,
      @NonNull TextView zczt, @NonNull TextView zyyhbs) {
    this.rootView = rootView;
    this.cbh = cbh;
    this.cbmc = cbmc;
    this.cbrq = cbrq;
    this.dh = dh;
    this.jtwz = jtwz;
    this.lxr = lxr;
    this.qyh = qyh;
    this.qymc = qymc;
    this.sbbh = sbbh;
    this.sbkj = sbkj;
    this.sccs = sccs;
    this.yhh = yhh;
    this.yhmc = yhmc;
    this.yslb = yslb;
    this.ysxzmc = ysxzmc;
    this.zbrq = zbrq;
    this.zczt = zczt;
    this.zyyhbs = zyyhbs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseRelatedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseRelatedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but inflating with false sizes the root for that parent without attaching it.
    // addView below attaches it only on request, and a true attachToParent with a null parent
    // calls addView on null.
    View root = inflater.inflate(R.layout.fragment_base_related_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseRelatedViewBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the lookup that failed.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent view. If cbh and cbmc are found
      // but cbrq is not, id is left at R.id.cbrq, and only that view is reported even if later
      // views are also missing.
      id = R.id.cbh;
      // findChildViewById searches only beneath rootView, so the root's own id would never match
      // here.
      TextView cbh = ViewBindings.findChildViewById(rootView, id);
      if (cbh == null) {
        break missingId;
      }

      id = R.id.cbmc;
      TextView cbmc = ViewBindings.findChildViewById(rootView, id);
      if (cbmc == null) {
        break missingId;
      }

      id = R.id.cbrq;
      TextView cbrq = ViewBindings.findChildViewById(rootView, id);
      if (cbrq == null) {
        break missingId;
      }

      id = R.id.dh;
      TextView dh = ViewBindings.findChildViewById(rootView, id);
      if (dh == null) {
        break missingId;
      }

      id = R.id.jtwz;
      TextView jtwz = ViewBindings.findChildViewById(rootView, id);
      if (jtwz == null) {
        break missingId;
      }

      id = R.id.lxr;
      TextView lxr = ViewBindings.findChildViewById(rootView, id);
      if (lxr == null) {
        break missingId;
      }

      id = R.id.qyh;
      TextView qyh = ViewBindings.findChildViewById(rootView, id);
      if (qyh == null) {
        break missingId;
      }

      id = R.id.qymc;
      TextView qymc = ViewBindings.findChildViewById(rootView, id);
      if (qymc == null) {
        break missingId;
      }

      id = R.id.sbbh;
      TextView sbbh = ViewBindings.findChildViewById(rootView, id);
      if (sbbh == null) {
        break missingId;
      }

      id = R.id.sbkj;
      TextView sbkj = ViewBindings.findChildViewById(rootView, id);
      if (sbkj == null) {
        break missingId;
      }

      id = R.id.sccs;
      TextView sccs = ViewBindings.findChildViewById(rootView, id);
      if (sccs == null) {
        break missingId;
      }

      id = R.id.yhh;
      TextView yhh = ViewBindings.findChildViewById(rootView, id);
      if (yhh == null) {
        break missingId;
      }

      id = R.id.yhmc;
      TextView yhmc = ViewBindings.findChildViewById(rootView, id);
      if (yhmc == null) {
        break missingId;
      }

      id = R.id.yslb;
      TextView yslb = ViewBindings.findChildViewById(rootView, id);
      if (yslb == null) {
        break missingId;
      }

      id = R.id.ysxzmc;
      TextView ysxzmc = ViewBindings.findChildViewById(rootView, id);
      if (ysxzmc == null) {
        break missingId;
      }

      id = R.id.zbrq;
      TextView zbrq = ViewBindings.findChildViewById(rootView, id);
      if (zbrq == null) {
        break missingId;
      }

      id = R.id.zczt;
      TextView zczt = ViewBindings.findChildViewById(rootView, id);
      if (zczt == null) {
        break missingId;
      }

      id = R.id.zyyhbs;
      TextView zyyhbs = ViewBindings.findChildViewById(rootView, id);
      if (zyyhbs == null) {
        break missingId;
      }

      // The root cast runs only after all eighteen lookups succeed; a root that is not a
      // LinearLayout throws ClassCastException here rather than the missing-view exception.
      return new FragmentBaseRelatedViewBinding((LinearLayout) rootView, cbh, cbmc, cbrq, dh, jtwz,
          lxr, qyh, qymc, sbbh, sbkj, sccs, yhh, yhmc, yslb, ysxzmc, zbrq, zczt, zyyhbs);
    }
    // getResourceName returns the package:type/entry form, so a missing dh yields a message ending
    // in id/dh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
