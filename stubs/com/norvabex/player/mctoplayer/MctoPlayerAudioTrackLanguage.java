package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): an audio track: its language, type and channel type.
 */
public class MctoPlayerAudioTrackLanguage {
    public int lang;
    public int type;
    public int channel_type;
    public String extend_info;
}
