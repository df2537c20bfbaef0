package com.norlelor.video.app.epg.home.base;

import android.app.Activity;

import com.norlelor.video.app.epg.home.BaseHomeProxy;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live.OprLiveScreenMode;

/**
 * Contract a home tab page exposes to its host: lifecycle (pause, resume, release), playback,
 * live-screen mode, and loading and error overlays.
 */
public interface HomePageController {
    void clearState();

    Activity getActivity();

    HomeTabPage getComponent();

    BaseHomeProxy getHomeHolder();

    OprLiveScreenMode getLiveScreenMode();

    String getPageTag();

    boolean isHomeShowing();

    boolean isLiveScreenShown();

    boolean isLoading();

    void pauseHome();

    void refreshData();

    void releaseResources();

    void resumeHome();

    void setLiveScreenMode(OprLiveScreenMode oprLiveScreenMode);

    void startPlayback();

    void stopPlayback();

    void updateLiveScreen();

    void hideError();

    void hideLoading();
}
