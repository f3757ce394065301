/*
 * Manages fragments on an androidx manager passed in by the caller, which is used as is for every
 * transaction.
 */
package com.jalleto.android.lib.base.fragment;

/**
 * 基于给定androidx FragmentManager的碎片管理器
 */
class FragmentManager4Transaction extends AbsFragmentManager {

    private final androidx.fragment.app.FragmentManager fragmentManager;

    FragmentManager4Transaction(androidx.fragment.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public androidx.fragment.app.FragmentManager getV4FragmentManager() {
        return fragmentManager;
    }
}
