package com.norlelor.uikit.protocol;

/**
 * A registry of services keyed by their class: the engine registers its resolvers and Context
 * here, and cards and items look them up.
 */
public interface ServiceManager {

    /** Registers {@code service} under {@code type}, replacing an earlier one. */
    <T> void register(Class<T> type, T service);

    /** The service registered under {@code type}, or null. */
    <T> T getService(Class<T> type);
}
