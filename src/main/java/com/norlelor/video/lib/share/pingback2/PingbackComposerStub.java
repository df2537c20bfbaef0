package com.norlelor.video.lib.share.pingback2;

/* shell */
public class PingbackComposerStub {
}
