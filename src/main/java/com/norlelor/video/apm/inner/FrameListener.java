/*
 * Base class with empty hooks; only the dispatch flag carries state.
 */
package com.norlelor.video.apm.inner;

/**
 * Listens to UIThreadMonitor: each main-thread dispatch begins and ends, and a dispatch that drew a
 * frame reports the frame's cost (ms) and its input, animation and traversal phases (ns).
 */
public abstract class FrameListener {
    /**
     * True between dispatchBegin and dispatchEnd; a subclass that overrides either one must call
     * super to keep it correct.
     */
    private volatile boolean dispatchBegin = false;

    public boolean isDispatchBegin() {
        return dispatchBegin;
    }

    public void dispatchBegin(long beginMs, long cpuBeginMs, long token) {
        dispatchBegin = true;
    }

    public void doFrame(String scene, long startMs, long endMs, long frameCostMs, long inputCostNs,
                        long animationCostNs, long traversalCostNs) {
    }

    public void dispatchEnd(long beginMs, long cpuBeginMs, long endMs, long cpuEndMs, long token,
                            boolean isBelongFrame) {
        dispatchBegin = false;
    }
}
