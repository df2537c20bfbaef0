/*
 * Stand-in for the apm module's native ANR monitor (a JNI library that catches the SIGQUIT the
 * system sends a process that stops responding; the library is not in the project). There is no
 * signal hook here: listeners are kept but never told of an ANR.
 */
package com.norlelor.video.apm.anr;

import java.util.concurrent.CopyOnWriteArrayList;

public class ANRMonitorNative {
    private static final ANRMonitorNative INSTANCE = new ANRMonitorNative();
    private final CopyOnWriteArrayList<AnrListener> listeners = new CopyOnWriteArrayList<>();

    public static ANRMonitorNative getInstance() {
        return INSTANCE;
    }

    public void addListener(AnrListener listener) {
        listeners.addIfAbsent(listener);
    }

    public interface AnrListener {
        void onAnr();
    }
}
