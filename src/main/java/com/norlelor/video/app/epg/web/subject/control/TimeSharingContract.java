/*
 * A factory that always builds a CardCollectPlayControl from the given page info and returns it as
 * a BasePlayControl.
 */
package com.norlelor.video.app.epg.web.subject.control;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebInfo;

/**
 * Makes the player control of a web page that plays videos.
 */
public class TimeSharingContract {
    public static BasePlayControl createPlayControl(WebInfo webInfo) {
        return new CardCollectPlayControl(webInfo);
    }
}
