package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist;

/** How a page shows that its content could not be loaded. */
public enum ErrorKind {
    /** The error panel with the QR code of the error. */
    SHOW_QR
}
