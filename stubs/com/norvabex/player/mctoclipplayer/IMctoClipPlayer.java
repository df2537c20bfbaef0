package com.norvabex.player.mctoclipplayer;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;

/**
 * Stand-in for the native media player (outside this project): a player that takes pictures of a movie at intervals.
 */
public interface IMctoClipPlayer {
    boolean Initialize(IMctoClipPlayerHandler handler);

    void PrepareClipMovie(MctoPlayerMovieParams player_movie_params, int duration, int interval, int mode);

    void Stop();

    void Release();
}
