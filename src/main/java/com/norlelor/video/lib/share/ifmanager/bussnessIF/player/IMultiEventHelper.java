package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/* shell */
public class IMultiEventHelper {
}
