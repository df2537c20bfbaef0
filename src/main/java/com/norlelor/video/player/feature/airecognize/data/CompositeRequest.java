package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A request tree node. It reports to its parent only after it and all its sub requests have
 * finished, and only if it was not cancelled.
 */
public abstract class CompositeRequest {
    private final String tag;
    private CompositeRequest parent;
    protected AtomicBoolean cancelled;
    private List<CompositeRequest> finishedRequests;
    private AtomicBoolean finished;
    private List<CompositeRequest> subRequests;

    protected abstract void execute();

    public abstract int getType();

    protected abstract void onAllFinished(List<CompositeRequest> list);

    protected abstract void onCancel();

    public CompositeRequest() {
        this.tag = "AIRecognizeController_BaseRequest@" + Integer.toHexString(hashCode());
        this.cancelled = new AtomicBoolean(false);
        this.finished = new AtomicBoolean(false);
        this.subRequests = new ArrayList();
        this.finishedRequests = new ArrayList();
    }

    public CompositeRequest addSubRequests(CompositeRequest... subRequests) {
        if (subRequests != null) {
            for (CompositeRequest request : subRequests) {
                // The parent is set even when the request is already listed, so a request added to
                // two parents reports only to the last one.
                request.setParent(this);
                if (!this.subRequests.contains(request)) {
                    this.subRequests.add(request);
                }
            }
        }
        return this;
    }

    public void start() {
        // Calling start after this request has finished does nothing.
        if (!this.finished.get()) {
            execute();
        }
    }

    private void setParent(CompositeRequest parent) {
        this.parent = parent;
    }

    private void processFinished(CompositeRequest request) {
        List list = null;
        synchronized (this) {
            if (!this.finishedRequests.contains(request)) {
                this.finishedRequests.add(request);
            }
            LogUtils.i(this.tag, "processRequest all FinishedRequests size:", Integer.valueOf(this.finishedRequests.size()), ",sub zip request size:", Integer.valueOf(this.subRequests.size()), ",current finished  request:", request);
            // every sub request and this request itself have finished
            if (this.finishedRequests.size() > this.subRequests.size()) {
                list = new ArrayList(this.finishedRequests);
                if (!list.contains(this)) {
                    list.add(this);
                }
            }
        }
        // onAllFinished and the parent report run after this lock is released, so locks are never
        // nested up the tree.
        if (list != null) {
            onAllFinished(list);
            if (this.parent != null) {
                this.parent.onSubRequestFinished(this);
            }
        }
    }

    protected void onSubRequestFinished(CompositeRequest request) {
        if (!this.cancelled.get()) {
            processFinished(request);
        }
    }

    /**
     * The flag is set before onCancel, so any later own finish or sub report is ignored.
     */
    public void cancel() {
        this.cancelled.set(true);
        onCancel();
    }

    protected void notifyFinish() {
        LogUtils.i(this.tag, "notify Request finish");
        // compareAndSet counts this request's own finish only once, even if notifyFinish is called
        // again.
        if (!this.cancelled.get() && this.finished.compareAndSet(false, true)) {
            processFinished(this);
        }
    }

    public boolean isCancelled() {
        return this.cancelled.get();
    }
}
