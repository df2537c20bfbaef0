package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.constants;

/* shell */
public class BroadcastConstants {
}
