package com.norlelor.video.lib.share.ifimpl.openplay.enter;

/* shell */
public class EnterException {
}
