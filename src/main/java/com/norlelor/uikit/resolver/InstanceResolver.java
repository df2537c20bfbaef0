/*
 * A resolver whose create hands out the registered instance itself via get, or null when the type
 * has none.
 */
package com.norlelor.uikit.resolver;

/**
 * A resolver whose registrations are the objects handed out: {@link #create(int)} returns the
 * registered instance itself, shared by every caller.
 */
public abstract class InstanceResolver<T> extends BaseResolver<T, T> {

    public InstanceResolver() {
    }

    @Override
    public T create(int type) {
        return get(type);
    }
}
