package com.norlelor.video.lib.share.uikit2.actionpolicy;

/* shell */
public class ActionTypeUtils {
}
