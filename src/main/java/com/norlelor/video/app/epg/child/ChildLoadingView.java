package com.norlelor.video.app.epg.child;

import android.view.View;

import com.gitvfoxconn.video.R;

/**
 * Shows or hides the view_loading child of the given root; the root must contain that id.
 */
public class ChildLoadingView {

    private View rootView;
    private View loadingView;

    public ChildLoadingView(View rootView) {
        this.rootView = rootView;
        loadingView = this.rootView.findViewById(R.id.view_loading);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
