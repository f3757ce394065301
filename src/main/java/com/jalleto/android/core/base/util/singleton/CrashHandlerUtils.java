/*
 * Installs itself as the default uncaught exception handler for all threads. Each crash goes first
 * to an optional listener, then to a crash file named by the current day under the app log folder,
 * then to the handler that was installed before. The context and listener live in the singleton,
 * so a later init replaces them.
 */
package com.jalleto.android.core.base.util.singleton;

import android.content.Context;
import android.util.Log;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.FileUtils;

import java.io.File;

/**
 * 全局未捕获异常处理：先交给监听，未处理时写入日志目录再交给系统默认处理
 */
public final class CrashHandlerUtils implements Thread.UncaughtExceptionHandler {

    private static final CrashHandlerUtils INSTANCE = new CrashHandlerUtils();

    private Context context;
    private OnCaughtExceptionListener listener;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandlerUtils() {
    }

    public static CrashHandlerUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OnCaughtExceptionListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        // Keeps a repeated init from saving this instance as its own predecessor, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (listener != null && listener.onCaughtException(e)) {
            // Returning here skips both the crash file and the previous handler, so the listener
            // alone decides what happens to the thread and the process.
            return;
        }
        if (context != null) {
            File file = new File(AppPath.getAppLogFolder(context), "crash_" + DateUtils.getStringByFormat("yyyy-MM-dd") + ".txt");
            FileUtils.writeFileFromString(file, DateUtils.getStringByFormat(DateUtils.dateFormatYMDHMS) + "\n"
                    + Log.getStackTraceString(e) + "\n", true);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }

    public interface OnCaughtExceptionListener {
        /**
         * @return true表示已处理，不再交给系统
         */
        boolean onCaughtException(Throwable e);
    }
}
