package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ISubscribeProvider;

public class SubscribeProviderCreator {
    /**
     * Each call returns a new provider, not a shared one.
     */
    public static ISubscribeProvider create(){
        return new SubscribeProvider();
    }
}
