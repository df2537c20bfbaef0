package com.norlelor.video.lib.share.ifmanager.bussnessIF.o;

/**
 * Marker interface with no members.
 */
public interface VoiceBase {
}
