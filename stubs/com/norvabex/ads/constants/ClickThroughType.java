package com.norvabex.ads.constants;

/**
 * Stand-in for the ad SDK (outside this project): what clicking an ad opens.
 */
public enum ClickThroughType {
    DEFAULT(0),
    WEBVIEW(1),
    IMAGE(2),
    VIDEO(3),
    CAROUSEL_STATION(4),
    NONE(5);

    private final int value;

    ClickThroughType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
