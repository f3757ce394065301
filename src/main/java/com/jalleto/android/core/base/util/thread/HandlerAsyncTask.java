/*
 * Base class for tasks whose doInBackground runs on the ThreadRunUtils pool and whose result or
 * exception arrives on the main thread through onResultOK or onResultError, both of which do
 * nothing unless overridden.
 */
package com.jalleto.android.core.base.util.thread;

/**
 * 异步任务：后台执行doInBackground，主线程回调结果
 */
public abstract class HandlerAsyncTask<Params, Progress, Result> extends ThreadRunUtils.DoInBackground<Params, Progress, Result> {

    protected void onResultOK(Result result) {
    }

    protected void onResultError(Exception e) {
    }

    @SafeVarargs
    public final void execute(Params... params) {
        // No progress listener is passed, so a publishProgress call from doInBackground posts
        // nothing.
        ThreadRunUtils.doInThread(null, this, null, new ThreadRunUtils.OnResultOK<Result>() {
            @Override
            public void onResultOK(Result result) {
                HandlerAsyncTask.this.onResultOK(result);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                HandlerAsyncTask.this.onResultError(e);
            }
        }, params);
    }
}
