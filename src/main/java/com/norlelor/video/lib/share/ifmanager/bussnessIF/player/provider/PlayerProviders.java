package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.provider;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerSdkProvider;

public interface PlayerProviders extends IInterfaceWrapper {
    public static abstract class PlayerProvidersBase implements PlayerProviders {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null or any object that is not a PlayerProviders, instead of throwing a
         * ClassCastException.
         */
        public static PlayerProviders castToProviders(Object object) {
            if (object == null || !(object instanceof PlayerProviders)) {
                return null;
            }
            return (PlayerProviders) object;
        }
    }

    IPlayerProvider getPlayerProvider();

    IPlayerSdkProvider getPlayerSdkProvider();
}
