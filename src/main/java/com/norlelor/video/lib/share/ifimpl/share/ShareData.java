package com.norlelor.video.lib.share.ifimpl.share;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.n.SettingsListener;

public class ShareData extends SettingsListener.SettingsListenerStub {
    private String text = "";
}
