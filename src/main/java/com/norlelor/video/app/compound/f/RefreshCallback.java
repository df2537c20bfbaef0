package com.norlelor.video.app.compound.f;

public interface RefreshCallback {
    /**
     * Takes no arguments, so implementers must fetch any refreshed data themselves.
     */
    void onRefresh();
}
