package com.norlelor.video.lib.share.sdk.event;

/* shell */
public class InteractListener {
}
