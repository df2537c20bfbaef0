package com.norlelor.video.lib.share.uikit2.view.standard;

/* shell */
public interface OnFocusChangeListener {
}
