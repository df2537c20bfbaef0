package com.norlelor.video.share.player.framework;

/**
 * Declares no members, so implementing it adds nothing.
 */
public interface IPlayerConstants {
}
