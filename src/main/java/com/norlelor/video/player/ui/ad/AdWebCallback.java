package com.norlelor.video.player.ui.ad;

import com.norlelor.video.webview.data.BridgeParams;

/**
 * Callbacks for a hosted ad web page. The two open methods take identical argument lists.
 */
public interface AdWebCallback {
    void release();

    void onShow();


    void onClose();


    String getNativeResult(int type, BridgeParams params);

    void invokeNative(int type, BridgeParams params);

    void openAdPage(String url, String title, String source, String from, String extra, int type, boolean flag);

    void openAdPageInline(String url, String title, String source, String from, String extra, int type, boolean flag);
}
