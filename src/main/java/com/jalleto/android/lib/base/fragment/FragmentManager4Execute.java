/*
 * Chooses the androidx manager on every call: the child manager of the fragment the execute
 * manager returns or, when that is null, the support manager of its activity, so the managed set
 * follows whichever the execute manager exposes at that moment.
 */
package com.jalleto.android.lib.base.fragment;

import com.jalleto.android.lib.base.BaseFragment;
import com.jalleto.android.lib.base.IExecuteManager;

/**
 * 基于IExecuteManager的碎片管理器：由Fragment提供时管理其子碎片，否则管理Activity的碎片
 */
class FragmentManager4Execute extends AbsFragmentManager {

    private final IExecuteManager executeManager;

    FragmentManager4Execute(IExecuteManager executeManager) {
        this.executeManager = executeManager;
    }

    @Override
    public androidx.fragment.app.FragmentManager getV4FragmentManager() {
        BaseFragment fragment = executeManager.getFragment();
        if (fragment != null)
            return fragment.getChildFragmentManager();
        return executeManager.getActivity().getSupportFragmentManager();
    }
}
