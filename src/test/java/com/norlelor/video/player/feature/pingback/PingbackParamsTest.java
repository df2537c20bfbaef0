package com.norlelor.video.player.feature.pingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Entries, alias groups, fields and configs of the player pingbacks (no Android needed). */
public class PingbackParamsTest {

    @Test
    public void aliasesKeepTheKeysOfTheirBaseClasses() {
        assertEquals("rseat", PingbackParams.AliasGroupD.RseatAlias.FULL_BUTTON.getKey());
        assertEquals("fullscreen", PingbackParams.AliasGroupD.RseatAlias.FULL_BUTTON.getValue());
        assertEquals("160621_detailexit", PingbackParams.AliasGroupA.CtAlias.PAGE_EXIT.getValue());
        assertEquals("qtcurl", PingbackParams.AliasGroupC.QtcurlAlias.create("x").getKey());
        assertEquals("now_qpid", PingbackFields.Click.QP_ID.param("1").getKey());
        assertEquals("i", PingbackFields.Click.CLICK_TYPE.defaultParam.getValue());
    }

    @Test
    public void configAppliesItsEntriesToARegistry() {
        final java.util.Map<String, PingbackEntry> store = new java.util.HashMap<>();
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
            public void register2(PingbackConfig config) {
                config.applyTo(this);
            }
        };
        registry.register2(new PingbackConfig().put("rfr", PingbackParams.Rfr.PLAYER).add(PingbackParams.E.create("abc")));
        assertEquals("player", registry.getRecord("rfr").getValue());
        assertEquals("abc", registry.getRecord("e").getValue());
        assertNull(registry.getRecord("block"));
    }
}
