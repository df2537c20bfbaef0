package com.norlelor.video.app.compound.f;

/**
 * Implementers must handle both actions, since the interface offers no default methods.
 */
public interface DualActionCallback {
    void onPrimaryAction();

    void onSecondaryAction();
}
