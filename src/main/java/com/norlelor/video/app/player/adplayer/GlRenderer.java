/*
 * Relays two events from GLTextureView to the caller's callbacks: a new Surface goes to the
 * SurfaceCallback and the first drawn frame to the RenderCallback. Each event is dropped when its
 * callback is unset, and nothing is queued, so the callbacks must be set before the view reports.
 * The color filter config is only stored.
 */
package com.norlelor.video.app.player.adplayer;

import android.view.Surface;

import java.util.Map;

/**
 * What draws the transparent (color keyed) startup ad into its GLTextureView: it hands the player
 * the surface to decode into and tells when the first frame is on screen. The frames reach the
 * view as decoded; the color filter config (which color turns transparent) is kept with it.
 */
public class GlRenderer {
    private SurfaceCallback surfaceCallback;
    private RenderCallback frameListener;
    private Map colorFilterConfig;

    /** Gets the surface the video is decoded into. */
    public interface SurfaceCallback {
        void onSurfaceReady(Surface surface);
    }

    /** Hears the first frame drawn. */
    public interface RenderCallback {
        void onFrameReady();
    }

    public void setColorFilterConfig(Map config) {
        this.colorFilterConfig = config;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        this.surfaceCallback = callback;
    }

    public void setFrameListener(RenderCallback listener) {
        this.frameListener = listener;
    }

    /**
     * Package-private, so only the view in this package reports surfaces and frames.
     */
    void onSurfaceCreated(Surface surface) {
        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceReady(surface);
        }
    }

    void onFrameDrawn() {
        if (frameListener != null) {
            frameListener.onFrameReady();
        }
    }
}
