/*
 * Defers layout inflation. load() only queues a request; finish() snapshots the queue and posts
 * one main-thread task per request. Each task inflates its layout against the given parent and
 * hands the view to the callback. A generation counter, bumped by clear(), lets tasks posted
 * earlier see that they were cancelled. The queue and the counter are guarded by the instance
 * lock, so requests may be queued from any thread.
 */
package com.norlelor.video.app.albumdetail.ui.inflate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates layouts ahead of need. Requests collected between clear() and finish() are inflated
 * one by one on the main thread after finish(), each handed to its callback.
 */
public class ViewLoader {
    private final LayoutInflater inflater;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Request> pending = new ArrayList<Request>();
    /**
     * Each clear() increments this, and a posted task inflates only if the value still equals the
     * one finish() saw. Example: finish() posts three tasks at 4, clear() makes it 5, and any of
     * those tasks not yet run return without inflating.
     */
    private int generation;

    public interface ViewLoadCallback {
        void onLoaded(View view, int resId, ViewGroup parent);
    }

    private static class Request {
        final int resId;
        final ViewGroup parent;
        final ViewLoadCallback callback;

        Request(int resId, ViewGroup parent, ViewLoadCallback callback) {
            this.resId = resId;
            this.parent = parent;
            this.callback = callback;
        }
    }

    public ViewLoader(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Drops the requests not inflated yet.
     */
    public synchronized void clear() {
        pending.clear();
        generation++;
    }

    public synchronized void load(int resId, ViewGroup parent, ViewLoadCallback callback) {
        pending.add(new Request(resId, parent, callback));
    }

    /**
     * Starts inflating the collected requests.
     */
    public synchronized void finish() {
        final List<Request> requests = new ArrayList<Request>(pending);
        pending.clear();
        final int started = generation;
        for (final Request request : requests) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (ViewLoader.this) {
                        // The check is made once, before inflating, so a clear() that lands after
                        // it does not stop this request.
                        if (started != generation) {
                            return;
                        }
                    }
                    // attachToRoot is false: the parent only supplies layout params, so adding the
                    // view is left to the callback.
                    View view = inflater.inflate(request.resId, request.parent, false);
                    request.callback.onLoaded(view, request.resId, request.parent);
                }
            });
        }
    }
}
