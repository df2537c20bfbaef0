package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): what a prepared movie is: its panorama type (above 1 for a panorama).
 */
public class MctoPlayerVideoInfo {
    public int pano_type;
}
