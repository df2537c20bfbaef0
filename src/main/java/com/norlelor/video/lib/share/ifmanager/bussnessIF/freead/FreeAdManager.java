package com.norlelor.video.lib.share.ifmanager.bussnessIF.freead;

/* shell */
public class FreeAdManager {
}
