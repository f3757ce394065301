package com.jalleto.android.lib.base.permission;

/**
 * 权限检查结果回调
 */
public interface OnCheckPermissionListener {

    /** 所有权限均已授予 */
    void permissionGranted();

    /** 有权限被拒绝 */
    void permissionDenied();
}
