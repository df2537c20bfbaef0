package com.norlelor.video.lib.share.ifmanager.bussnessIF.registry;

/**
 * Lifecycle pair passed to Registry.register; RegistryStub itself implements it.
 */
public interface Callback2 {
    void onStart();

    void onStop();
}
