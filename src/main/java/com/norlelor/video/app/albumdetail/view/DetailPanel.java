package com.norlelor.video.app.albumdetail.view;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.albumdetail.data.model.BannerInfo2;

/**
 * Panel whose view sits inside a container and is bound from BannerInfo2 data.
 */
public interface DetailPanel {

    void updateAdBannerVisibility();

    boolean isShowing();

    View getPanelView();

    ViewGroup getContainer();

    void bindVideo(BannerInfo2 video);
}
