/*
 * Manages the fragments of a FragmentActivity by giving the shared add, show and hide logic the
 * activity's support fragment manager.
 */
package com.jalleto.android.lib.base.fragment;

import androidx.fragment.app.FragmentActivity;

/**
 * 基于Activity的碎片管理器
 */
class FragmentManager4Activity extends AbsFragmentManager {

    private final FragmentActivity activity;

    FragmentManager4Activity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public androidx.fragment.app.FragmentManager getV4FragmentManager() {
        return activity.getSupportFragmentManager();
    }
}
