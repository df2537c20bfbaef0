package com.norlelor.video.lib.share.pingback;

/* shell */
public class PingbackRouterBase {
}
