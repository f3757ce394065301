/*
 * Holds references to the eleven views of the fragment_order_task_opinions_list_item layout, whose
 * root is a RelativeLayout. inflate builds the layout through the inflater without attaching it,
 * adds it to parent itself when asked, and passes the root to bind. bind checks each required ID
 * in turn and records the one being tried. The binding is built only if every lookup returns a
 * view; otherwise a NullPointerException names the first missing resource. The fields carry no
 * nullness annotations, but bind keeps every one non-null.
 */
package com.jalleto.android.frame.phone.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalleto.android.frame.phone.order.R;

public final class FragmentOrderTaskOpinionsListItemBinding implements ViewBinding {
    /**
     * Root of the item tree; bind casts the given view to RelativeLayout, so a layout with another
     * root type fails with ClassCastException.
     */
    private final RelativeLayout rootView;

    public final ImageView imgType;

    public final LinearLayout layoutData;

    /**
     * layoutLeft and layoutRight are RelativeLayouts nested under the root, so their children can
     * be placed relative to one another.
     */
    public final RelativeLayout layoutLeft;

    public final RelativeLayout layoutRight;

    public final TextView tvShow1;

    public final TextView tvShow2;

    public final TextView tvShow3;

    public final TextView tvTime;

    /**
     * viewBottom, viewD and viewTop are plain Views, so only View methods are available on them
     * without a cast.
     */
    public final View viewBottom;

    public final View viewD;

    public final View viewTop;

    /**
     * Argument order matches the order of the fields; the constructor stores them without checks,
     * relying on bind for non-null values.
     */
    private FragmentOrderTaskOpinionsListItemBinding(RelativeLayout rootView, ImageView imgType,
            LinearLayout layoutData, RelativeLayout layoutLeft, RelativeLayout layoutRight,
            TextView tvShow1, TextView tvShow2, TextView tvShow3, TextView tvTime, View viewBottom,
            View viewD, View viewTop) {
        this.rootView = rootView;
        this.imgType = imgType;
        this.layoutData = layoutData;
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
        this.tvShow1 = tvShow1;
        this.tvShow2 = tvShow2;
        this.tvShow3 = tvShow3;
        this.tvTime = tvTime;
        this.viewBottom = viewBottom;
        this.viewD = viewD;
        this.viewTop = viewTop;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is detached and takes no layout parameters from a
     * container.
     */
    public static FragmentOrderTaskOpinionsListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because attaching is done by
     * parent.addView.
     */
    public static FragmentOrderTaskOpinionsListItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The false flag makes inflate return the item root rather than parent, which bind needs
        // to search and cast.
        View root = inflater.inflate(R.layout.fragment_order_task_opinions_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOrderTaskOpinionsListItemBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Lookups go in a fixed order, with each success falling through. If imgType and
        // layoutData resolve but layoutLeft is missing, the break leaves id at R.id.layoutLeft.
        missingId: {
            id = R.id.imgType;
            ImageView imgType = ViewBindings.findChildViewById(rootView, id);
            if (imgType == null) {
                break missingId;
            }

            id = R.id.layoutData;
            LinearLayout layoutData = ViewBindings.findChildViewById(rootView, id);
            if (layoutData == null) {
                break missingId;
            }

            id = R.id.layoutLeft;
            RelativeLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
            if (layoutLeft == null) {
                break missingId;
            }

            id = R.id.layoutRight;
            RelativeLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
            if (layoutRight == null) {
                break missingId;
            }

            id = R.id.tvShow1;
            TextView tvShow1 = ViewBindings.findChildViewById(rootView, id);
            if (tvShow1 == null) {
                break missingId;
            }

            id = R.id.tvShow2;
            TextView tvShow2 = ViewBindings.findChildViewById(rootView, id);
            if (tvShow2 == null) {
                break missingId;
            }

            id = R.id.tvShow3;
            TextView tvShow3 = ViewBindings.findChildViewById(rootView, id);
            if (tvShow3 == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.viewBottom;
            View viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            id = R.id.viewD;
            View viewD = ViewBindings.findChildViewById(rootView, id);
            if (viewD == null) {
                break missingId;
            }

            id = R.id.viewTop;
            View viewTop = ViewBindings.findChildViewById(rootView, id);
            if (viewTop == null) {
                break missingId;
            }

            // Reached only after all eleven lookups returned views.
            return new FragmentOrderTaskOpinionsListItemBinding((RelativeLayout) rootView, imgType, layoutData, layoutLeft, layoutRight, tvShow1, tvShow2, tvShow3, tvTime, viewBottom, viewD, viewTop);
        }
        // Turns the last ID tried into its resource name so the exception shows which view the
        // item tree lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
