/*
 * Manages the child fragments of one fragment by giving the shared logic that fragment's child
 * manager.
 */
package com.jalleto.android.lib.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * 基于Fragment（子碎片）的碎片管理器
 */
class FragmentManager4Fragment extends AbsFragmentManager {

    private final Fragment fragment;

    FragmentManager4Fragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public androidx.fragment.app.FragmentManager getV4FragmentManager() {
        return fragment.getChildFragmentManager();
    }
}
