/*
 * The two picture shapes, portrait or landscape, that a Tag carries as its layout.
 */
package com.norlelor.video.lib.share.data.albumprovider.model;

/**
 * The shape of an album list's pictures.
 */
public enum QLayoutKind {
    PORTRAIT,
    LANDSCAPE
}
