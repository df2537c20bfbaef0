package com.norlelor.video.app.epg.home.logo.presenter;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;

/**
 * Lifecycle hooks that the home screen forwards to its logo presenter.
 */
public interface ILogoPresenter {

    void onStart();

    void onRequest(MSMessage.RequestKind kind);

    void onPause();

    void onDestroy();
}
