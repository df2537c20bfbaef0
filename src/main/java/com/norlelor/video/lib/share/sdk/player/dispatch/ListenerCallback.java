package com.norlelor.video.lib.share.sdk.player.dispatch;

/* shell */
public class ListenerCallback<T> {
}
