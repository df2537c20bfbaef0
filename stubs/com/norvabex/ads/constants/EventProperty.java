package com.norvabex.ads.constants;

/**
 * Stand-in for the ad SDK (outside this project): the keys and values of the properties that go with an ad event.
 */
public enum EventProperty {
    KEY_CACHE_CREATIVE("cacheCreative"),
    KEY_REAL_RENDER_TYPE("realRenderType"),
    KEY_PAGE_POSITION("pagePosition"),
    KEY_PLAY_FAILED_TYPE("playFailedType"),
    KEY_DELAY_IMPRESSION("delayImpression"),
    KEY_STAY_TIME("stayTime"),
    VALUE_LANDING_PAGE("landingPage"),
    VALUE_EXIT("exit"),
    VALUE_NOT_FIRST_SCREEN("notFirstScreen"),
    VALUE_NOT_HOME_PAGE("notHomePage");

    private final String value;

    EventProperty(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
