package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob;

/* shell */
public interface IToBTaskModel {
}
