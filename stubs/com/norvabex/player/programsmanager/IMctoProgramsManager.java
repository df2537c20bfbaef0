package com.norvabex.player.programsmanager;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

/**
 * Stand-in for the native media player (outside this project): the queue of programs that the engine preloads.
 */
public interface IMctoProgramsManager {
    String GetStatus();

    void PushBack(MctoPlayerMovieParams movie_params);

    void PushFront(MctoPlayerMovieParams movie_params);

    void Delete(MctoPlayerMovieParams movie_params);

    void Login(MctoPlayerUserInfo user_info);

    void Logout();

    void PausePreLoad();

    void ResumePreLoad();

    void SetMax(int value);
}
