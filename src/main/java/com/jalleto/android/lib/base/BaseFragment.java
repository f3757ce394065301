/*
 * Base fragment that adds show and hide callbacks, a one-time status bar height callback under an
 * immersive host, and launch and permission helpers exposed as an IExecuteManager. dispatchShow
 * calls onShow at once when the view exists, or otherwise parks its arguments until onStart.
 * Launches use the code counter of BaseActivity and are matched in this fragment's
 * onActivityResult.
 */
package com.jalleto.android.lib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalleto.android.lib.base.permission.OnCheckPermissionListener;

/**
 * 框架基础Fragment：显示/隐藏回调（由{@link com.jalleto.android.lib.base.fragment.FragmentManager}驱动）、
 * 沉浸式布局、带回调的页面跳转与权限检查
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    private final SparseArray<IExecuteManager.OnActivityResult> resultMap = new SparseArray<>();

    private boolean hasShown = false;

    /**
     * Holds {data, obj, isFirst} for a show that arrived before the view existed; only the latest
     * such show is kept.
     */
    private Object[] pendingShow;

    private final IExecuteManager executeManager = new IExecuteManager() {
        @Override
        public void startActivity(Intent intent) {
            BaseFragment.this.startActivity(intent);
        }

        @Override
        public void startActivity(Intent intent, OnActivityResult onActivityResult) {
            int requestCode = BaseActivity.nextRequestCode();
            resultMap.put(requestCode, onActivityResult);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public BaseActivity getActivity() {
            return (BaseActivity) BaseFragment.this.getActivity();
        }

        @Override
        public BaseFragment getFragment() {
            return BaseFragment.this;
        }

        @Override
        public Context getApplicationContext() {
            // mContext is set in onAttach, so this needs the fragment to have been attached.
            return mContext.getApplicationContext();
        }

        @Override
        public void checkPermission(OnCheckPermissionListener listener, String... permissions) {
            BaseFragment.this.checkPermission(listener, permissions);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is registered only when the host is a BaseActivity using immersive layout;
        // other hosts never call immersionLayoutInit.
        final BaseActivity activity = getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
        if (activity != null && activity.isImmersionLayout()) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the height is
                    // delivered once per created view, and it is skipped if the view is already
                    // gone.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (getView() != null) {
                        immersionLayoutInit(activity.getStatusBarHeight());
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pending data is cleared before onShow runs, so a dispatchShow or dispatchHide made
        // inside onShow is not undone.
        if (pendingShow != null) {
            Object[] show = pendingShow;
            pendingShow = null;
            hasShown = true;
            onShow((Bundle) show[0], show[1], (Boolean) show[2]);
        }
    }

    public IExecuteManager getExecuteIntent() {
        return executeManager;
    }

    /**
     * Requires the host to be a BaseActivity and the fragment to be attached; otherwise the cast
     * or requireActivity throws.
     */
    public void checkPermission(OnCheckPermissionListener listener, String... permissions) {
        ((BaseActivity) requireActivity()).checkPermission(listener, permissions);
    }

    /** 宿主为沉浸式布局时调用（界面布局完成后） */
    public void immersionLayoutInit(int statusBarHeight) {
    }

    /**
     * 被显示时调用
     *
     * @param data    显示携带数据
     * @param obj     显示携带对象
     * @param isFirst 是否第一次显示
     */
    public void onShow(Bundle data, Object obj, boolean isFirst) {
    }

    /** 被隐藏时调用 */
    public void onHide() {
    }

    /** 显示：视图未创建时延迟到onStart回调{@link #onShow} */
    public void dispatchShow(Bundle data, Object obj) {
        // isFirst is fixed at dispatch time, so two shows before the view exists both record true,
        // and the later one replaces the first.
        boolean isFirst = !hasShown;
        if (getView() != null && isAdded()) {
            hasShown = true;
            pendingShow = null;
            onShow(data, obj, isFirst);
        } else {
            pendingShow = new Object[]{data, obj, isFirst};
        }
    }

    /** 隐藏：回调{@link #onHide} */
    public void dispatchHide() {
        pendingShow = null;
        // Any pending show is discarded. onHide fires only after some onShow and while the view
        // exists, and hasShown stays true, so later shows pass isFirst false.
        if (hasShown && getView() != null) {
            onHide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IExecuteManager.OnActivityResult onActivityResult = resultMap.get(requestCode);
        if (onActivityResult != null) {
            resultMap.remove(requestCode);
            onActivityResult.onActivityResult(resultCode, data);
        }
    }
}
