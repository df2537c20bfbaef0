package com.norlelor.video.lib.share.voice;

/* shell */
public enum VoicePlayerScreenMode {
}
