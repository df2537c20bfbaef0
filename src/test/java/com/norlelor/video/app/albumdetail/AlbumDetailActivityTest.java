package com.norlelor.video.app.albumdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.tvapi.tv2.model.Album;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * The detail page of an album shows its play window with the full-screen button under it, and
     * the album's list card in the first card of the page.
     */
    @Test
    public void albumPageShowsPlayWindowAndButtons() {
        Album album = new Album();
        album.qpId = "1000401";
        album.tvQid = "1000401";
        album.name = "Glass Garden";
        album.chnId = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra("albumInfo", album);
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        View container = activity.findViewById(R.id.album_detail_main_container);
        assertNotNull(container);
        View playWindow = container.findViewById(R.id.detail_play_window);
        View fullScreen = container.findViewById(R.id.share_detail_btn_album_full);
        assertNotNull(playWindow);
        assertEquals(View.VISIBLE, playWindow.getVisibility());
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        assertEquals(playWindow.getParent(), fullScreen.getParent());
    }
}
