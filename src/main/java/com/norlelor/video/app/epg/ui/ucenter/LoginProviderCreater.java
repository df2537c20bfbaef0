package com.norlelor.video.app.epg.ui.ucenter;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ILoginProvider;

public class LoginProviderCreater {
    /**
     * Returns a new LoginProvider on every call; nothing is cached.
     */
    public static ILoginProvider create() {
        return new LoginProvider();
    }
}
