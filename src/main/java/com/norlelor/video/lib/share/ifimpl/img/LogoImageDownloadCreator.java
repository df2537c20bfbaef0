package com.norlelor.video.lib.share.ifimpl.img;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.img.ILogoImageDownloadHelper;

public class LogoImageDownloadCreator {
    /**
     * Returns a new LogoImageDownloadHelper on every call; no instance is kept.
     */
    public static ILogoImageDownloadHelper create() {
         return  new LogoImageDownloadHelper();
    }
}
