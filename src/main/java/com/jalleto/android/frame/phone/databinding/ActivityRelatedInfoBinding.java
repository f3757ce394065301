/*
 * Binds the views of the activity_related_info layout to typed fields, so callers can read them
 * without their own findViewById calls. Callers get an instance from either inflate overload,
 * which inflates the layout and passes its root to bind, or they call bind directly on a view
 * already inflated from that layout. bind looks up all nineteen child views in a fixed order and
 * throws on the first one it cannot find, so a returned binding has every field set. The root must
 * be a LinearLayout, eighteen of the children TextLayouts and topLayout a TopLayout.
 */
package com.jalleto.android.frame.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.base.view.TopLayout;

public final class ActivityRelatedInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextLayout cbh;

  @NonNull
  public final TextLayout cbmc;

  @NonNull
  public final TextLayout cbrq;

  @NonNull
  public final TextLayout dh;

  @NonNull
  public final TextLayout jtwz;

  @NonNull
  public final TextLayout lxr;

  @NonNull
  public final TextLayout qyh;

  @NonNull
  public final TextLayout qymc;

  @NonNull
  public final TextLayout sbbh;

  @NonNull
  public final TextLayout sbkj;

  @NonNull
  public final TextLayout sccs;

  @NonNull
  public final TopLayout topLayout;

  @NonNull
  public final TextLayout yhh;

  @NonNull
  public final TextLayout yhmc;

  @NonNull
  public final TextLayout yslb;

  @NonNull
  public final TextLayout ysxzmc;

  @NonNull
  public final TextLayout zbrq;

  @NonNull
  public final TextLayout zczt;

  @NonNull
  public final TextLayout zyyhbs;

  /**
   * Private, so instances come only from bind, which passes in views it has already found in the
   * layout.
   */
  private ActivityRelatedInfoBinding(@NonNull LinearLayout rootView, @NonNull TextLayout cbh,
      @NonNull TextLayout cbmc, @NonNull TextLayout cbrq, @NonNull TextLayout dh,
      @NonNull TextLayout jtwz, @NonNull TextLayout lxr, @NonNull TextLayout qyh,
      @NonNull TextLayout qymc, @NonNull TextLayout sbbh, @NonNull TextLayout sbkj,
      @NonNull TextLayout sccs, @NonNull TopLayout topLayout, @NonNull TextLayout yhh,
      @NonNull TextLayout yhmc, @NonNull TextLayout yslb, @NonNull TextLayout ysxzmc,
      @NonNull TextLayout zbrq, @NonNull TextLayout zczt, @NonNull TextLayout zyyhbs) {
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
    this.topLayout = topLayout;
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
  public static ActivityRelatedInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container; use the
    // three-argument overload when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelatedInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than the parent; a
    // given parent only supplies layout params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_related_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelatedInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, and a null result breaks out of the block to the
    // error path, so id then names the first missing view; for example, if cbh and cbmc are found
    // but cbrq is not, the message names cbrq and the later ids are never looked up.
    missingId: {
      id = R.id.cbh;
      // The result is cast to the declared type on assignment, so a view that has this id but a
      // different class fails with ClassCastException instead of breaking to the error path.
      TextLayout cbh = ViewBindings.findChildViewById(rootView, id);
      if (cbh == null) {
        break missingId;
      }

      id = R.id.cbmc;
      TextLayout cbmc = ViewBindings.findChildViewById(rootView, id);
      if (cbmc == null) {
        break missingId;
      }

      id = R.id.cbrq;
      TextLayout cbrq = ViewBindings.findChildViewById(rootView, id);
      if (cbrq == null) {
        break missingId;
      }

      id = R.id.dh;
      TextLayout dh = ViewBindings.findChildViewById(rootView, id);
      if (dh == null) {
        break missingId;
      }

      id = R.id.jtwz;
      TextLayout jtwz = ViewBindings.findChildViewById(rootView, id);
      if (jtwz == null) {
        break missingId;
      }

      id = R.id.lxr;
      TextLayout lxr = ViewBindings.findChildViewById(rootView, id);
      if (lxr == null) {
        break missingId;
      }

      id = R.id.qyh;
      TextLayout qyh = ViewBindings.findChildViewById(rootView, id);
      if (qyh == null) {
        break missingId;
      }

      id = R.id.qymc;
      TextLayout qymc = ViewBindings.findChildViewById(rootView, id);
      if (qymc == null) {
        break missingId;
      }

      id = R.id.sbbh;
      TextLayout sbbh = ViewBindings.findChildViewById(rootView, id);
      if (sbbh == null) {
        break missingId;
      }

      id = R.id.sbkj;
      TextLayout sbkj = ViewBindings.findChildViewById(rootView, id);
      if (sbkj == null) {
        break missingId;
      }

      id = R.id.sccs;
      TextLayout sccs = ViewBindings.findChildViewById(rootView, id);
      if (sccs == null) {
        break missingId;
      }

      id = R.id.topLayout;
      TopLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.yhh;
      TextLayout yhh = ViewBindings.findChildViewById(rootView, id);
      if (yhh == null) {
        break missingId;
      }

      id = R.id.yhmc;
      TextLayout yhmc = ViewBindings.findChildViewById(rootView, id);
      if (yhmc == null) {
        break missingId;
      }

      id = R.id.yslb;
      TextLayout yslb = ViewBindings.findChildViewById(rootView, id);
      if (yslb == null) {
        break missingId;
      }

      id = R.id.ysxzmc;
      TextLayout ysxzmc = ViewBindings.findChildViewById(rootView, id);
      if (ysxzmc == null) {
        break missingId;
      }

      id = R.id.zbrq;
      TextLayout zbrq = ViewBindings.findChildViewById(rootView, id);
      if (zbrq == null) {
        break missingId;
      }

      id = R.id.zczt;
      TextLayout zczt = ViewBindings.findChildViewById(rootView, id);
      if (zczt == null) {
        break missingId;
      }

      id = R.id.zyyhbs;
      TextLayout zyyhbs = ViewBindings.findChildViewById(rootView, id);
      if (zyyhbs == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; the arguments must keep the
      // constructor's parameter order, because most share the type TextLayout and a swap would
      // still compile.
      return new ActivityRelatedInfoBinding((LinearLayout) rootView, cbh, cbmc, cbrq, dh, jtwz,
          lxr, qyh, qymc, sbbh, sbkj, sccs, topLayout, yhh, yhmc, yslb, ysxzmc, zbrq, zczt,
          zyyhbs);
    }
    // getResourceName returns the package:type/entry name, so the message names the missing id
    // rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
