/*
 * Checks the show limits of the IPokemonCache from PokemonCacheCreator against a config saved to
 * preferences before each test: 2 shows per album a day, 5 per album in all, and 3 over all albums
 * a day. The helper canShow asks queryTimesPokemonCanShow for kind 1 and waits for the answer,
 * while addShowTimes counts one show for an album and a kind. The tests interleave these calls and
 * check each answer against the limits.
 */
package com.norlelor.video.lib.share.ifimpl.pokemon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.pokemon.IPokemonCache;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The booking QR code shows only while its limits allow: so many times per album a day, per
 * album in all, and over all albums a day (the player asks before each show and counts each show).
 */
@RunWith(RobolectricTestRunner.class)
public class PokemonCacheManagerTest {

    private IPokemonCache cache;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(context);
        // The config is saved before the cache is created, and the first check below expects the
        // cache to have read these limits.
        PreferenceHelper.savePokemonTagConfigJson(context,
                "{\"bookQR_appear_item_1day_times\":2,\"bookQR_appear_item_all_times\":5,\"bookQR_appear_day_all_times\":3}");
        cache = PokemonCacheCreator.create();
    }

    private boolean canShow(String albumId) {
        final List<Boolean> answer = new ArrayList<Boolean>();
        // The answer may come from another thread or be posted to the main looper; the wait loop
        // below handles both.
        cache.queryTimesPokemonCanShow(albumId, 1, new PokemonCallback() {
            @Override
            public void onResult(boolean isOn) {
                answer.add(isOn);
            }
        });
        // Polls for up to 5 seconds: idling the main looper runs a posted callback, and yielding
        // lets a worker thread make progress.
        long end = System.currentTimeMillis() + 5000;
        while (answer.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Exactly one answer; a missing or repeated callback fails here.
        assertEquals(1, answer.size());
        return answer.get(0);
    }

    @Test
    public void albumDailyLimitThenOverallDailyLimit() {
        assertEquals(2L, cache.getPokemonConfig().bookQR_appear_item_1day_times);
        // Before any show: a1 has 0 of its 2 daily shows and the day has 0 of 3, so showing is
        // allowed.
        assertEquals(true, canShow("a1"));
        cache.addShowTimes("a1", 1);
        cache.addShowTimes("a1", 1);
        // Two shows of a1 today: a1 is done for the day, another album is not.
        assertEquals(false, canShow("a1"));
        assertEquals(true, canShow("a2"));
        // This makes 3 shows today, so a3 is refused even though it has never been shown.
        cache.addShowTimes("a2", 1);
        // Three shows today over all albums: nothing more today.
        assertEquals(false, canShow("a3"));
    }

    @Test
    public void countsAreKeptPerKind() {
        // Two kind-2 shows of b1 would reach the per-album daily limit of 2 if kinds shared one
        // count.
        cache.addShowTimes("b1", 2);
        cache.addShowTimes("b1", 2);
        // The detail page's shows (kind 2) don't use up the player's (kind 1).
        assertEquals(true, canShow("b1"));
    }
}
