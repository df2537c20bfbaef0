package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): thrown when a player is used after
 * its release or before its initialization.
 */
public class MctoPlayerInvalidException extends Exception {
    public MctoPlayerInvalidException(String message) {
        super(message);
    }
}
