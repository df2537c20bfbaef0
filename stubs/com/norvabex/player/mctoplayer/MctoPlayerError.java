package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): an error: business and type codes with details.
 */
public class MctoPlayerError {
    public int business;
    public int type;
    public String details;
    public String extend_info;

    @Override
    public String toString() {
        return "MctoPlayerError{" + business + "-" + type + ", " + details + '}';
    }
}
