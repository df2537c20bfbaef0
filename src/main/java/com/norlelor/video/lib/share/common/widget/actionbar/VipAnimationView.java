package com.norlelor.video.lib.share.common.widget.actionbar;

/* shell */
public class VipAnimationView {
}
