package com.norlelor.video.app.epg.home.component.policy;

import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;

public class ScrollPolicy extends UserActionPolicy {
    private ScrollListener listener;

    public interface ScrollListener {
        void onStart();

        void onStop();
    }

    public ScrollPolicy(ScrollListener scrollListener) {
        this.listener = scrollListener;
    }

    /**
     * Base handling runs before the listener. A null listener is allowed, and then only the base
     * behavior runs; onScrollStop works the same way.
     */
    @Override
    public void onScrollStart(ViewGroup parent) {
        super.onScrollStart(parent);
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        super.onScrollStop(parent);
        if (this.listener != null) {
            this.listener.onStop();
        }
    }
}
