package com.norlelor.video.app.epg.ui.search.listener;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.SearchScrollView;
import com.norlelor.video.app.epg.ui.search.adapter.SearchGridAdapter;
import com.norlelor.video.app.epg.ui.search.cache.SearchScrollUtil;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Loads images for the attached grid items once layout first completes or scrolling settles, and
 * cancels a pending load as soon as a new scroll starts.
 */
public class SearchGridScrollPolicy extends ScrollListener implements View.OnAttachStateChangeListener, SearchScrollView.ScrollListener {
    private final BlocksView gridView;
    private int maxFocusPosition;
    private final SearchGridAdapter uiHandler;

    public SearchGridScrollPolicy(BlocksView gridView, SearchGridAdapter uiHandler) {
        // Both are required, because the updater and cancelScrollUpdate dereference them.
        if (gridView == null || uiHandler == null)
            throw new IllegalArgumentException("GridView, UiHandler or SearchGridAdapter is null.");

        this.gridView = gridView;
        this.uiHandler = uiHandler;
        // The scroll listener is set here only if the grid is scrollable. Otherwise it is set when
        // the grid attaches to a window.
        if (SearchScrollUtil.isScrollable(this.gridView))
            this.gridView.setOnScrollListener(this);
        // Removing before adding keeps this instance registered at most once.
        this.gridView.removeOnAttachStateChangeListener(this);
        this.gridView.addOnAttachStateChangeListener(this);
    }

    private void cancelScrollUpdate() {
        gridView.removeCallbacks(scrollStopUpdater);
        if (uiHandler != null)
            uiHandler.stopLoading();
    }

    // A zero delay runs the update ahead of other pending messages when a handler is available.
    private void postScrollUpdate(long delayOfMillis) {
        gridView.removeCallbacks(scrollStopUpdater);
        if (gridView.getHandler() != null && delayOfMillis == 0)
            gridView.getHandler().postAtFrontOfQueue(scrollStopUpdater);
        else
            gridView.postDelayed(scrollStopUpdater, delayOfMillis);
    }

    private final Runnable scrollStopUpdater = new Runnable() {
        @Override
        public void run() {
            if (gridView != null && uiHandler != null) {
                int firstPosition = gridView.getFirstAttachedPosition();
                int lastPosition = gridView.getLastAttachedPosition();
                for (int i = firstPosition; i <= lastPosition; i++) {
                    View itemView = gridView.getViewByPosition(i);
                    uiHandler.refreshImage(itemView);
                }
                int focus = gridView.getFocusPosition();
                if (focus > maxFocusPosition) {
                }
                // maxFocusPosition only grows. It holds the highest focus position seen when an
                // update ran.
                maxFocusPosition = Math.max(focus, maxFocusPosition);
            } else {
                LogUtils.i("SearchGridScrollPolicy", "onScrollStop GridView or Adapter is null.");
            }
        }
    };

    @Override
    public void onFirstLayout(ViewGroup parent) {
        super.onFirstLayout(parent);
        postScrollUpdate(0);
    }

    @Override
    public void onLayoutFinished(ViewGroup parent) {
        super.onLayoutFinished(parent);
        int row = uiHandler.getRowPosition(gridView.getLastAttachedPosition());
        int count = uiHandler.getTotalBlockCount();
        // Arrives in updateScrollState as scrollState 1, offset set to the row of the last
        // attached item, and endRow set to the total block count.
        updateScrollState(gridView, 1, row, count);
    }

    @Override
    public void onScroll(ViewGroup parent, int dx) {
        super.onScroll(parent, dx);
        int row = uiHandler.getRowPosition(gridView.getLastAttachedPosition());
        int count = uiHandler.getTotalBlockCount();
        updateScrollState(gridView, dx, row, count);
    }

    @Override
    public void onScrollFinished() {
        postScrollUpdate(0);
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        super.onScrollStart(parent);
        cancelScrollUpdate();
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        super.onScrollStop(parent);
        // The 100 ms delay lets a scroll that starts right away cancel this load in onScrollStart
        // before it runs.
        postScrollUpdate(100);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        gridView.setOnScrollListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // After detach no scroll events arrive and no pending load runs; attaching sets the
        // listener again.
        gridView.setOnScrollListener(null);
        gridView.removeCallbacks(scrollStopUpdater);
    }

    public void updateScrollState(View v, int scrollState, int offset, int endRow) {

    }
}
