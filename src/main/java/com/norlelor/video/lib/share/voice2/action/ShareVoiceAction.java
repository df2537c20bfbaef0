package com.norlelor.video.lib.share.voice2.action;

/* shell */
public class ShareVoiceAction {
}
