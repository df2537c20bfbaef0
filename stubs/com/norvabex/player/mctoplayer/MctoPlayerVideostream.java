package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): a video stream: its bit stream (definition) and HDR type.
 */
public class MctoPlayerVideostream {
    public int bitstream;
    public int hdr_type;
    public String extend_info;
}
