package com.norlelor.video.lib.share.data.callback;

/* shell */
public class NeedMutex {
}
