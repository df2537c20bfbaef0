package com.norlelor.video.app.compound.f;

/**
 * Callback with no arguments and no result; implementers decide what firing does.
 */
public interface Trigger {
    void fire();
}
