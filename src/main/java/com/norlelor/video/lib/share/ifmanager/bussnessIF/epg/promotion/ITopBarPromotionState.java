/*
 * Interface to set and read one unread flag for the top bar's promotion. Its Wrapper returns
 * itself from getInterface and casts back to this type in asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.promotion;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Whether the top bar's promotion is still unread.
 */
public interface ITopBarPromotionState extends IInterfaceWrapper {

    void setPromotionUnreadState(boolean unread);

    boolean getPromotionUnreadState();

    abstract class Wrapper implements ITopBarPromotionState {
        @Override
        public Object getInterface() {
            return this;
        }

        public static ITopBarPromotionState asInterface(Object obj) {
            // Null or any other type gives null.
            return obj instanceof ITopBarPromotionState ? (ITopBarPromotionState) obj : null;
        }
    }
}
