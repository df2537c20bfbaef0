package com.norlelor.video.lib.share.ifmanager.bussnessIF.m;

import com.norlelor.video.lib.share.ifimpl.pokemon.PokemonCallback;
import com.norlelor.video.lib.share.ifimpl.pokemon.PokemonTagConfig;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.utils.NoopUtils;

public interface PokemonCacheManager extends IInterfaceWrapper {

    public static abstract class PokemonCacheManagerStub implements PokemonCacheManager {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns obj as a PokemonCacheManager, or null when it is null or another type. The trace
         * is cleared on both paths before returning.
         */
        public static PokemonCacheManager asInterface(Object obj) {
            NoopUtils.trace("IPokemonCacheManager.asInterface");
            PokemonCacheManager result = null;
            if (obj == null || !(obj instanceof PokemonCacheManager)) {
                NoopUtils.clear();
            } else {
                NoopUtils.clear();
                result = (PokemonCacheManager) obj;
            }
            return result;
        }
    }

    PokemonTagConfig getTagConfig();

    void saveTag(String str, int i);

    void saveTagAsync(String str, int i, PokemonCallback pokemonCallback);
}
