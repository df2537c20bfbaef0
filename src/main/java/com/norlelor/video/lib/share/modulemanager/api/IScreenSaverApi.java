/*
 * The two GET calls report state, and the rest are SEND calls that act and return nothing.
 * Fetching ad data and downloading images are separate calls from show.
 */
package com.norlelor.video.lib.share.modulemanager.api;

import android.app.Activity;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;

/**
 * The screen saver module, driven by ScreenSaverController: its ad and image data, showing and
 * hiding the saver. When no module is registered the controller treats the saver as not
 * supported and not showing.
 */
@ModuleApi(id = 889192448, name = "ScreenSaver")
public interface IScreenSaverApi extends IMMApi {

    /**
     * Whether the saver is on screen right now; this reflects the effect of show and dismiss.
     */
    @Method(id = 0, type = MethodType.GET)
    boolean isShowing();

    /** Whether the saver can be shown on this device now (enabled, data ready). */
    @Method(id = 1, type = MethodType.GET)
    boolean isSupportScreenSaverShow();

    /** Requests the saver's ad data. */
    @Method(id = 2, type = MethodType.SEND)
    void fetchAdData();

    /** Downloads the saver's images. */
    @Method(id = 3, type = MethodType.SEND)
    void downloadImageData();

    /** Shows the saver over activity; startFrom names the trigger (for pingbacks). */
    @Method(id = 4, type = MethodType.SEND)
    void show(Activity activity, String startFrom);

    /**
     * Hides the saver.
     */
    @Method(id = 5, type = MethodType.SEND)
    void dismiss();

    /** Deletes the downloaded images' temp files. */
    @Method(id = 6, type = MethodType.SEND)
    void clearScreensaverTempFiles();
}
