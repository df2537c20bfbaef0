/*
 * The can* queries say what the current state allows, and the other methods are the events that
 * move a plugin on; only offLine and onRestore return a boolean.
 */
package com.norlelor.video.module.plugincenter.bean.state;

/**
 * A state of a plugin: what it allows, and the transitions it accepts.
 */
public interface IPluginState {
    boolean canLaunch();

    boolean canInstall();

    int canInstallStatus();

    boolean canDownload();

    boolean canUninstall();

    boolean canOffLine();

    boolean canOnLine();

    boolean onRestore();

    void downloading();

    void downloaded();

    void downloadFailed();

    void installing();

    void installed();

    void installFailed();

    void uninstalling();

    void uninstalled();

    void uninstallFailed();

    boolean offLine();

    void onLine();
}
