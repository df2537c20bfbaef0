package com.norlelor.uikit.protocol;

/**
 * Maps an int type to a registered object T and creates an O from it.
 *
 * @param <T> what is registered for a type (a class, or an instance)
 * @param <O> what {@link #create(int)} hands out
 */
public interface Resolver<T, O> {

    /** Registers the general implementation for a type. */
    void registerCommon(int type, T implementation);

    /** Registers a special implementation for a type. */
    void registerSpecial(int type, T implementation);

    /** Number of registrations. */
    int size();

    /** The object registered for type, or null. */
    T get(int type);

    /** A new (or the shared) object for type, or null when nothing is registered. */
    O create(int type);
}
