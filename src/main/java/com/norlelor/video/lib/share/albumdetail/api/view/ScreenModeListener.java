/*
 * The callback side of the embedding. The detail asks the page through the boolean queries and
 * reports to it through the on-methods. inflateDetailView and setDetailView leave the page in
 * charge of the views the detail fills.
 */
package com.norlelor.video.lib.share.albumdetail.api.view;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.multiscreen.MultiScreenListener;

/**
 * The page embedding an album detail view, as the detail view talks to it: what the page
 * allows, the views it gives the detail to fill, and the detail's events (video switched,
 * screen mode changed, scrolling...).
 */
public interface ScreenModeListener {
    /** Whether the detail may switch to full screen now. */
    boolean isSwitchingAllowed();

    /** Whether the page can show view now (it is the page's current one). */
    boolean canDisplay(View view);

    /** Whether the page's tab (holding the detail) is usable. */
    boolean isTabEnabled();

    /** The page the detail's pingbacks are sent as. */
    void onPingbackPage(PingbackPage page);

    /** The detail now shows album. */
    void onVideoSwitched(Album album);

    /** The player's screen mode changed (isBack: by returning from full screen). */
    void onScreenModeChanged(ScreenMode screenMode, boolean isBack);

    /**
     * The detail's video surface was released.
     */
    void onSurfaceReleased();

    /** The detail put the focus back to its start. */
    void onFocusReset();

    /** The detail's list scrolled (state: the list's scroll state). */
    void onScrollChanged(ViewGroup viewGroup, int state);

    /** Inflates the layout into the page's detail frame; the view the detail lives in. */
    View inflateDetailView(int layoutId);

    /** Shows view as the detail's content. */
    void setDetailView(View view);

    /**
     * Lets the detail tell a closing page apart from one that is only hidden.
     */
    boolean isActivityFinishing();

    /**
     * Multi-screen changes are passed on with the listener that describes the new state.
     */
    void onMultiScreenChanged(MultiScreenListener screenState);
}
