// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a future whose done listeners run on the main thread.
package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ListenableFuture<V> extends FutureTask<V> {
    private final List<Runnable> doneListeners = new ArrayList<>();

    private ListenableFuture(Callable<V> callable) {
        super(callable);
    }

    /** Runs the work in the background. */
    public static <V> ListenableFuture<V> submit(Callable<V> callable) {
        ListenableFuture<V> future = new ListenableFuture<>(callable);
        AbstractLoadable.EXECUTOR.execute(future);
        return future;
    }

    /** Already done with the given value. */
    public static <V> ListenableFuture<V> completed(V value) {
        ListenableFuture<V> future = new ListenableFuture<>(() -> value);
        future.run();
        return future;
    }

    public void addDoneListener(Runnable listener) {
        synchronized (doneListeners) {
            if (!isDone()) {
                doneListeners.add(listener);
                return;
            }
        }
        AbstractLoadable.postToMain(listener);
    }

    @Override
    protected void done() {
        final List<Runnable> listeners;
        synchronized (doneListeners) {
            listeners = new ArrayList<>(doneListeners);
            doneListeners.clear();
        }
        if (!listeners.isEmpty()) {
            AbstractLoadable.postToMain(() -> {
                for (Runnable listener : listeners) {
                    listener.run();
                }
            });
        }
    }
}
