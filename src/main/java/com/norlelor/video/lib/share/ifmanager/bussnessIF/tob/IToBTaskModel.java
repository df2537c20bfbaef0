/*
 * A single hook that runs the ToB build's start task setup.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob;

/**
 * Adds the ToB build's start tasks (IToBManager.getTaskModel).
 */
public interface IToBTaskModel {
    void invokeToBTask();
}
