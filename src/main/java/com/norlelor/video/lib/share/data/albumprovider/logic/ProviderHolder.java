package com.norlelor.video.lib.share.data.albumprovider.logic;

public class ProviderHolder {

    /**
     * Created once at class load; every caller shares this instance.
     */
    private static ProviderLogic instance = new ProviderLogic();

    public static ProviderLogic getInstance() {
        return instance;
    }
}
