/*
 * Registers itself with AlbumPlayerCounter for its lifetime and forwards each lifecycle step,
 * activity result and key to a DetailView built without feature switches or a screen-mode
 * listener.
 */
package com.norlelor.video.app.albumdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.app.albumdetail.ui.DetailView;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;

/**
 * The album detail page as a screen of its own. It is opened with the album ("albumInfo") and the
 * page kind ("detail_type"); the page itself (DetailView) fills the screen, and the activity hands
 * it its lifecycle, results and keys.
 */
@Route(path = "/detail/main")
public class AlbumDetailActivity extends QMultiScreenActivity {
    private DetailView detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view is built and unregistered in onDestroy, so the counter covers
        // this page's whole life between the two.
        AlbumPlayerCounter.getInstance().register(this);
        // Passes null for both the feature switches and the screen-mode listener, unlike the
        // embedded page that AlbumDetailFactoryImpl builds.
        detailView = new DetailView(this, null, null);
        detailView.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        detailView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailView.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down the view pauses and stops before the superclass does, the reverse of
        // start and resume, where the superclass runs first.
        detailView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        detailView.onStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        detailView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The detail view sees each key first; only keys it does not consume reach the normal
        // activity dispatch.
        return detailView.onKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before this page leaves the counter and before the superclass
        // teardown.
        detailView.onDestroy();
        AlbumPlayerCounter.getInstance().unregister(this);
        super.onDestroy();
    }
}
