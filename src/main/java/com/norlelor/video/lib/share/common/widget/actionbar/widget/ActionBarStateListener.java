package com.norlelor.video.lib.share.common.widget.actionbar.widget;

/* shell */
public interface ActionBarStateListener {
}
