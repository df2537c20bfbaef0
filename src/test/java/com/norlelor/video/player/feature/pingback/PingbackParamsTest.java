/*
 * Two plain-JVM checks. A PingbackConfig is applied to a registry backed by a HashMap, and
 * filterCommonFields keeps only whitelisted query fields.
 */
package com.norlelor.video.player.feature.pingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Configs of the player pingbacks (no Android needed). */
public class PingbackParamsTest {

    @Test
    public void configAppliesItsEntriesToARegistry() {
        final java.util.Map<String, PingbackEntry> store = new java.util.HashMap<>();
        // register hands the registry to config.applyTo, so every entry of the config arrives
        // through put and can be read back with getRecord.
        PingbackRegistry registry = new PingbackRegistry() {
            @Override
            public void put(String key, PingbackEntry entry) {
                store.put(key, entry);
            }

            @Override
            public PingbackEntry getRecord(String key) {
                return store.get(key);
            }

            @Override
            public void register(PingbackConfig config) {
                config.applyTo(this);
            }
        };
        // put stores Rfr.PLAYER under "rfr", and add stores the E entry under "e". Nothing sets
        // "block", so it reads null.
        registry.register(new PingbackConfig().put("rfr", PingbackParams.Rfr.PLAYER).add(PingbackParams.E.create("abc")));
        assertEquals("player", registry.getRecord("rfr").getValue());
        assertEquals("abc", registry.getRecord("e").getValue());
        assertNull(registry.getRecord("block"));
    }

    @Test
    public void commonFieldsLoseEveryFieldOffTheWhitelistTheFirstOneToo() {
        // x and y are dropped, and pf and u keep their order. With a leading "&" and x as the
        // first field, the result is the same, so the first field is filtered like the others.
        assertEquals("pf=3&u=2", PingbackUtils.filterCommonFields("x=1&pf=3&y=5&u=2"));
        assertEquals("pf=3&u=2", PingbackUtils.filterCommonFields("&x=1&pf=3&u=2"));
    }
}
