/*
 * Base activity that sends Handler messages to an overridable method and runs ActionIntents
 * through its own ActionExecutor. It also keeps the most recent new-version info for a download
 * shortcut. onDestroy drops pending messages and cancels the running action before the superclass
 * tears down. The version info is static, so every GActivity sees whatever any of them last stored
 * through onNewVersionProcess.
 */
package com.jalleto.android.lib.jalleto;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalleto.android.frame.device.GApplicationInfo;
import com.jalleto.android.lib.base.BaseActivity;
import com.jalleto.android.lib.base.action.ActionExecutor;
import com.jalleto.android.lib.base.action.ActionIntent;

/**
 * 框架Activity：动作执行（{@link ActionIntent}）、消息处理与版本更新
 */
public abstract class GActivity extends BaseActivity {

    /** 最近一次得到的新版本信息 */
    private static GApplicationInfo lastVersionInfo;

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread; it is public so
     * other components can post to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            GActivity.this.handleMessage(msg);
        }
    };

    private final ActionExecutor actionExecutor = new ActionExecutor(this);

    /** 处理{@link #handler}的消息 */
    public void handleMessage(Message msg) {
    }

    /** 执行动作（总是重新开始） */
    public void executeIntent(ActionIntent intent) {
        executeIntent(ActionExecutor.MODE_NEW, intent);
    }

    /**
     * 执行动作
     *
     * @param mode {@link ActionExecutor#MODE_NEW}、{@link ActionExecutor#MODE_RESUME}
     */
    public void executeIntent(int mode, ActionIntent intent) {
        actionExecutor.execute(mContext, mode, intent);
    }

    /** 取消当前插拔式动作 */
    public void cancelCurrentIntent() {
        actionExecutor.cancel();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so nothing is delivered to a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        actionExecutor.cancel();
        super.onDestroy();
    }

    /**
     * 发现新版本时调用
     *
     * @return true-已处理
     */
    public boolean onNewVersionProcess(GApplicationInfo applicationInfo) {
        // Overrides should call super so goToDownloadPage can still find the download URL;
        // returning false reports the update as unhandled.
        lastVersionInfo = applicationInfo;
        return false;
    }

    public GApplicationInfo getLastVersionInfo() {
        return lastVersionInfo;
    }

    /**
     * 打开安装包下载页（有下载地址时打开该地址，否则打开应用市场）
     *
     * @param isFinish 打开后是否关闭本页面
     */
    public void goToDownloadPage(String packageName, boolean isFinish) {
        GApplicationInfo info = lastVersionInfo;
        // With no stored info or an empty download URL, the market details URI is built from
        // packageName instead.
        String url = info != null && !TextUtils.isEmpty(info.getDownloadUrl())
                ? info.getDownloadUrl() : "market://details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can handle the URI, startActivity throws; the exception is only printed, and
        // finish still runs when isFinish is true.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFinish)
            finish();
    }
}
