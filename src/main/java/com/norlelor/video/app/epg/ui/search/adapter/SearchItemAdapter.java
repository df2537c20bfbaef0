package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;

/**
 * Adapter for Search.
 */
public abstract class SearchItemAdapter<T> extends AbsGridAdapter<T> {

    /**
     * Only passes the context to AbsGridAdapter; adds no behaviour of its own.
     */
    public SearchItemAdapter(Context context) {
        super(context);
    }
}
