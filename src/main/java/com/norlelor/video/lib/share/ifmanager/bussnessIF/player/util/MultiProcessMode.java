package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.util;

/* shell */
public class MultiProcessMode {
}
