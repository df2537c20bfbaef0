package com.norlelor.video.share.player.framework.utils;

import java.util.EnumMap;

public final class ParameterSet<K extends Enum<K>> {
    private final EnumMap<K, Object> params;

    private ParameterSet(EnumMap<K, Object> params) {
        this.params = params;
    }

    public Object get(K name) {
        return this.params.get(name);
    }

    public static class Builder<E extends Enum<E>> {
        private final EnumMap<E, Object> params;

        public Builder(Class<E> clazz) {
            // EnumMap needs the enum class to size its key table. It rejects null keys, so
            // add(null, ...) throws.
            this.params = new EnumMap<>(clazz);
        }

        public Builder<E> add(E key, Object value) {
            params.put(key, value);
            return this;
        }

        public Object get(E key) {
            return this.params.get(key);
        }

        public ParameterSet<E> build() {
            // The built set shares this builder's map, so later add calls still change it.
            return new ParameterSet<>(params);
        }
    }
}
