package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.pingback;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.CardModel;

public interface PingBackSender {
    /**
     * Sends a pingback for a card identified by position; the holder overload takes the bound
     * ViewHolder instead.
     */
    void sendPingBack(int position, CardModel model, int index,
                      MultiSubjectPingBackModel pingBackModel);

    void sendPingBackForHolder(RecyclerView.ViewHolder holder, CardModel model, int index,
                      MultiSubjectPingBackModel pingBackModel);

}
