package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

/* shell */
public interface OnClickListener {
}
