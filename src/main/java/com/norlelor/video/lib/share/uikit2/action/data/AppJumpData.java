package com.norlelor.video.lib.share.uikit2.action.data;

/* shell */
public class AppJumpData {
}
