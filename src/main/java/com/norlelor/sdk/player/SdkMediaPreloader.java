package com.norlelor.sdk.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.norlelor.sdk.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * Preloads one album through native code. Album, channel, bitstream and decoder option are fixed
 * at construction.
 */
public class SdkMediaPreloader implements IMediaPreloader {
    /**
     * The identity hash keeps log lines from separate preloaders apart.
     */
    private final String TAG = "Player/SdkMediaPreloader@" + Integer.toHexString(hashCode());
    // Native peer handle, managed by the native layer.
    private long mNativeContext;

    private static final native void native_init();

    private final native void native_setSurfaceHolder(SurfaceHolder holder);

    private final native void native_setup(Object weakThis, String albumId, int channelId, BitStream bitStream, boolean keepDecoderOpen);

    private final native void native_start();

    private final native void native_stop();

    static {
        // Runs once at class load, before any instance calls native_setup.
        native_init();
    }

    public SdkMediaPreloader(String albumID, int channelID, BitStream bitStream, boolean keepDecoderOpen) {
        Logger2.debug(this.TAG, "SdkMediaPreloader.<init>: " + albumID + ", " + channelID + ", " + bitStream + ", " + keepDecoderOpen);
        // Native code gets only a weak reference, so it does not keep this object reachable.
        native_setup(new WeakReference(this), albumID, channelID, bitStream, keepDecoderOpen);
    }

    @Override
    public void start() {
        Logger2.debug(this.TAG, "start()");
        native_start();
    }

    @Override
    public void stop() {
        Logger2.debug(this.TAG, "stop()");
        native_stop();
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder sh) {
        Surface surface = sh != null ? sh.getSurface() : null;
        boolean val = surface != null ? surface.isValid() : false;
        if (sh == null) {
            Logger2.debug(this.TAG, "setSurfaceHolder: null");
            native_setSurfaceHolder(null);
        } else if (val) {
            Logger2.debug(this.TAG, "setSurfaceHolder: valid");
            native_setSurfaceHolder(sh);
        } else {
            Logger2.debug(this.TAG, "setSurfaceHolder: invalid or no surface");
        }
    }
}
