/*
 * Checks that the page provider from PlayerPageProviderFactory turns a BasePlayParamBuilder into
 * an explicit start of PlayerActivity. The play params carry a two-album continue list and an
 * index, and the test reads the started intent's extras back from the Robolectric shadow of the
 * calling activity.
 */
package com.norlelor.video.app.player.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Playing from a list opens the full-screen player with the source type and album its video provider reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalaPlayerPageProviderTest {

    @Test
    public void playListStartsThePlayerPageAtItsPlayIndex() {
        Activity home = Robolectric.buildActivity(Activity.class).get();
        Album first = new Album();
        first.tvQid = "1001";
        Album second = new Album();
        second.tvQid = "1002";
        PlayParams playParams = new PlayParams();
        playParams.sourceType = SourceType.VOD;
        playParams.continuePlayList = Arrays.asList(first, second);
        // Index 1 picks the second album, so the album extra must carry tvQid 1002, not 1001.
        playParams.playIndex = 1;
        BasePlayParamBuilder builder = new BasePlayParamBuilder().setPlayParams(playParams);
        // The from value is expected to reach the intent unchanged as the string extra "from".
        builder.setFrom("search");

        PlayerPageProviderFactory.createPageProvider().startBasePlayerPage(home, builder);

        // The page is started from the given activity, so that activity's shadow records the
        // intent; getNextStartedActivity returns null if nothing was started.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SourceType.VOD, started.getSerializableExtra("videoType"));
        assertEquals("1002", ((Album) started.getSerializableExtra("albumInfo")).tvQid);
        assertEquals("search", started.getStringExtra("from"));
    }
}
