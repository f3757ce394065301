/*
 * Binds the activity_repair_jl layout into one object with a final field per view. The layout has
 * a LinearLayout root, a title bar with a TextView and ImageView, a save Button, one EditText, two
 * RadioGroups, four RadioButtons and eight TextLayout rows. inflate inflates the layout and passes
 * the root to bind, and bind may also receive a root inflated elsewhere. bind resolves 22 ids one
 * by one under the root and throws a NullPointerException naming the first id it misses, so a
 * returned binding holds no null view.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.order.R;

/**
 * 抢修 ViewBinding
 */
public final class ActivityRepairJlBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root only at the end, so a wrong root type surfaces as
     * ClassCastException after all 22 lookups succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A platform Button rather than a custom button class, so only standard Button methods are
     * available through this field.
     */
    @NonNull
    public final Button btnSave;

    /**
     * The only text input in this binding. EditText.getText returns an Editable, so callers
     * convert it with toString before using the value.
     */
    @NonNull
    public final EditText etActLeakage;

    @NonNull
    public final ImageView imgReturn;

    @NonNull
    public final LinearLayout layoutButton;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout layoutEdit;

    @NonNull
    public final RelativeLayout layoutTitle;

    @NonNull
    public final RadioButton locationNo;

    @NonNull
    public final RadioButton locationYes;

    @NonNull
    public final RadioButton repairNo;

    @NonNull
    public final RadioButton repairYes;

    /**
     * rgLocation and rgRepair are found by their own ids. bind does not relate them to the four
     * RadioButton fields, so which buttons each group holds comes from the layout alone.
     */
    @NonNull
    public final RadioGroup rgLocation;

    @NonNull
    public final RadioGroup rgRepair;

    /**
     * The eight fields from tvAddress to tvTel are typed TextLayout, while tvTitle is a plain
     * TextView, so the shared tv prefix does not tell a field's type.
     */
    @NonNull
    public final TextLayout tvAddress;

    @NonNull
    public final TextLayout tvLeakId;

    @NonNull
    public final TextLayout tvLeakType;

    @NonNull
    public final TextLayout tvMaterial;

    @NonNull
    public final TextLayout tvRemark;

    @NonNull
    public final TextLayout tvSource;

    @NonNull
    public final TextLayout tvStandard;

    @NonNull
    public final TextLayout tvTel;

    @NonNull
    public final TextView tvTitle;

    /**
     * Parameters follow the same alphabetical order as the fields and as the lookups in bind, and
     * the call at the end of bind passes them positionally. A new view must therefore sit at the
     * matching spot in all three places.
     */
    private ActivityRepairJlBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
            @NonNull EditText etActLeakage, @NonNull ImageView imgReturn,
            @NonNull LinearLayout layoutButton, @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutEdit, @NonNull RelativeLayout layoutTitle,
            @NonNull RadioButton locationNo, @NonNull RadioButton locationYes,
            @NonNull RadioButton repairNo, @NonNull RadioButton repairYes,
            @NonNull RadioGroup rgLocation, @NonNull RadioGroup rgRepair,
            @NonNull TextLayout tvAddress, @NonNull TextLayout tvLeakId,
            @NonNull TextLayout tvLeakType, @NonNull TextLayout tvMaterial,
            @NonNull TextLayout tvRemark, @NonNull TextLayout tvSource,
            @NonNull TextLayout tvStandard, @NonNull TextLayout tvTel, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etActLeakage = etActLeakage;
        this.imgReturn = imgReturn;
        this.layoutButton = layoutButton;
        this.layoutContent = layoutContent;
        this.layoutEdit = layoutEdit;
        this.layoutTitle = layoutTitle;
        this.locationNo = locationNo;
        this.locationYes = locationYes;
        this.repairNo = repairNo;
        this.repairYes = repairYes;
        this.rgLocation = rgLocation;
        this.rgRepair = rgRepair;
        this.tvAddress = tvAddress;
        this.tvLeakId = tvLeakId;
        this.tvLeakType = tvLeakType;
        this.tvMaterial = tvMaterial;
        this.tvRemark = tvRemark;
        this.tvSource = tvSource;
        this.tvStandard = tvStandard;
        this.tvTel = tvTel;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRepairJlBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no container supplies LayoutParams, and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRepairJlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build the root's LayoutParams. Attaching by hand keeps the
        // return value as the layout's own root, which bind requires, rather than the parent.
        View root = inflater.inflate(R.layout.activity_repair_jl, parent, false);
        // A non-null parent is required when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRepairJlBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported after the block.
        int id;
        // The message names the alphabetically first absent view, not the first one in the layout.
        // For example, if etActLeakage and tvTel are both absent, btnSave is found and then id
        // stops at R.id.etActLeakage; tvTel is never searched.
        missingId: {
            id = R.id.btnSave;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.etActLeakage;
            EditText etActLeakage = ViewBindings.findChildViewById(rootView, id);
            if (etActLeakage == null) {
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

            id = R.id.layoutEdit;
            LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdit == null) {
                break missingId;
            }

            id = R.id.layoutTitle;
            RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.locationNo;
            RadioButton locationNo = ViewBindings.findChildViewById(rootView, id);
            if (locationNo == null) {
                break missingId;
            }

            id = R.id.locationYes;
            RadioButton locationYes = ViewBindings.findChildViewById(rootView, id);
            if (locationYes == null) {
                break missingId;
            }

            id = R.id.repairNo;
            RadioButton repairNo = ViewBindings.findChildViewById(rootView, id);
            if (repairNo == null) {
                break missingId;
            }

            id = R.id.repairYes;
            RadioButton repairYes = ViewBindings.findChildViewById(rootView, id);
            if (repairYes == null) {
                break missingId;
            }

            // The groups are searched only after all four RadioButtons are found, so a missing
            // group is reported only when every button is present.
            id = R.id.rgLocation;
            RadioGroup rgLocation = ViewBindings.findChildViewById(rootView, id);
            if (rgLocation == null) {
                break missingId;
            }

            id = R.id.rgRepair;
            RadioGroup rgRepair = ViewBindings.findChildViewById(rootView, id);
            if (rgRepair == null) {
                break missingId;
            }

            id = R.id.tvAddress;
            TextLayout tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tvLeakId;
            TextLayout tvLeakId = ViewBindings.findChildViewById(rootView, id);
            if (tvLeakId == null) {
                break missingId;
            }

            id = R.id.tvLeakType;
            TextLayout tvLeakType = ViewBindings.findChildViewById(rootView, id);
            if (tvLeakType == null) {
                break missingId;
            }

            id = R.id.tvMaterial;
            TextLayout tvMaterial = ViewBindings.findChildViewById(rootView, id);
            if (tvMaterial == null) {
                break missingId;
            }

            id = R.id.tvRemark;
            TextLayout tvRemark = ViewBindings.findChildViewById(rootView, id);
            if (tvRemark == null) {
                break missingId;
            }

            id = R.id.tvSource;
            TextLayout tvSource = ViewBindings.findChildViewById(rootView, id);
            if (tvSource == null) {
                break missingId;
            }

            id = R.id.tvStandard;
            TextLayout tvStandard = ViewBindings.findChildViewById(rootView, id);
            if (tvStandard == null) {
                break missingId;
            }

            id = R.id.tvTel;
            TextLayout tvTel = ViewBindings.findChildViewById(rootView, id);
            if (tvTel == null) {
                break missingId;
            }

            // tvTitle is searched last, so its absence is reported only when all 21 other views
            // were found.
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root's class is checked only by this cast. A root that is not a LinearLayout
            // throws ClassCastException here instead of the NullPointerException below.
            return new ActivityRepairJlBinding((LinearLayout) rootView, btnSave, etActLeakage,
                    imgReturn, layoutButton, layoutContent, layoutEdit, layoutTitle, locationNo,
                    locationYes, repairNo, repairYes, rgLocation, rgRepair, tvAddress, tvLeakId,
                    tvLeakType, tvMaterial, tvRemark, tvSource, tvStandard, tvTel, tvTitle);
        }
        // Reached only through a break. getResourceName turns the numeric id left by the failed
        // step into package:id/name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
