/*
 * Lays out a horizontal row of buttons made by an ActionBarAdapter. setAdapter registers an
 * observer so that each data change rebuilds the row through resetAdapter. resetAdapter asks the
 * adapter for every view, routes clicks, focus changes and keys back to it, and passes focus
 * changes on to the registered FocusChangeListeners. After each rebuild the last button's
 * right-focus target is set again from the stored choice, and the adapter is then told the rebuild
 * is done.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The row of action bar buttons; the adapter makes each button and handles its clicks, focus and
 * keys.
 */
public class ActionBarLayout extends LinearLayout {

    /** Hears the adapter's data change. */
    public static abstract class AdapterDataObserver {
        /**
         * Both callbacks do nothing by default, so an observer overrides only what it needs.
         */
        public void onChanged() {
        }

        public void onAfterChanged() {
        }
    }

    public static class AdapterDataObservable extends Observable<AdapterDataObserver> {
        public boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        public void notifyChanged() {
            // Walking from the end lets an observer unregister itself during its callback without
            // skipping another one.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public void notifyAfterChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onAfterChanged();
            }
        }
    }

    /**
     * The copy-on-write list lets a listener add or remove listeners while a focus change is being
     * passed on.
     */
    private final List<FocusChangeListener> mFocusListeners = new CopyOnWriteArrayList<FocusChangeListener>();
    /**
     * Only onChanged is overridden: a data change rebuilds the whole row.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            resetAdapter();
        }
    };
    private ActionBarAdapter mAdapter;
    /**
     * View.NO_ID leaves the right key from the last button to the default focus search.
     */
    private int mLastFocusRightViewId = View.NO_ID;
    private boolean mLastFocusHimself;

    public ActionBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public ActionBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ActionBarAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops the old adapter's changes from rebuilding this layout.
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
        }
        resetAdapter();
    }

    /** Makes the buttons again from the adapter. */
    public void resetAdapter() {
        // Clearing first also leaves the row empty when the adapter is null.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            // getView gets null as its convert view, so every rebuild makes all buttons anew.
            final View child = mAdapter.getView(i, null, this);
            // Every button is made focusable so key navigation can reach it.
            child.setFocusable(true);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onClick(v, position);
                }
            });
            child.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mAdapter.onChildFocusChanged(v, hasFocus);
                    for (FocusChangeListener listener : mFocusListeners) {
                        listener.onFocusChanged(v, hasFocus);
                    }
                }
            });
            addView(child);
        }
        // New children carry none of the earlier focus setting, so it is applied again after each
        // rebuild, before the adapter hears that the rebuild is done.
        applyLastFocusRight();
        mAdapter.notifyAfterDataSetChanged();
    }

    /** Right from the last button goes to this view. */
    public void setLastFocusRightViewId(int viewId) {
        mLastFocusRightViewId = viewId;
        // Choosing a target cancels staying on the last button.
        mLastFocusHimself = false;
        applyLastFocusRight();
    }

    /** Right from the last button stays on it. */
    public void setLastFocusHimself() {
        mLastFocusHimself = true;
        applyLastFocusRight();
    }

    private void applyLastFocusRight() {
        if (getChildCount() == 0) {
            return;
        }
        View last = getChildAt(getChildCount() - 1);
        if (mLastFocusHimself) {
            if (last.getId() == View.NO_ID) {
                // nextFocusRightId needs an id, so a button without one gets a generated id before
                // it points at itself.
                last.setId(View.generateViewId());
            }
            last.setNextFocusRightId(last.getId());
        } else {
            last.setNextFocusRightId(mLastFocusRightViewId);
        }
    }

    public void addActionBarFocusChangeListener(FocusChangeListener listener) {
        // null and duplicates are ignored, so each listener hears a focus change once.
        if (listener != null && !mFocusListeners.contains(listener)) {
            mFocusListeners.add(listener);
        }
    }

    public void removeActionBarFocusChangeListener(FocusChangeListener listener) {
        mFocusListeners.remove(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The adapter sees every key first; when it returns true the event is consumed and the
        // children never see it.
        if (mAdapter != null && mAdapter.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
