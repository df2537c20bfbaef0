/*
 * A mutable bag of public fields that a caller fills before WebIntentModel.build copies them; any
 * string left unset stays null and any int left unset stays 0.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * What a caller asks of a web page to open: its URL, the album, the business parameters and the
 * source values the page reports.
 */
public class WebIntentParams {
    public String pageUrl;
    public Album albumInfo;
    public String businessParams;
    /**
     * Spelled incomesrc here; build copies it into the model's incomeSrc.
     */
    public String incomesrc;
    public String vipType;
    public String from;
    public String buySource;
    public String buyFrom;
    public String eventId;
    public String state;
    public int pageType;
    public int enterType;
    public int requestCode;
    public int resultCode;
    public int currentPageType;
}
