package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): how the engine is initialized: the platform and the paths of its modules.
 */
public class MctoPlayerParams {
    public int platform;
    public String module_path_json;
}
