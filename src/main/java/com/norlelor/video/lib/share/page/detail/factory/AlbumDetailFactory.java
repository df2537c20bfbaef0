/*
 * One create call builds the embedded view from the hosting activity, the switches for its
 * features, and a listener for screen mode changes.
 */
package com.norlelor.video.lib.share.page.detail.factory;

import android.app.Activity;

import com.norlelor.video.lib.share.albumdetail.api.view.AlbumDetailView;
import com.norlelor.video.lib.share.albumdetail.api.view.FeatureSwitches;
import com.norlelor.video.lib.share.albumdetail.api.view.ScreenModeListener;

/** Makes the album detail page that another page shows inside itself. */
public interface AlbumDetailFactory {
    AlbumDetailView create(Activity activity, FeatureSwitches featureSwitches, ScreenModeListener screenModeListener);
}
