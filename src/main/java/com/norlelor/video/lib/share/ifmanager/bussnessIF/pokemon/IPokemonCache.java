/*
 * Counts and limits how many times the booking code is shown per album and type.
 * queryTimesPokemonCanShow answers through a callback, and addShowTimes records one more showing.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.pokemon;

import com.norlelor.video.lib.share.ifimpl.pokemon.PokemonCallback;
import com.norlelor.video.lib.share.ifimpl.pokemon.PokemonTagConfig;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * How often the booking QR code may still show for an album, and its settings.
 */
public interface IPokemonCache extends IInterfaceWrapper {

    PokemonTagConfig getPokemonConfig();

    /** Tells the callback whether the code may show again for the album of that kind. */
    void queryTimesPokemonCanShow(String albumId, int type, PokemonCallback callback);

    void addShowTimes(String albumId, int type);

    abstract class Wrapper implements IPokemonCache {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for any object that is not an IPokemonCache, null itself included, so
         * callers must check the result before use.
         */
        public static IPokemonCache asInterface(Object obj) {
            return obj instanceof IPokemonCache ? (IPokemonCache) obj : null;
        }
    }
}
