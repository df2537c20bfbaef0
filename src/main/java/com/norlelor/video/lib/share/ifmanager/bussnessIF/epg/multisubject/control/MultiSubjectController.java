package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.control;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.card.CardListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.pingback.PingBackSender;

/**
 * Gives cards a shared listener and pingback sender; updateRange takes pos and len.
 */
public interface MultiSubjectController {

    CardListener getCardListener();

    PingBackSender getPingBackSender();

    void reset();

    void updateRange(int pos, int len);
}
