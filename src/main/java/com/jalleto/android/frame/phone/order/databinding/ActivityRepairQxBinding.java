/*
 * Binds the repair entry form layout to one final field per required view, so code can reach its
 * text inputs, date selector, option selectors, title row and save control without id lookups. The
 * inflate overloads build R.layout.activity_repair_qx and hand its root to bind, which resolves
 * all 31 children in a fixed order and calls the private constructor only after each is found. A
 * missing id ends bind with an exception naming that id, so a binding either holds every reference
 * or is never created. The root must be a LinearLayout, and each bind call returns a new instance
 * tied to the view tree it was given.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.order.R;

/**
 * Implements ViewBinding; the root is the LinearLayout passed to bind, returned unchanged by
 * getRoot.
 */
public final class ActivityRepairQxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The save control is a CommitLayout, not a platform button, so the layout must declare that
   * class under btnSave or bind fails with ClassCastException.
   */
  @NonNull
  public final CommitLayout btnSave;

  /**
   * dateBuildYear is the only DateTimeSelectLayout; every other input is either an InputTextLayout
   * or an OptionSelectLayout.
   */
  @NonNull
  public final DateTimeSelectLayout dateBuildYear;

  /**
   * The ten InputTextLayout fields share one class, so bind checks only that each id exists; which
   * widget backs which field depends entirely on the ids in the layout.
   */
  @NonNull
  public final InputTextLayout edtAddress;

  @NonNull
  public final InputTextLayout edtDiameter;

  @NonNull
  public final InputTextLayout edtDirector;

  @NonNull
  public final InputTextLayout edtLayDepth;

  @NonNull
  public final InputTextLayout edtMaterial;

  @NonNull
  public final InputTextLayout edtPersonNum;

  @NonNull
  public final InputTextLayout edtRoadArea;

  @NonNull
  public final InputTextLayout edtSource;

  @NonNull
  public final InputTextLayout edtWeather;

  @NonNull
  public final InputTextLayout edtWorkload;

  /**
   * imgReturn, layoutTitle and tvTitle are required like any form input, so a layout without that
   * title row would make bind throw.
   */
  @NonNull
  public final ImageView imgReturn;

  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * layoutTitle is the one RelativeLayout here; changing its container type in the layout requires
   * changing this field type too.
   */
  @NonNull
  public final RelativeLayout layoutTitle;

  /**
   * Fourteen OptionSelectLayout fields follow; their names mirror the layout ids character for
   * character, including case, as with selectJKPart next to selectJkMaterial, so an id renamed in
   * the layout no longer matches the R.id constant used in bind.
   */
  @NonNull
  public final OptionSelectLayout selectFFMaterial;

  @NonNull
  public final OptionSelectLayout selectFittingPart;

  @NonNull
  public final OptionSelectLayout selectGWType;

  @NonNull
  public final OptionSelectLayout selectGusty;

  @NonNull
  public final OptionSelectLayout selectISLIGORSH;

  @NonNull
  public final OptionSelectLayout selectISRange;

  @NonNull
  public final OptionSelectLayout selectInfoSource;

  @NonNull
  public final OptionSelectLayout selectJKPart;

  @NonNull
  public final OptionSelectLayout selectJkMaterial;

  @NonNull
  public final OptionSelectLayout selectLeakPart;

  @NonNull
  public final OptionSelectLayout selectLeakType;

  @NonNull
  public final OptionSelectLayout selectPipePart;

  @NonNull
  public final OptionSelectLayout selectRoadTYpe;

  @NonNull
  public final OptionSelectLayout selectSoilType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters arrive in the same order as the lookups in bind; since many share a type, moving
   * one argument in the call without the matching parameter still compiles and silently assigns
   * views to the wrong fields.
   */
  private ActivityRepairQxBinding(@NonNull LinearLayout rootView, @NonNull CommitLayout btnSave,
      @NonNull DateTimeSelectLayout dateBuildYear, @NonNull InputTextLayout edtAddress,
      @NonNull InputTextLayout edtDiameter, @NonNull InputTextLayout edtDirector,
      @NonNull InputTextLayout edtLayDepth, @NonNull InputTextLayout edtMaterial,
      @NonNull InputTextLayout edtPersonNum, @NonNull InputTextLayout edtRoadArea,
      @NonNull InputTextLayout edtSource, @NonNull InputTextLayout edtWeather,
      @NonNull InputTextLayout edtWorkload, @NonNull ImageView imgReturn,
      @NonNull LinearLayout layoutButton, @NonNull LinearLayout layoutContent,
      @NonNull RelativeLayout layoutTitle, @NonNull OptionSelectLayout selectFFMaterial,
      @NonNull OptionSelectLayout selectFittingPart, @NonNull OptionSelectLayout selectGWType,
      @NonNull OptionSelectLayout selectGusty, @NonNull OptionSelectLayout selectISLIGORSH,
      @NonNull OptionSelectLayout selectISRange, @NonNull OptionSelectLayout selectInfoSource,
      @NonNull OptionSelectLayout selectJKPart, @NonNull OptionSelectLayout selectJkMaterial,
      @NonNull OptionSelectLayout selectLeakPart, @NonNull OptionSelectLayout selectLeakType,
      @NonNull OptionSelectLayout selectPipePart, @NonNull OptionSelectLayout selectRoadTYpe,
      @NonNull OptionSelectLayout selectSoilType, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.dateBuildYear = dateBuildYear;
    this.edtAddress = edtAddress;
    this.edtDiameter = edtDiameter;
    this.edtDirector = edtDirector;
    this.edtLayDepth = edtLayDepth;
    this.edtMaterial = edtMaterial;
    this.edtPersonNum = edtPersonNum;
    this.edtRoadArea = edtRoadArea;
    this.edtSource = edtSource;
    this.edtWeather = edtWeather;
    this.edtWorkload = edtWorkload;
    this.imgReturn = imgReturn;
    this.layoutButton = layoutButton;
    this.layoutContent = layoutContent;
    this.layoutTitle = layoutTitle;
    this.selectFFMaterial = selectFFMaterial;
    this.selectFittingPart = selectFittingPart;
    this.selectGWType = selectGWType;
    this.selectGusty = selectGusty;
    this.selectISLIGORSH = selectISLIGORSH;
    this.selectISRange = selectISRange;
    this.selectInfoSource = selectInfoSource;
    this.selectJKPart = selectJKPart;
    this.selectJkMaterial = selectJkMaterial;
    this.selectLeakPart = selectLeakPart;
    this.selectLeakType = selectLeakType;
    this.selectPipePart = selectPipePart;
    this.selectRoadTYpe = selectRoadTYpe;
    this.selectSoilType = selectSoilType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairQxBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the result is detached and must be attached by the
    // caller, for example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairQxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attachToRoot stays false so the returned view is
    // the layout root, which bind needs as a LinearLayout.
    View root = inflater.inflate(R.layout.activity_repair_qx, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after attaching means the binding's root is the same object now placed in the
    // parent.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, provided it is a LinearLayout with all 31 ids among
   * its descendants.
   */
  @NonNull
  public static ActivityRepairQxBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for error reporting: with btnSave and tvTitle both absent, the message
      // names btnSave, the first lookup.
      id = R.id.btnSave;
      // findChildViewById returns a generic type, so a view of another class under this id throws
      // ClassCastException at this assignment rather than taking the error path.
      CommitLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.dateBuildYear;
      DateTimeSelectLayout dateBuildYear = ViewBindings.findChildViewById(rootView, id);
      if (dateBuildYear == null) {
        break missingId;
      }

      id = R.id.edtAddress;
      InputTextLayout edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edtDiameter;
      InputTextLayout edtDiameter = ViewBindings.findChildViewById(rootView, id);
      if (edtDiameter == null) {
        break missingId;
      }

      id = R.id.edtDirector;
      InputTextLayout edtDirector = ViewBindings.findChildViewById(rootView, id);
      if (edtDirector == null) {
        break missingId;
      }

      id = R.id.edtLayDepth;
      InputTextLayout edtLayDepth = ViewBindings.findChildViewById(rootView, id);
      if (edtLayDepth == null) {
        break missingId;
      }

      id = R.id.edtMaterial;
      InputTextLayout edtMaterial = ViewBindings.findChildViewById(rootView, id);
      if (edtMaterial == null) {
        break missingId;
      }

      id = R.id.edtPersonNum;
      InputTextLayout edtPersonNum = ViewBindings.findChildViewById(rootView, id);
      if (edtPersonNum == null) {
        break missingId;
      }

      id = R.id.edtRoadArea;
      InputTextLayout edtRoadArea = ViewBindings.findChildViewById(rootView, id);
      if (edtRoadArea == null) {
        break missingId;
      }

      id = R.id.edtSource;
      InputTextLayout edtSource = ViewBindings.findChildViewById(rootView, id);
      if (edtSource == null) {
        break missingId;
      }

      id = R.id.edtWeather;
      InputTextLayout edtWeather = ViewBindings.findChildViewById(rootView, id);
      if (edtWeather == null) {
        break missingId;
      }

      id = R.id.edtWorkload;
      InputTextLayout edtWorkload = ViewBindings.findChildViewById(rootView, id);
      if (edtWorkload == null) {
        break missingId;
      }

      id = R.id.imgReturn;
      ImageView imgReturn = ViewBindings.findChildViewById(rootView, id);
      if (imgReturn == null) {
        break missingId;
      }

      id = R.id.layoutButton;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.selectFFMaterial;
      OptionSelectLayout selectFFMaterial = ViewBindings.findChildViewById(rootView, id);
      if (selectFFMaterial == null) {
        break missingId;
      }

      id = R.id.selectFittingPart;
      OptionSelectLayout selectFittingPart = ViewBindings.findChildViewById(rootView, id);
      if (selectFittingPart == null) {
        break missingId;
      }

      id = R.id.selectGWType;
      OptionSelectLayout selectGWType = ViewBindings.findChildViewById(rootView, id);
      if (selectGWType == null) {
        break missingId;
      }

      id = R.id.selectGusty;
      OptionSelectLayout selectGusty = ViewBindings.findChildViewById(rootView, id);
      if (selectGusty == null) {
        break missingId;
      }

      id = R.id.selectISLIGORSH;
      OptionSelectLayout selectISLIGORSH = ViewBindings.findChildViewById(rootView, id);
      if (selectISLIGORSH == null) {
        break missingId;
      }

      id = R.id.selectISRange;
      OptionSelectLayout selectISRange = ViewBindings.findChildViewById(rootView, id);
      if (selectISRange == null) {
        break missingId;
      }

      id = R.id.selectInfoSource;
      OptionSelectLayout selectInfoSource = ViewBindings.findChildViewById(rootView, id);
      if (selectInfoSource == null) {
        break missingId;
      }

      id = R.id.selectJKPart;
      OptionSelectLayout selectJKPart = ViewBindings.findChildViewById(rootView, id);
      if (selectJKPart == null) {
        break missingId;
      }

      id = R.id.selectJkMaterial;
      OptionSelectLayout selectJkMaterial = ViewBindings.findChildViewById(rootView, id);
      if (selectJkMaterial == null) {
        break missingId;
      }

      id = R.id.selectLeakPart;
      OptionSelectLayout selectLeakPart = ViewBindings.findChildViewById(rootView, id);
      if (selectLeakPart == null) {
        break missingId;
      }

      id = R.id.selectLeakType;
      OptionSelectLayout selectLeakType = ViewBindings.findChildViewById(rootView, id);
      if (selectLeakType == null) {
        break missingId;
      }

      id = R.id.selectPipePart;
      OptionSelectLayout selectPipePart = ViewBindings.findChildViewById(rootView, id);
      if (selectPipePart == null) {
        break missingId;
      }

      id = R.id.selectRoadTYpe;
      OptionSelectLayout selectRoadTYpe = ViewBindings.findChildViewById(rootView, id);
      if (selectRoadTYpe == null) {
        break missingId;
      }

      id = R.id.selectSoilType;
      OptionSelectLayout selectSoilType = ViewBindings.findChildViewById(rootView, id);
      if (selectSoilType == null) {
        break missingId;
      }

      // tvTitle is checked last, so a layout missing only this view runs all 30 earlier lookups
      // before the exception is raised.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every local here is non-null by now; the cast to LinearLayout is the last check and throws
      // ClassCastException for any other root class.
      return new ActivityRepairQxBinding((LinearLayout) rootView, btnSave, dateBuildYear,
          edtAddress, edtDiameter, edtDirector, edtLayDepth, edtMaterial, edtPersonNum, edtRoadArea,
          edtSource, edtWeather, edtWorkload, imgReturn, layoutButton, layoutContent, layoutTitle,
          selectFFMaterial, selectFittingPart, selectGWType, selectGusty, selectISLIGORSH,
          selectISRange, selectInfoSource, selectJKPart, selectJkMaterial, selectLeakPart,
          selectLeakType, selectPipePart, selectRoadTYpe, selectSoilType, tvTitle);
    }
    // Resolves the id of the failed lookup to its resource name so the message names the view,
    // ending in :id/ and the id, e.g. :id/edtWeather.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the name appended via concat; the method never returns
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
