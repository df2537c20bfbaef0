package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver;

/**
 * What the screen saver is handed when it starts for an operation (promotion) image page; the
 * home's operation pingback helper is one. It carries no members of its own: the screen saver
 * only keeps it for the page it came from.
 */
public interface IResourceOperateImageUtils {
}
