/*
 * Single callback that DexInstallManager calls on the main thread after the install.
 */
package com.norlelor.video.hook;

/**
 * Told once the secondary dex files are installed.
 */
public interface DexInstalledListener {
    void onSuccess();
}
