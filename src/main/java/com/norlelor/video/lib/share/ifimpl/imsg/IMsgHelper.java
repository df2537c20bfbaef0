package com.norlelor.video.lib.share.ifimpl.imsg;

/* shell */
public class IMsgHelper {
}
