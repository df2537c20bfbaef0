package com.norlelor.video.lib.share.voice;

/**
 * Declares no members and carries no state or behaviour.
 */
public class VoicePlaceholder {
}
