package com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar;

/* shell */
public interface IActionBarPingback {
}
