package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): the video stream, audio track and subtitle language of a movie.
 */
public class MctoPlayerMovieSetting {
    public MctoPlayerVideostream bitstream;
    public MctoPlayerAudioTrackLanguage audiotrack_lang;
    public int subtitle_lang;
}
