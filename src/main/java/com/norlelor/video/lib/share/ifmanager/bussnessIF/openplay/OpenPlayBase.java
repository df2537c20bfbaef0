package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

/**
 * Empty class with no members or behaviour of its own.
 */
public class OpenPlayBase {
}
