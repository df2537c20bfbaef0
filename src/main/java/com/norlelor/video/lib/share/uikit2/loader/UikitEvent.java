package com.norlelor.video.lib.share.uikit2.loader;

/**
 * An event of the card loader as the pages post it to UikitEventDispatcher: the same thing as a
 * LoadTask, which the dispatcher and its listeners take.
 */
public class UikitEvent extends LoadTask {
}
