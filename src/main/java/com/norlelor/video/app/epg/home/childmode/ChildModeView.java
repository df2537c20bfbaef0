package com.norlelor.video.app.epg.home.childmode;

import android.app.Activity;

/**
 * Page operations for child mode: the loading state, restoring the mode, and closing the page.
 */
public interface ChildModeView {
    Activity getActivity();

    void hideLoading();

    void restoreChildMode();

    void showLoading();

    void finishPage();
}
