/*
 * Checks that replacing the cached channel list leaves an iterator that is already reading the old
 * list unchanged, and that new reads see the new list. The cache is a singleton, so the list set
 * here stays in it after the test.
 */
package com.norlelor.video.app.player.data.provider.carousel;

import android.app.Application;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;

/** A channel list being read is not changed under the reader by a new channel list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelDetailListCacheManagerTest {

    private static TVChannelCarousel channel(long id) {
        TVChannelCarousel channel = new TVChannelCarousel();
        channel.id = id;
        return channel;
    }

    @Test
    public void channelListReadWhileANewOneIsSetKeepsItsChannels() {
        ChannelDetailListCacheManager cache = ChannelDetailListCacheManager.getInstance();
        cache.setChannelList(Arrays.asList(channel(1), channel(2)));

        // The reader is taken from the two-channel list and advanced past channel 1 before the
        // list is replaced.
        Iterator<TVChannelCarousel> reader = cache.getChannelList().iterator();
        assertEquals(1, reader.next().id);
        // The replacement happens while the reader is part way through. The old reader must still
        // yield channel 2, and a fresh getChannelList must start at channel 3.
        cache.setChannelList(Collections.singletonList(channel(3)));

        assertEquals(2, reader.next().id);
        assertEquals(3, cache.getChannelList().get(0).id);
    }
}
