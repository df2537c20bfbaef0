package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

/* shell */
public class DlnaKeyEvent {
}
