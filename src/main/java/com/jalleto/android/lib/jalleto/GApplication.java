/*
 * Base application whose onCreate runs four steps in order. It publishes itself as the global
 * context in AppData and records whether the build is debuggable. It installs the crash handler
 * only when the subclass implements the listener interface, then caches the subclass config.
 */
package com.jalleto.android.lib.jalleto;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.ProcessUtils;
import com.jalleto.android.core.base.util.singleton.CrashHandlerUtils;
import com.jalleto.android.lib.base.BaseAppConfig;

/**
 * 框架Application：初始化全局上下文（AppData）、崩溃处理，并提供应用配置
 */
public abstract class GApplication extends Application {

    protected Context mContext;

    private BaseAppConfig appConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        AppData.setContext(this);
        // FLAG_DEBUGGABLE is one bit of the flags mask, hence the AND test against zero.
        AppData.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (this instanceof CrashHandlerUtils.OnCaughtExceptionListener)
            CrashHandlerUtils.getInstance().init(this, (CrashHandlerUtils.OnCaughtExceptionListener) this);
        // Called after AppData.setContext, so an implementation can already use the global
        // context.
        appConfig = getAppConfig();
    }

    /** 是否运行在应用主进程中（进程名未知时视为主进程） */
    public boolean isCurrentProcess() {
        String processName = ProcessUtils.getProcessName(this, Process.myPid());
        return processName == null || processName.equals(getPackageName());
    }

    /** 应用配置 */
    public abstract BaseAppConfig getAppConfig();

    /** 设备注册方式 */
    public RegisterType getRegisterConfig() {
        return RegisterType.NONE;
    }
}
