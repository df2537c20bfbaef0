/*
 * Observers register through addPluginObserver and leave through removePluginObserver;
 * IPluginObserver defines what they are told.
 */
package com.norlelor.video.module.plugincenter.bean;

/**
 * Something whose plugin state changes are reported to observers.
 */
public interface IPluginObservable {
    void addPluginObserver(IPluginObserver observer);

    void removePluginObserver(IPluginObserver observer);
}
