/*
 * Holds the detail view it was built with, so that card policies on the page can fetch it through
 * getDetailView. It adds no behaviour of its own to UserActionPolicy.
 */
package com.norlelor.video.app.albumdetail.data;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.video.app.albumdetail.ui.DetailViewBase;

/**
 * Registered on the detail page's card page so its cards' policies can reach the page's detail
 * view (HighLightActionPolicy plays a clicked trailer in the detail window through it).
 */
public class AlbumDetailActionPolicy extends UserActionPolicy {
    /**
     * Final and set once; the view stays reachable for as long as the card page keeps this policy.
     */
    private final DetailViewBase detailView;

    public AlbumDetailActionPolicy(DetailViewBase detailView) {
        this.detailView = detailView;
    }

    public DetailViewBase getDetailView() {
        return detailView;
    }
}
