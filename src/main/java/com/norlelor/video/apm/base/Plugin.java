/*
 * Keeps the context, the listener and the started flag that every monitoring plugin shares;
 * subclasses call super so the flag and the listener notices stay in step.
 */
package com.norlelor.video.apm.base;

import android.content.Context;

/**
 * One kind of monitoring run by Apm: init once, then start and stop, destroy at the end.
 */
public abstract class Plugin {
    private Context context;
    private PluginListener pluginListener;
    private volatile boolean started;

    public abstract String getTag();

    public void init(Context context, PluginListener pluginListener) {
        this.context = context;
        this.pluginListener = pluginListener;
    }

    public void start() {
        started = true;
        // The listener is null until init, so a plugin started before init sets its flag but tells
        // no one.
        if (pluginListener != null) {
            pluginListener.onStart(this);
        }
    }

    public void stop() {
        started = false;
        if (pluginListener != null) {
            pluginListener.onStop(this);
        }
    }

    public void destroy() {
        // Stops only a started plugin, so onStop is not sent twice.
        if (started) {
            stop();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public Context getContext() {
        return context;
    }
}
