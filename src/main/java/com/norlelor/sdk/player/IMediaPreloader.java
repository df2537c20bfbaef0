/*
 * Preloading is driven by first giving the preloader a surface holder, then starting it and later
 * stopping it.
 */
package com.norlelor.sdk.player;

import android.view.SurfaceHolder;

/**
 * Preloads media onto a surface before it plays.
 */
public interface IMediaPreloader {
    void setSurfaceHolder(SurfaceHolder surfaceHolder);
    void start();
    void stop();
}
