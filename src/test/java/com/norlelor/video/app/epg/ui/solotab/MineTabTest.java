package com.norlelor.video.app.epg.ui.solotab;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** The Mine tab (page 1006), opened on its own, shows what the user watched. */
    @Test
    public void mineTabShowsTheWatchHistory() throws InterruptedException {
        // as the player records a video it played
        Album album = new Album();
        album.qpId = "1000901";
        album.tvQid = "2090100";
        album.name = "Kitchen Table Talk";
        album.playTime = 300;
        GetInterfaceTools.getIHistoryCacheManager().uploadHistory(
                new HistoryInfo.Builder("").album(album).addedTime(100).uploadTime(100).build(), true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoloTabActivity.class)
                .putExtra("sourceId", "1006").putExtra("tabName", "Mine");
        SoloTabActivity activity = Robolectric.buildActivity(SoloTabActivity.class, intent).setup().get();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(shows(activity.findViewById(R.id.epg_solotab_page), "Kitchen Table Talk"));
    }

    /** Whether a shown item of the view is described by the title. */
    private static boolean shows(View view, String title) {
        if (view.isShown() && title.contentEquals(String.valueOf(view.getContentDescription()))) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), title)) {
                return true;
            }
        }
        return false;
    }
}
