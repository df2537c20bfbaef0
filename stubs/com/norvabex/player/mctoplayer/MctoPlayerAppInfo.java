package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): what a player is initialized with: the handler of its events.
 */
public class MctoPlayerAppInfo {
    public IMctoPlayerHandler handler;
}
