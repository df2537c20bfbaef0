package com.norlelor.video.lib.share.ifimpl.ads;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.IAdApi;

public class AdApiCreator {
    /**
     * Each call builds a new AdApi, so callers never share an instance.
     */
    public  static IAdApi create() {
        return new AdApi();
    }
}
