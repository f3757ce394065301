/*
 * Binds the single RecyclerView of the fragment_order_task_opinions_list layout, failing with a
 * NullPointerException that names the ID if bind cannot find it.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class FragmentOrderTaskOpinionsListBinding implements ViewBinding {
    /**
     * The root has no nullness annotation here, but bind only builds a binding after a successful
     * cast and lookup.
     */
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    private FragmentOrderTaskOpinionsListBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentOrderTaskOpinionsListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since attaching happens through
     * parent.addView.
     */
    public static FragmentOrderTaskOpinionsListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root, not parent, so bind receives the
        // tree it expects.
        View root = inflater.inflate(R.layout.fragment_order_task_opinions_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOrderTaskOpinionsListBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // With one required view, a break here always leaves id as R.id.recyclerView.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new FragmentOrderTaskOpinionsListBinding((LinearLayout) rootView, recyclerView);
        }
        // Resolves the ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
