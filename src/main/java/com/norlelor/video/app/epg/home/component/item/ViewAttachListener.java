package com.norlelor.video.app.epg.home.component.item;

import android.view.ViewGroup;

/**
 * Told when the view at a position attaches to or detaches from its parent.
 */
public interface ViewAttachListener {
    void onViewAttached(ViewGroup parent, int position);

    void onViewDetached(ViewGroup parent, int position);
}
