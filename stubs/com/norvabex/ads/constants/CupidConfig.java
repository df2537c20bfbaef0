package com.norvabex.ads.constants;

/**
 * Stand-in for the ad SDK (outside this project): the keys of the ad config that getCupidConfig answers.
 */
public enum CupidConfig {
    KEY_BOOT_SCREEN_CACHE_SIZE("bootScreenCacheSize"),
    KEY_GAINT_SCREEN_CACHE_SIZE("giantScreenCacheSize");

    private final String value;

    CupidConfig(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
