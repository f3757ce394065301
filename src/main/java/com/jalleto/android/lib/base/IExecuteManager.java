/*
 * Contract for starting activities, optionally with a result callback, and for checking
 * permissions. BaseActivity implements it itself and BaseFragment through an inner object;
 * getFragment tells the caller which of the two it holds.
 */
package com.jalleto.android.lib.base;

import android.content.Context;
import android.content.Intent;

import com.jalleto.android.lib.base.permission.OnCheckPermissionListener;

/**
 * 页面执行管理：由Activity或Fragment提供，用于启动页面并接收返回结果、检查权限
 */
public interface IExecuteManager {

    void startActivity(Intent intent);

    /** 启动页面，返回结果交给回调 */
    void startActivity(Intent intent, OnActivityResult onActivityResult);

    BaseActivity getActivity();

    /** 由Fragment提供时为该Fragment，否则为null */
    BaseFragment getFragment();

    Context getApplicationContext();

    void checkPermission(OnCheckPermissionListener listener, String... permissions);

    /**
     * 页面返回结果回调
     */
    interface OnActivityResult {
        void onActivityResult(int resultCode, Intent data);
    }
}
