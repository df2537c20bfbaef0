/*
 * Each create call builds a new DetailView from the caller's activity, feature switches and
 * screen-mode listener.
 */
package com.norlelor.video.app.albumdetail.factory;

import android.app.Activity;

import com.norlelor.video.app.albumdetail.ui.DetailView;
import com.norlelor.video.lib.share.albumdetail.api.view.AlbumDetailView;
import com.norlelor.video.lib.share.albumdetail.api.view.FeatureSwitches;
import com.norlelor.video.lib.share.albumdetail.api.view.ScreenModeListener;
import com.norlelor.video.lib.share.page.detail.factory.AlbumDetailFactory;

/**
 * Makes the album detail page that another page (the home's detail tab) shows inside itself.
 */
public class AlbumDetailFactoryImpl implements AlbumDetailFactory {
    /**
     * Unlike AlbumDetailActivity, which passes null for both, the embedding page supplies its own
     * switches and listener, and they reach the page unchanged.
     */
    @Override
    public AlbumDetailView create(Activity activity, FeatureSwitches featureSwitches, ScreenModeListener screenModeListener) {
        return new DetailView(activity, featureSwitches, screenModeListener);
    }
}
