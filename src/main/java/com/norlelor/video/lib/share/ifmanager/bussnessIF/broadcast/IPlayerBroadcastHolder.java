package com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast;

/* shell */
public class IPlayerBroadcastHolder {
}
