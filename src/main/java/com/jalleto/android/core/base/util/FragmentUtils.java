/*
 * Adds a fragment to a container, tagged with its class name so FragmentManager.findFragmentByTag
 * can find it.
 */
package com.jalleto.android.core.base.util;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment工具类
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, @IdRes int containerId) {
        // commitAllowingStateLoss avoids an IllegalStateException after onSaveInstanceState, at
        // the cost of the add being lost if the state is restored.
        manager.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }
}
