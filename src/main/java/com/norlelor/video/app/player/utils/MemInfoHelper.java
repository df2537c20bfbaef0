package com.norlelor.video.app.player.utils;

public class MemInfoHelper {
    /**
     * Pairs a process id with its name; the private constructor leaves creation to the enclosing
     * class.
     */
    private class ProcessInfo {
        int pid;
        String processName;

        private ProcessInfo() {
        }
    }
}
