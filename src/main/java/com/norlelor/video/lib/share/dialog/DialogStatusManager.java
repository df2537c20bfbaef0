package com.norlelor.video.lib.share.dialog;

/* shell */
public class DialogStatusManager {
}
