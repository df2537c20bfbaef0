package com.norlelor.video.lib.share.data.albumprovider.logic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProviderLogic {

    private boolean active = true;
    private boolean paused = false;
    /**
     * One worker thread runs submitted tasks one at a time, in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
