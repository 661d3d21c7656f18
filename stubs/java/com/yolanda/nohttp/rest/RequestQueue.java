/*
 * Stand-in for the NoHttp library (com.yolanda.nohttp.rest): the queue that carries requests out
 * on a pool of worker threads and calls the listener back on the main thread. For each request a
 * worker posts onStart before any network I/O, then exactly one of onSucceed/onFailed, then
 * onFinish. Queued requests outlive the activity that added them: stop() only refuses new ones.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    private static final String TAG = "NoHttp";
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private final List<Future<?>> pending = new ArrayList<Future<?>>();

    public RequestQueue(int threadSize) {
        executor = Executors.newFixedThreadPool(threadSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NoHttp-worker-" + THREAD_COUNT.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Queues a request; what is handed back unchanged to every callback. Callable from any thread,
     * also from inside a callback.
     */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = request.execute();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.getException() == null) {
                                listener.onSucceed(what, response);
                            } else {
                                listener.onFailed(what, response);
                            }
                        } finally {
                            listener.onFinish(what);
                        }
                    }
                });
            }
        };
        synchronized (pending) {
            for (Iterator<Future<?>> it = pending.iterator(); it.hasNext(); ) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            try {
                pending.add(executor.submit(work));
            } catch (RejectedExecutionException e) {
                Log.w(TAG, "queue stopped, request not sent: what=" + what);
            }
        }
    }

    /** Drops the requests no worker has taken up yet; they get no callback at all. */
    public void cancelAll() {
        synchronized (pending) {
            for (Future<?> future : pending) {
                future.cancel(false);
            }
            pending.clear();
        }
    }

    /** Takes no new requests; those already queued still run and call back. */
    public void stop() {
        executor.shutdown();
    }
}
