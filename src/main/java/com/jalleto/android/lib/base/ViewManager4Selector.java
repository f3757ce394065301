/*
 * Keeps a group of views in which at most one is selected: selecting a member sets its selected
 * state and clears it on every other member. The chosen view is remembered so a second tap can
 * cancel it, and views can be found by the string form of their tag.
 */
package com.jalleto.android.lib.base;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单选视图组：组内最多一个视图处于选中（{@link View#isSelected()}）状态
 */
public class ViewManager4Selector {

    private final List<View> viewList = new ArrayList<>();

    private View selectView;

    public void addView(View... views) {
        // Duplicates are not filtered, so a view added twice is listed twice.
        viewList.addAll(Arrays.asList(views));
    }

    public List<View> getViewList() {
        return viewList;
    }

    public boolean contains(View view) {
        return viewList.contains(view);
    }

    public View getSelectView() {
        return selectView;
    }

    /**
     * 选中视图并取消其他视图的选中
     *
     * @return 视图不在组内时为false
     */
    public boolean selectView(View view) {
        // A view outside the group, including null, changes nothing.
        if (!viewList.contains(view)) {
            return false;
        }
        for (View v : viewList) {
            v.setSelected(v == view);
        }
        selectView = view;
        return true;
    }

    /** 选中tag与给定值相同的视图 */
    public boolean selectViewByTag(CharSequence tag) {
        View view = findViewByTag(tag);
        return view != null && selectView(view);
    }

    /** 已选中则取消，否则选中 */
    public boolean selectOrCancel(View view) {
        // Returns false both when cancelling and when the view is outside the group, so true means
        // the view is now selected.
        if (view != null && view == selectView) {
            cancelSelect();
            return false;
        }
        return selectView(view);
    }

    public boolean selectOrCancelByTag(CharSequence tag) {
        View view = findViewByTag(tag);
        return view != null && selectOrCancel(view);
    }

    public void cancelSelect() {
        for (View v : viewList) {
            v.setSelected(false);
        }
        selectView = null;
    }

    public void removeAllViews() {
        // The views keep their current selected state; call cancelSelect first to clear it.
        viewList.clear();
        selectView = null;
    }

    private View findViewByTag(CharSequence tag) {
        for (View v : viewList) {
            Object t = v.getTag();
            if (t != null && TextUtils.equals(t.toString(), tag)) {
                return v;
            }
        }
        return null;
    }
}
