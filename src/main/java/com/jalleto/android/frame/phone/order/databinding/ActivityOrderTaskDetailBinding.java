/*
 * Binds the views of the activity_order_task_detail layout, whose root is a DrawerLayout, into one
 * object with a final field per required view. The inflate overloads inflate the layout and end in
 * bind, and bind can also take a root inflated elsewhere. bind looks up each id under the root in
 * alphabetical order of the field names. It stops at the first id it cannot find and throws a
 * NullPointerException naming it, so a returned binding never holds a null view.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.ButtonView;
import com.jalleto.android.gw.base.view.NavBarView;

/**
 * 工单任务详情 ViewBinding
 */
public final class ActivityOrderTaskDetailBinding implements ViewBinding {
    /**
     * The same instance as layoutDrawer, because bind casts the one root view for both fields.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ButtonView btnApplyDestroy;

    @NonNull
    public final ButtonView btnBack;

    @NonNull
    public final ButtonView btnCommit;

    @NonNull
    public final ButtonView btnDestroy;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final LinearLayout layoutContentViews;

    /**
     * Not looked up by id: bind fills it with the root itself, so drawer calls made through this
     * field act on the root view.
     */
    @NonNull
    public final DrawerLayout layoutDrawer;

    @NonNull
    public final NavBarView navBarView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final View viewImmersionDrawer;

    private ActivityOrderTaskDetailBinding(@NonNull DrawerLayout rootView,
            @NonNull ButtonView btnApplyDestroy, @NonNull ButtonView btnBack,
            @NonNull ButtonView btnCommit, @NonNull ButtonView btnDestroy,
            @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutContentViews,
            @NonNull DrawerLayout layoutDrawer, @NonNull NavBarView navBarView,
            @NonNull NestedScrollView scrollView, @NonNull View viewImmersionDrawer) {
        this.rootView = rootView;
        this.btnApplyDestroy = btnApplyDestroy;
        this.btnBack = btnBack;
        this.btnCommit = btnCommit;
        this.btnDestroy = btnDestroy;
        this.layoutBottom = layoutBottom;
        this.layoutContentViews = layoutContentViews;
        this.layoutDrawer = layoutDrawer;
        this.navBarView = navBarView;
        this.scrollView = scrollView;
        this.viewImmersionDrawer = viewImmersionDrawer;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): no container resolves the root's layout attributes,
     * and nothing is attached.
     */
    @NonNull
    public static ActivityOrderTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderTaskDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so it can build the root's LayoutParams. Attaching is done by
        // hand below because inflating with attachToRoot true would return the parent, and bind
        // needs the layout's own root.
        View root = inflater.inflate(R.layout.activity_order_task_detail, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderTaskDetailBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported after the block.
        int id;
        // If btnApplyDestroy and btnBack are found but btnCommit is not, the break leaves id at
        // R.id.btnCommit. The message then names btnCommit, and the views after it are never
        // searched.
        missingId: {
            id = R.id.btnApplyDestroy;
            ButtonView btnApplyDestroy = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyDestroy == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ButtonView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnCommit;
            ButtonView btnCommit = ViewBindings.findChildViewById(rootView, id);
            if (btnCommit == null) {
                break missingId;
            }

            id = R.id.btnDestroy;
            ButtonView btnDestroy = ViewBindings.findChildViewById(rootView, id);
            if (btnDestroy == null) {
                break missingId;
            }

            id = R.id.layoutBottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layoutContentViews;
            LinearLayout layoutContentViews = ViewBindings.findChildViewById(rootView, id);
            if (layoutContentViews == null) {
                break missingId;
            }

            // The root must be a DrawerLayout; any other root type makes this cast throw
            // ClassCastException before the remaining lookups run.
            DrawerLayout layoutDrawer = (DrawerLayout) rootView;

            id = R.id.navBarView;
            NavBarView navBarView = ViewBindings.findChildViewById(rootView, id);
            if (navBarView == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.viewImmersionDrawer;
            View viewImmersionDrawer = ViewBindings.findChildViewById(rootView, id);
            if (viewImmersionDrawer == null) {
                break missingId;
            }

            return new ActivityOrderTaskDetailBinding((DrawerLayout) rootView, btnApplyDestroy,
                    btnBack, btnCommit, btnDestroy, layoutBottom, layoutContentViews, layoutDrawer,
                    navBarView, scrollView, viewImmersionDrawer);
        }
        // Reached only through a break, because a successful pass returns inside the block.
        // getResourceName turns the id into a package:id/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
