package com.norlelor.video.app.epg.web.callback;

/**
 * Pairs a back action with a query, so a caller can check before handing back over.
 */
public interface BackHandler {
    void goBackEvent();

    boolean canGoBackInner();
}
