package com.norvabex.player.programsmanager;

/**
 * Stand-in for the native media player (outside this project): told how the programs queued for preloading fare.
 */
public interface IMctoProgramsManagerHandler {
    void OnProgramPushed(String info);

    void OnProgramPreloaded(String info);

    void OnProgramPlaying(String info);

    void OnProgramDeleted(String info);
}
