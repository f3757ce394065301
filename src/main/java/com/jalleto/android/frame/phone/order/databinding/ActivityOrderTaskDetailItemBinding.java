/*
 * Binds the activity_order_task_detail_item layout into an object that holds its LinearLayout
 * root, a DetailNodeView and a line view. inflate inflates the layout and passes the root to bind.
 * bind finds nodeView and then viewLine, and throws a NullPointerException naming the first absent
 * id, so a returned binding always holds both views.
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

import com.jalleto.android.frame.gw.order.repair.component.DetailNodeView;
import com.jalleto.android.frame.phone.order.R;

/**
 * 工单任务详情项 ViewBinding
 */
public final class ActivityOrderTaskDetailItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DetailNodeView nodeView;

    @NonNull
    public final View viewLine;

    private ActivityOrderTaskDetailItemBinding(@NonNull LinearLayout rootView,
            @NonNull DetailNodeView nodeView, @NonNull View viewLine) {
        this.rootView = rootView;
        this.nodeView = nodeView;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrderTaskDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false), so the root gets no LayoutParams from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderTaskDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's LayoutParams. The
        // item root, not the parent, is still what gets passed to bind.
        View root = inflater.inflate(R.layout.activity_order_task_detail_item, parent, false);
        // A true attachToParent needs a non-null parent here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderTaskDetailItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported after the block.
        int id;
        // nodeView is checked first, so when both ids are absent only nodeView appears in the
        // message.
        missingId: {
            id = R.id.nodeView;
            DetailNodeView nodeView = ViewBindings.findChildViewById(rootView, id);
            if (nodeView == null) {
                break missingId;
            }

            id = R.id.viewLine;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException here.
            return new ActivityOrderTaskDetailItemBinding((LinearLayout) rootView, nodeView,
                    viewLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
