package com.norlelor.video.apm.inner;

/**
 * Subclasses receive each trace's finished flag and duration through onTraceResult.
 */
public abstract class AnrTracerBase extends com.norlelor.video.apm.trace.AnrTracer {
    public abstract void onTraceResult(boolean finished, long duration);
}
