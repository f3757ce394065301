/*
 * Abstract base for fragment managers. Static factories pick a concrete subclass, either from the
 * runtime type of a host object (activity, fragment or androidx FragmentManager) or by wrapping an
 * IExecuteManager. Subclasses supply the fragment list, the add, replace, show, hide and remove
 * operations, and the underlying androidx manager. getCurrentFragment and getExistFragment work
 * only through getList and the androidx manager's getFragments, so they follow whichever subclass
 * is in use. The factories set the reset flag right after construction, and only code in this
 * package can read it.
 */
package com.jalleto.android.lib.base.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalleto.android.lib.base.IExecuteManager;

import java.util.List;

public abstract class FragmentManager {

    /**
     * Defaults to false. createFragmentManagerWithReset is the only factory shown that sets it to
     * true.
     */
    private boolean isResetManager = false;

    /**
     * 获取是否初始化Manager
     */
    boolean getResetManager() {
        return isResetManager;
    }

    /**
     * 设置是否初始化Manager
     */
    void setResetManager(boolean resetManager) {
        isResetManager = resetManager;
    }

    /**
     * 创建碎片管理器
     *
     * @param t 目标对象（FragmentActivity、Fragment、androidx.fragment.app.FragmentManager）
     * @deprecated {@link #createFragmentManager(IExecuteManager iExecuteManager)}
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public static <T> FragmentManager createFragmentManager(T t) {
        // The checks run in this order. An argument that matches none of the three types,
        // including null, yields null, so callers must check the result.
        if (t instanceof FragmentActivity)
            return new FragmentManager4Activity((FragmentActivity) t);
        if (t instanceof Fragment)
            return new FragmentManager4Fragment((Fragment) t);
        if (t instanceof androidx.fragment.app.FragmentManager)
            return new FragmentManager4Transaction((androidx.fragment.app.FragmentManager) t);
        return null;
    }

    /**
     * 创建碎片管理器
     */
    public static FragmentManager createFragmentManager(IExecuteManager iExecuteManager) {
        FragmentManager4Execute fragmentManager4Execute = new FragmentManager4Execute(iExecuteManager);
        fragmentManager4Execute.setResetManager(false);
        return fragmentManager4Execute;
    }

    /**
     * 创建碎片管理器 并且初始化Manager
     */
    public static <T> FragmentManager createFragmentManagerWithReset(IExecuteManager iExecuteManager) {
        // Builds the same IExecuteManager-backed manager as the factory above; only the reset flag
        // differs.
        FragmentManager4Execute fragmentManager4Execute = new FragmentManager4Execute(iExecuteManager);
        fragmentManager4Execute.setResetManager(true);
        return fragmentManager4Execute;
    }

    /**
     * 获取碎片列表
     */
    public abstract List<Fragment> getList();

    /**
     * 获取当前显示的碎片
     */
    public Fragment getCurrentFragment() {
        // Returns the first visible fragment in getList order. If several are visible, the later
        // ones are never returned, and null means none is visible.
        for (Fragment f : getList()) {
            if (f.isVisible())
                return f;
        }
        return null;
    }

    /**
     * 获取碎片
     */
    @SuppressWarnings("unchecked")
    public abstract <T extends Fragment> T getFragment(Class<T> tClass);

    public abstract void add(Fragment fragment, int containerViewId);

    public abstract void add(Fragment fragment, int containerViewId, boolean isAddToBackStack);

    public abstract void add(Fragment fragment, int containerViewId, boolean isAddToBackStack, Bundle data, Object opts);

    public abstract void addList(List<Fragment> fragments, int containerViewId);

    public abstract void addList(List<Fragment> fragments, int containerViewId, Bundle data, Object opts);

    public abstract void replace(Fragment fragment, int containerViewId, Bundle data, Object opts);

    public abstract void remove(Fragment fragment);

    public abstract void show(Fragment fragment);

    public abstract void showFragment(Class<?> tClass);

    public abstract void showFragment(Class<?> tClass, Bundle data, Object opt);

    public abstract void show(Fragment fragment, Bundle data, Object opt);

    public abstract void hide(Fragment fragment);

    public abstract void hide(Class<?> tClass);

    public abstract void removeAll();

    public abstract void destroy();

    public abstract androidx.fragment.app.FragmentManager getV4FragmentManager();

    protected <T extends Fragment> T getExistFragment(Class<T> tClass, androidx.fragment.app.FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Matches the exact class, so an instance of a subclass of tClass is skipped. The
            // first match wins, the equality makes the cast hold, and null is returned when
            // nothing matches.
            if (fragment.getClass() == tClass)
                return (T) fragment;
        }
        return null;
    }
}
