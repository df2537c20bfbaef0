/*
 * Opens the Mine tab page (source 1006) on its own after putting entries in the history cache, and
 * checks what its cards show and do. watched writes a history entry the way the player would, and
 * open builds the page and runs the looper for a fixed six seconds. find and shows walk the view
 * tree. The second test also gives the device an internet capability, which the app requires
 * before it opens pages, and follows the ENTER press to the player intent.
 */
package com.norlelor.video.app.epg.ui.solotab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryContentView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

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
        // The entry is written before the page opens, so the history cache already holds it when
        // the cards load.
        watched("1000901", "2090100", "Kitchen Table Talk", 100);
        SoloTabActivity activity = open();
        assertTrue(shows(activity.findViewById(R.id.epg_solotab_page), "Kitchen Table Talk"));
    }

    /** ENTER on the history card plays the video the user watched (the card's own click). */
    @Test
    public void enterOnTheHistoryCardPlaysTheWatchedVideo() throws InterruptedException {
        watched("1000101", "2010100", "Harbour Lights", 200);
        // a device on a network: the app opens its pages only then
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Adds NET_CAPABILITY_INTERNET to the capabilities of the active network through
        // Robolectric's shadows.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        SoloTabActivity activity = open();
        // The history card gets the focus directly, so ENTER goes to its own click handling.
        find(activity.findViewById(R.id.epg_solotab_page), HistoryContentView.class).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        // The player intent is read from the application's shadow and must name PlayerActivity,
        // with the watched video's id in its album extra.
        Intent player = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("2010100", ((Album) player.getSerializableExtra("albumInfo")).tvQid);
    }

    /** As the player records a video it played, five minutes in. */
    private static void watched(String albumId, String videoId, String name, long time) {
        Album album = new Album();
        album.qpId = albumId;
        album.tvQid = videoId;
        album.name = name;
        // 300 seconds, the five minutes in.
        album.playTime = 300;
        // The same time is used as added and upload time; the two tests pass 100 and 200.
        GetInterfaceTools.getIHistoryCacheManager().uploadHistory(
                new HistoryInfo.Builder("").album(album).addedTime(time).uploadTime(time).build(), true);
    }

    /** The Mine tab opened on its own, once its cards have come. */
    private static SoloTabActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoloTabActivity.class)
                .putExtra("sourceId", "1006").putExtra("tabName", "Mine");
        SoloTabActivity activity = Robolectric.buildActivity(SoloTabActivity.class, intent).setup().get();
        // No early exit: 60 rounds of 100 ms real sleep and 100 ms of looper time, about six
        // seconds whatever the page does.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    /** The first view of the class in the view's tree. */
    private static View find(View view, Class<?> cls) {
        // The loop stops before searching children once the view itself matches; children are
        // searched depth first and the first match returned.
        for (int i = 0; !cls.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        // null when neither the view nor any descendant is an instance of the class.
        return cls.isInstance(view) ? view : null;
    }

    /** Whether a shown item of the view is described by the title. */
    private static boolean shows(View view, String title) {
        // String.valueOf turns a missing description into "null", so a view without one never
        // matches an ordinary title.
        if (view.isShown() && title.contentEquals(String.valueOf(view.getContentDescription()))) {
            return true;
        }
        // Children are searched even when the parent failed the check, and the first shown match
        // ends the search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), title)) {
                return true;
            }
        }
        return false;
    }
}
