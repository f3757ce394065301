/*
 * Base activity that handles transparent status bar layout, status bar icon color, result
 * callbacks for launched activities and runtime permission requests. Each launch or permission
 * request takes a code from a counter shared with BaseFragment and stores its callback under that
 * code in a SparseArray. onActivityResult or onRequestPermissionsResult then removes the entry and
 * invokes it at most once. Codes the page uses on its own find no entry and only reach super.
 */
package com.jalleto.android.lib.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架基础Activity：沉浸式状态栏、带回调的页面跳转（本身即{@link IExecuteManager}）与权限检查
 */
public abstract class BaseActivity extends AppCompatActivity implements IExecuteManager {

    /** 状态栏图标颜色 */
    public enum StatusBarStyle {
        BLACK, WHITE
    }

    /**
     * This counter is shared by every activity and by BaseFragment through nextRequestCode, so
     * codes stay distinct across pages until it wraps.
     */
    private static int requestCodeSeed = 0;

    protected Context mContext = this;

    private StatusBarStyle statusBarStyle = StatusBarStyle.WHITE;

    private final SparseArray<IExecuteManager.OnActivityResult> resultMap = new SparseArray<>();

    private final SparseArray<PermissionRequest> permissionMap = new SparseArray<>();

    /** 页面跳转与结果回调所用的请求码（不与页面自定义的小请求码冲突） */
    static synchronized int nextRequestCode() {
        // The seed cycles 1, 2 … 0xFFE and then 0, so codes run from 0x7000 to 0x7FFE. The first
        // call returns 0x7001, and 0x7000 appears only after a wrap.
        requestCodeSeed = (requestCodeSeed + 1) % 0x0FFF;
        return 0x7000 + requestCodeSeed;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The immersive flags are assigned outright, so they must be set before
        // applyStatusBarStyle, which ORs the light-status flag into the current flags; in the
        // other order the light-status flag would be wiped.
        if (isImmersionLayout()) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        applyStatusBarStyle(getStatusBarStyle());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isImmersionLayout()) {
            // Runs after onCreate and onStart, so views set up in a subclass's onCreate are
            // available; the height is 0 when the system dimension is missing.
            immersionLayoutInit(getStatusBarHeight());
        }
    }

    public IExecuteManager getExecuteIntent() {
        return this;
    }

    @Override
    public void startActivity(Intent intent, OnActivityResult onActivityResult) {
        int requestCode = nextRequestCode();
        resultMap.put(requestCode, onActivityResult);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    /** 是否沉浸式布局（内容延伸至状态栏下） */
    public boolean isImmersionLayout() {
        return false;
    }

    /** 沉浸式布局时调用，子类据状态栏高度调整标题栏 */
    public void immersionLayoutInit(int statusBarHeight) {
    }

    public StatusBarStyle getStatusBarStyle() {
        return statusBarStyle;
    }

    public void setStatusBarStyle(StatusBarStyle statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
        applyStatusBarStyle(statusBarStyle);
    }

    private void applyStatusBarStyle(StatusBarStyle style) {
        // Before API 23 the light-status flag does not exist, so the style is kept but not
        // applied, and a null style changes nothing.
        if (style == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // BLACK sets the light-status-bar flag, which asks for dark icons; WHITE clears it to get
        // light icons.
        if (style == StatusBarStyle.BLACK) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** 状态栏高度（像素） */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** 检查权限，未授予时申请，被拒绝时提示 */
    @Override
    public void checkPermission(OnCheckPermissionListener listener, String... permissions) {
        requestPermissions(listener, true, permissions);
    }

    /** 检查权限，被拒绝时不提示 */
    public void checkPermissionNoHint(OnCheckPermissionListener listener, String... permissions) {
        requestPermissions(listener, false, permissions);
    }

    private void requestPermissions(OnCheckPermissionListener listener, boolean isHint, String... permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        // When every permission is already granted, or none was passed, the listener is told at
        // once and no dialog appears.
        if (deniedList.isEmpty()) {
            listener.permissionGranted();
            return;
        }
        // Masking keeps permission codes in 0..255, e.g. 0x7123 becomes 0x23. This call also
        // advances the counter shared with launches.
        int requestCode = nextRequestCode() & 0xFF;
        permissionMap.put(requestCode, new PermissionRequest(listener, isHint));
        ActivityCompat.requestPermissions(this, deniedList.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest request = permissionMap.get(requestCode);
        // Codes not registered here, such as ones the page requested itself, are left to the page.
        if (request == null) {
            return;
        }
        permissionMap.remove(requestCode);
        // An empty result array, as when the request is interrupted, counts as a denial and shows
        // no toast.
        if (grantResults.length == 0) {
            request.listener.permissionDenied();
            return;
        }
        // One refused permission denies the whole request, and the toast appears only for requests
        // made through checkPermission.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (request.isHint) {
                    ToastUtils.showShortToast(mContext, "权限被拒绝，请在系统设置中开启");
                }
                request.listener.permissionDenied();
                return;
            }
        }
        request.listener.permissionGranted();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IExecuteManager.OnActivityResult onActivityResult = resultMap.get(requestCode);
        if (onActivityResult != null) {
            resultMap.remove(requestCode);
            onActivityResult.onActivityResult(resultCode, data);
        }
    }

    private static class PermissionRequest {
        final OnCheckPermissionListener listener;
        final boolean isHint;

        PermissionRequest(OnCheckPermissionListener listener, boolean isHint) {
            this.listener = listener;
            this.isHint = isHint;
        }
    }
}
