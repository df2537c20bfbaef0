package com.norlelor.video.share.player.framework.utils;

import java.util.HashMap;
import java.util.Map;

public final class ParamSet {
    private final Map<String, Object> params;

    private ParamSet(Map<String, Object> params) {
        this.params = params;
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();

        public ParamSet build() {
            // The built set shares this builder's map, so later add or set calls on the same
            // builder still change it.
            return new ParamSet(params);
        }

        public Builder add(String name, Object value) {
            params.put(name, value);
            return this;
        }

        public Object get(String name) {
            return params.get(name);
        }

        public void set(String name, Object value) {
            params.put(name, value);
        }
    }
}
