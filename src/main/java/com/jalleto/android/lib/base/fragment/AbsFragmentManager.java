/*
 * Adds, shows, hides, replaces and removes fragments on one androidx manager supplied by the
 * subclass, and keeps its own list of the fragments added through it. Showing a fragment hides
 * every other visible fragment in that list in the same transaction and fires their hide
 * callbacks, then fires the show callback with the given data. Each transaction is committed
 * allowing state loss and executed at once. The first transaction of an instance can also drop
 * fragments that the androidx manager holds but the list does not know.
 */
package com.jalleto.android.lib.base.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalleto.android.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 四种碎片管理器的共同实现：在一个androidx FragmentManager上添加、切换碎片，
 * 显示/隐藏时回调{@link BaseFragment#onShow}/{@link BaseFragment#onHide}
 */
abstract class AbsFragmentManager extends FragmentManager {

    /**
     * Kept in the order of adding; lookups by class return the first fragment whose class is
     * exactly the given one, not a subclass.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Set once the first transaction has done the optional clean-up, so the clean-up runs at most
     * once per instance.
     */
    private boolean isReset = false;

    @Override
    public List<Fragment> getList() {
        return fragmentList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getFragment(Class<T> tClass) {
        for (Fragment fragment : fragmentList) {
            if (fragment.getClass() == tClass)
                return (T) fragment;
        }
        // Falls back to the androidx manager when the list holds no fragment of that class.
        return getExistFragment(tClass, getV4FragmentManager());
    }

    @Override
    public void add(Fragment fragment, int containerViewId) {
        add(fragment, containerViewId, false);
    }

    @Override
    public void add(Fragment fragment, int containerViewId, boolean isAddToBackStack) {
        add(fragment, containerViewId, isAddToBackStack, null, null);
    }

    @Override
    public void add(Fragment fragment, int containerViewId, boolean isAddToBackStack, Bundle data, Object opts) {
        FragmentTransaction transaction = beginTransaction();
        // Other fragments are hidden and told so before the new one is added, so only the new
        // fragment is visible after the commit.
        hideOthers(transaction, fragment);
        transaction.add(containerViewId, fragment);
        if (isAddToBackStack)
            transaction.addToBackStack(null);
        fragmentList.add(fragment);
        commit(transaction);
        dispatchShow(fragment, data, opts);
    }

    @Override
    public void addList(List<Fragment> fragments, int containerViewId) {
        addList(fragments, containerViewId, null, null);
    }

    @Override
    public void addList(List<Fragment> fragments, int containerViewId, Bundle data, Object opts) {
        // An empty list returns before any transaction, so it does not trigger the first-use
        // clean-up either.
        if (fragments.isEmpty())
            return;
        FragmentTransaction transaction = beginTransaction();
        // With no target, every visible fragment in the list is hidden; then only the first new
        // fragment stays visible and only it gets the show callback. Example: adding [A, B, C]
        // shows A and hides B and C.
        hideOthers(transaction, null);
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            transaction.add(containerViewId, fragment);
            if (i > 0)
                transaction.hide(fragment);
            fragmentList.add(fragment);
        }
        commit(transaction);
        dispatchShow(fragments.get(0), data, opts);
    }

    @Override
    public void replace(Fragment fragment, int containerViewId, Bundle data, Object opts) {
        FragmentTransaction transaction = beginTransaction();
        transaction.replace(containerViewId, fragment);
        // The list is cleared whatever container its fragments were in, and no hide callbacks fire
        // for them.
        fragmentList.clear();
        fragmentList.add(fragment);
        commit(transaction);
        dispatchShow(fragment, data, opts);
    }

    @Override
    public void remove(Fragment fragment) {
        fragmentList.remove(fragment);
        commit(beginTransaction().remove(fragment));
    }

    @Override
    public void show(Fragment fragment) {
        show(fragment, null, null);
    }

    @Override
    public void show(Fragment fragment, Bundle data, Object opt) {
        if (fragment == null)
            return;
        FragmentTransaction transaction = beginTransaction();
        hideOthers(transaction, fragment);
        transaction.show(fragment);
        commit(transaction);
        dispatchShow(fragment, data, opt);
    }

    @Override
    public void showFragment(Class<?> tClass) {
        showFragment(tClass, null, null);
    }

    @Override
    public void showFragment(Class<?> tClass, Bundle data, Object opt) {
        // A class not in the list gives null, which show and hide treat as a no-op.
        show(findInList(tClass), data, opt);
    }

    @Override
    public void hide(Fragment fragment) {
        if (fragment == null)
            return;
        commit(beginTransaction().hide(fragment));
        if (fragment instanceof BaseFragment)
            ((BaseFragment) fragment).dispatchHide();
    }

    @Override
    public void hide(Class<?> tClass) {
        hide(findInList(tClass));
    }

    @Override
    public void removeAll() {
        if (fragmentList.isEmpty())
            return;
        FragmentTransaction transaction = beginTransaction();
        for (Fragment fragment : fragmentList) {
            transaction.remove(fragment);
        }
        fragmentList.clear();
        commit(transaction);
    }

    @Override
    public void destroy() {
        removeAll();
    }

    private Fragment findInList(Class<?> tClass) {
        for (Fragment fragment : fragmentList) {
            if (fragment.getClass() == tClass)
                return fragment;
        }
        return null;
    }

    private FragmentTransaction beginTransaction() {
        androidx.fragment.app.FragmentManager manager = getV4FragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // 初始化Manager：首次操作时移除由系统恢复的旧碎片
        if (getResetManager() && !isReset) {
            isReset = true;
            for (Fragment fragment : manager.getFragments()) {
                if (!fragmentList.contains(fragment))
                    transaction.remove(fragment);
            }
        }
        return transaction;
    }

    /** 隐藏列表中除target外正在显示的碎片 */
    private void hideOthers(FragmentTransaction transaction, Fragment target) {
        for (Fragment fragment : fragmentList) {
            // isHidden reflects applied transactions; commit normally applies each one at once, so
            // this state is current.
            if (fragment != target && !fragment.isHidden()) {
                transaction.hide(fragment);
                if (fragment instanceof BaseFragment)
                    ((BaseFragment) fragment).dispatchHide();
            }
        }
    }

    private void dispatchShow(Fragment fragment, Bundle data, Object opt) {
        if (fragment instanceof BaseFragment)
            ((BaseFragment) fragment).dispatchShow(data, opt);
    }

    private void commit(FragmentTransaction transaction) {
        // Allowing state loss lets the commit go ahead after the host has saved its state, and
        // executing pending transactions applies the change before callers fire show or hide
        // callbacks. When that execution is refused, the callbacks still run before the
        // transaction applies.
        transaction.commitAllowingStateLoss();
        try {
            getV4FragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            // 正在执行其他事务时，本事务稍后执行
        }
    }
}
