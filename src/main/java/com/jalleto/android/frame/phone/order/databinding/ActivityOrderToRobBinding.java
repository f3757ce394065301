/*
 * Binds the activity_order_to_rob layout into an object with a final field per view. The layout
 * has a LinearLayout root, a confirm ButtonView, four FieldView rows, a bottom LinearLayout and a
 * NavBarView. The inflate overloads inflate the layout and pass its root to bind, and bind may
 * also be given a root inflated elsewhere. bind searches the ids in alphabetical order of the
 * field names and throws a NullPointerException naming the first one it misses, so a returned
 * binding never holds a null view.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.gw.base.view.NavBarView;

/**
 * 工单抢单 ViewBinding
 */
public final class ActivityOrderToRobBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed root to LinearLayout, so the layout's top element
     * must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ButtonView btnConfirm;

    @NonNull
    public final FieldView fieldBaseSource;

    @NonNull
    public final FieldView fieldItemType;

    @NonNull
    public final FieldView fieldOrderAddress;

    @NonNull
    public final FieldView fieldRemark;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final NavBarView navBarView;

    private ActivityOrderToRobBinding(@NonNull LinearLayout rootView,
            @NonNull ButtonView btnConfirm, @NonNull FieldView fieldBaseSource,
            @NonNull FieldView fieldItemType, @NonNull FieldView fieldOrderAddress,
            @NonNull FieldView fieldRemark, @NonNull LinearLayout layoutBottom,
            @NonNull NavBarView navBarView) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.fieldBaseSource = fieldBaseSource;
        this.fieldItemType = fieldItemType;
        this.fieldOrderAddress = fieldOrderAddress;
        this.fieldRemark = fieldRemark;
        this.layoutBottom = layoutBottom;
        this.navBarView = navBarView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root's layout attributes are not resolved
     * against a container, and nothing is attached.
     */
    @NonNull
    public static ActivityOrderToRobBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderToRobBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent build the root's LayoutParams
        // while inflate still returns the layout's own root, which bind needs. Attaching follows
        // below only when asked.
        View root = inflater.inflate(R.layout.activity_order_to_rob, parent, false);
        // A non-null parent is required whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderToRobBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported after the block.
        int id;
        // Suppose fieldItemType and fieldRemark are both absent. btnConfirm and fieldBaseSource
        // are found, then id stops at R.id.fieldItemType, and only that name is reported.
        missingId: {
            id = R.id.btnConfirm;
            ButtonView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.fieldBaseSource;
            FieldView fieldBaseSource = ViewBindings.findChildViewById(rootView, id);
            if (fieldBaseSource == null) {
                break missingId;
            }

            id = R.id.fieldItemType;
            FieldView fieldItemType = ViewBindings.findChildViewById(rootView, id);
            if (fieldItemType == null) {
                break missingId;
            }

            id = R.id.fieldOrderAddress;
            FieldView fieldOrderAddress = ViewBindings.findChildViewById(rootView, id);
            if (fieldOrderAddress == null) {
                break missingId;
            }

            id = R.id.fieldRemark;
            FieldView fieldRemark = ViewBindings.findChildViewById(rootView, id);
            if (fieldRemark == null) {
                break missingId;
            }

            id = R.id.layoutBottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.navBarView;
            NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
            if (navBarView == null) {
                break missingId;
            }

            // The root's type is checked only by this cast, after every lookup has succeeded. A
            // non-LinearLayout root throws ClassCastException rather than the NullPointerException
            // below.
            return new ActivityOrderToRobBinding((LinearLayout) rootView, btnConfirm,
                    fieldBaseSource, fieldItemType, fieldOrderAddress, fieldRemark, layoutBottom,
                    navBarView);
        }
        // Reached only by a break. getResourceName expands the stored id into package:id/name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
