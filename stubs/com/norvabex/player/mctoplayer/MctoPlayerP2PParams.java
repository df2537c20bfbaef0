package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): how the engine's P2P module is initialized.
 */
public class MctoPlayerP2PParams {
}
