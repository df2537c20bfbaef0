/*
 * Serializable holder of eight public strings, all null until set, with a fixed serialVersionUID
 * so its serialized form stays readable while the fields match.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model;

import java.io.Serializable;

/**
 * What a QR-push web page shows (the page to cast a content list to the TV by phone): its
 * template, the videos, their title, pictures and introduction, and where it was opened from.
 */
public class QRPushData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String template;
    public String videoTitle;
    public String contentType;
    public String videoIds;
    public String tvImg;
    public String mobileImg;
    public String introduction;
    public String tabSource;
}
