/*
 * Runs a DoInBackground task on a shared cached thread pool and delivers its callbacks on the main
 * thread. Every overload ends in the six-argument doInThread. On the main thread it calls the
 * pre-execute hook, attaches the progress listener to the task and submits the work; the result,
 * or the wrapped failure, is then posted back through the main-looper Handler. Any callback may be
 * null and is then skipped.
 */
package com.jalleto.android.core.base.util.thread;

import android.os.Handler;
import android.os.Looper;

import com.jalleto.android.core.base.util.LogUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行工具：任务在线程池中执行，前置、进度和结果回调在主线程执行
 */
public final class ThreadRunUtils {

    private static final String TAG = "ThreadRunUtils";
    /**
     * A cached pool starts a thread whenever none is idle, so a task never waits in a queue, but
     * the number of threads has no bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadRunUtils() {
    }

    public static <P, Pr, R> void doInThread(DoInBackground<P, Pr, R> background) {
        doInThread(null, background, null, null, null);
    }

    public static <P, Pr, R> void doInThread(DoInBackground<P, Pr, R> background, OnResultOK<? super R> resultOK) {
        doInThread(null, background, null, resultOK, null);
    }

    public static <P, Pr, R> void doInThread(DoInBackground<P, Pr, R> background, OnResultOK<? super R> resultOK, OnResultError resultError) {
        doInThread(null, background, null, resultOK, resultError);
    }

    public static <R> void doInThread(final Callable<R> background, OnResultOK<? super R> resultOK, OnResultError resultError) {
        doInThread(null, new DoInBackground<Void, Void, R>() {
            @Override
            public R doInBackground(Void... params) throws Exception {
                return background.call();
            }
        }, null, resultOK, resultError);
    }

    @SafeVarargs
    public static <P, Pr, R> void doInThread(final OnPreExecute preExecute, final DoInBackground<P, Pr, R> background,
                                             final OnProgressUpdate<Pr> progressUpdate, final OnResultOK<? super R> resultOK,
                                             final OnResultError resultError, final P... params) {
        // Through runOnMain, preExecute runs before doInThread returns when called from the main
        // thread, and only after the already queued main-thread work when called from another
        // thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (preExecute != null) {
                    preExecute.onPreExecute();
                }
                // The listener is stored on the task object itself, so two overlapping runs of one
                // task instance both report progress to whichever listener was set last.
                background.progressUpdate = progressUpdate;
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty array, which the shorter overloads always produce, is
                            // replaced by emptyParams; a non-empty one is passed on exactly as the
                            // caller built it.
                            final R result = background.doInBackground(params.length > 0 ? params : emptyParams(background));
                            // Progress runnables posted by publishProgress during doInBackground
                            // are queued ahead of this one, so the listener sees every progress
                            // value before onResultOK.
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultOK != null) {
                                        resultOK.onResultOK(result);
                                    }
                                }
                            });
                        } catch (Throwable t) {
                            // Catching Throwable also covers Errors, which are wrapped so that
                            // OnResultError always receives an Exception.
                            final Exception e = t instanceof Exception ? (Exception) t : new RuntimeException(t);
                            LogUtils.e(TAG, String.valueOf(e.getMessage()), e);
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultError != null) {
                                        resultError.onResultError(e);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /** 无参数时按子类声明的参数类型建空数组（泛型可变参数擦除为 Object[]，子类桥接方法会强转） */
    @SuppressWarnings("unchecked")
    private static <P> P[] emptyParams(DoInBackground<P, ?, ?> background) {
        // Walks from the task's class up toward DoInBackground, because the override may be
        // declared in an intermediate subclass; for an anonymous DoInBackground<Void, Void, R> the
        // first class declares doInBackground(Void[]) and the result is new Void[0].
        for (Class<?> c = background.getClass(); c != null && c != DoInBackground.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("doInBackground") && !m.isBridge() && m.getParameterTypes().length == 1) {
                    return (P[]) Array.newInstance(m.getParameterTypes()[0].getComponentType(), 0);
                }
            }
        }
        return (P[]) new Object[0];
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * 后台任务
     */
    public abstract static class DoInBackground<Params, Progress, Result> {

        /**
         * Written on the main thread when a run starts and read on the worker in publishProgress;
         * volatile makes the new value visible across those threads.
         */
        private volatile OnProgressUpdate<Progress> progressUpdate;

        @SuppressWarnings("unchecked")
        public abstract Result doInBackground(Params... params) throws Exception;

        /**
         * 在后台任务中调用，进度在主线程回调OnProgressUpdate
         */
        @SafeVarargs
        protected final void publishProgress(final Progress... values) {
            // Copied into a local so the posted runnable uses the listener current at publish
            // time, even if a later run replaces it.
            final OnProgressUpdate<Progress> listener = progressUpdate;
            if (listener != null) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressUpdate(values);
                    }
                });
            }
        }
    }

    public interface OnPreExecute {
        void onPreExecute();
    }

    public interface OnProgressUpdate<Progress> {
        @SuppressWarnings("unchecked")
        void onProgressUpdate(Progress... values);
    }

    public interface OnResultOK<Result> {
        void onResultOK(Result result);
    }

    public interface OnResultError {
        void onResultError(Exception e);
    }

    /**
     * 成功回调（结果不关心类型）
     */
    public interface CallBack extends OnResultOK<Object> {
    }

    /**
     * 异常回调
     */
    public interface ExceptionHandler extends OnResultError {
    }
}
