/*
 * Holds one process-wide engine that records whether parallel page loading is enabled and creates
 * ParallelSession objects. getInstance creates the engine lazily while holding the class lock.
 */
package com.norlelor.video.webview.parallel;

/**
 * ParallelEngine singleton
 */
public class ParallelEngine {

    private final static String TAG = "ParallelEngine";
    private static ParallelEngine sInstance = null;
    private boolean enableParallelSession = false;

    private ParallelEngine() {
    }

    public static synchronized ParallelEngine getInstance() {
        if (sInstance == null) {
            sInstance = new ParallelEngine();
        }
        return sInstance;
    }

    /**
     * setParallelSessionEnabled
     *
     * @param enable
     */
    public void setParallelSessionEnabled(boolean enable) {
        enableParallelSession = enable;
    }

    /**
     * isParallelSessionEnabled
     *
     * @return
     */
    public boolean isParallelSessionEnabled() {
        return enableParallelSession;
    }

    /**
     * createSession
     *
     * @param srcUrl
     * @return
     */
    public ParallelSession createSession(String srcUrl) {
        // Each call builds a fresh session for the url; nothing is cached or tracked here.
        return new ParallelSession(srcUrl);
    }

}
