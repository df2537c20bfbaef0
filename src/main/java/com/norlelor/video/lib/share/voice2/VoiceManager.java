package com.norlelor.video.lib.share.voice2;

/* shell */
public class VoiceManager {
}
