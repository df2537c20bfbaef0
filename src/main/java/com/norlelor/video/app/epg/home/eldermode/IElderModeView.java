package com.norlelor.video.app.epg.home.eldermode;

import android.app.Activity;

/**
 * Callbacks the presenter uses to switch the elder-mode screen between loading, error and data
 * states.
 */
public interface IElderModeView {
    Activity getActivity();

    void showLoading();

    void showNetworkError();

    void onDataLoaded();

    void hideNetworkError();
}
