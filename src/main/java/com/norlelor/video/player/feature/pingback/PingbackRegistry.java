package com.norlelor.video.player.feature.pingback;

/**
 * Interface defining registry management for Pingbacks.
 */
public interface PingbackRegistry {

    /**
     * Stores an entry in the registry for a given key.
     *
     * @param key   Unique identifier for the pingback type.
     * @param entry The entry configuration.
     */
    void put(String key, PingbackEntry entry);

    /**
     * Retrieves the registered entry configuration.
     *
     * @param key Unique identifier for the pingback type.
     * @return The {@link PingbackEntry} associated with the key.
     */
    PingbackEntry getRecord(String key);

    /**
     * Registers a configuration block.
     *
     * @param config The {@link PingbackConfig} to register.
     */
    void register(PingbackConfig config);
}
