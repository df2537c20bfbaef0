/*
 * Keeps whether a web screen is excluded from acceleration, passing the flag on to
 * WebViewFlagEvent and giving its inverse through isAccelerated.
 */
package com.norlelor.video.app.epg.web.event;

/**
 * The page client of the web screens: answers the page's resources from the web cache unless the
 * page is excluded from acceleration.
 */
public class AccelerateWebEvent extends WebViewFlagEvent {
    private final boolean accelerateExclude;

    public AccelerateWebEvent(boolean isAccelerateExclude) {
        super(isAccelerateExclude);
        this.accelerateExclude = isAccelerateExclude;
    }

    public boolean isAccelerated() {
        return !accelerateExclude;
    }
}
