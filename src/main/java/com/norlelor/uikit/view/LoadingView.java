/*
 * A non-focusable FrameLayout that shows either an inflated layout or an indeterminate
 * ProgressBar. onBind chooses between them from the presenter's loading resource and remembers the
 * resource it last showed.
 */
package com.norlelor.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norlelor.uikit.contract.LoadingContract;

/**
 * The view of the loading item: the layout the item names (Page.addDefaultLoading), or a
 * centred progress indicator when it names none. The layout is inflated again only when the
 * item's resource changes.
 */
public class LoadingView extends FrameLayout implements IViewLifecycle<LoadingContract.Presenter> {
    /**
     * Integer.MIN_VALUE matches neither a resource nor -1, so the first bind always builds
     * content.
     */
    private int mShownResource = Integer.MIN_VALUE;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }

    @Override
    public void onBind(LoadingContract.Presenter presenter) {
        int res = presenter != null ? presenter.getLoadingResource() : -1;
        if (res == mShownResource && getChildCount() > 0) {
            return;
        }
        removeAllViews();
        View content = null;
        // Both -1 and 0 mean no layout, and an inflate that throws also falls back to the progress
        // bar.
        if (res != -1 && res != 0) {
            try {
                content = LayoutInflater.from(getContext()).inflate(res, this, false);
            } catch (RuntimeException e) {
                content = null;
            }
        }
        if (content == null) {
            ProgressBar bar = new ProgressBar(getContext());
            bar.setIndeterminate(true);
            content = bar;
            // The progress bar is wrap-content and centred. An inflated layout keeps the layout
            // params read from its XML, since inflate got this view as parent with attach set to
            // false.
            addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            addView(content);
        }
        // Recorded even when inflation failed, so later binds with the same resource keep the
        // progress bar and do not inflate again.
        mShownResource = res;
    }

    @Override
    public void onUnbind(LoadingContract.Presenter presenter) {
    }

    @Override
    public void onShow(LoadingContract.Presenter presenter) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onHide(LoadingContract.Presenter presenter) {
    }
}
