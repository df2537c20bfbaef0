package com.melvirex.mqttv3.internal.trace;

public interface TraceDestination {
    void write(TracePoint trace);
    /**
     * Reports whether this destination accepts traces for the given value.
     */
    boolean isEnabled(String customValue);
}
