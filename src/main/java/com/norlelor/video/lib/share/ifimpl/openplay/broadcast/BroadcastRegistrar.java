package com.norlelor.video.lib.share.ifimpl.openplay.broadcast;

/* shell */
public class BroadcastRegistrar {
}
