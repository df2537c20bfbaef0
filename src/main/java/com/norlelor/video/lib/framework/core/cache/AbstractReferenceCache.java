package com.norlelor.video.lib.framework.core.cache;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractReferenceCache<VALUE> implements Cache<VALUE> {

    /**
     * Each single put or get is synchronized on the map.
     */
    private final Map<String, Reference<VALUE>> cacheMap = Collections.synchronizedMap(new HashMap<String, Reference<VALUE>>(16, 0.75f));

    /**
     * Subclasses choose the reference strength; once it is cleared, get returns null as for a
     * missing key.
     */
    protected abstract Reference<VALUE> createReference(VALUE value);

    @Override
    public void put(String key, VALUE value) {
        cacheMap.put(key, createReference(value));
    }

    @Override
    public VALUE get(String key) {
        Reference<VALUE> reference = cacheMap.get(key);
        return reference != null ? reference.get() : null;
    }
}
