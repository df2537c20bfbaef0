package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import com.norlelor.video.lib.share.sdk.player.PositionChecker;

public interface IPlayTimePositionChecker {

    enum ListenerType {
        TYPE_NORMAL,
        TYPE_TVID,
        TYPE_CHANNELID,
        TYPE_ALBUMID;

        private ListenerType() {
        }
    }

    /**
     * Start takes a check period, a listener, a listener type and a string id; stop() ends
     * checking.
     */
    void start(int checkPeriod, PositionChecker.CheckPointListener<Long> listener, ListenerType type, String id);

    void stop();
}
