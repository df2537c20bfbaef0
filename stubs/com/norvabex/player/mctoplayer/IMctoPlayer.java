package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): a media player of the engine.
 */
public interface IMctoPlayer {
}
