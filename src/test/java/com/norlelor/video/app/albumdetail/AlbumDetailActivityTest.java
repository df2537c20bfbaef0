/*
 * Drives the album detail page under Robolectric against a local stub content server that answers
 * the app's API requests and records each one. Each test opens the page with an album and video id
 * through open, which turns off touch mode and builds the activity. waitFor then lets replies and
 * the main looper run until a condition holds. Results are checked on the views and on the
 * server's record, such as the tvId of the last play info request. The tests cover full screen and
 * BACK, episode selection and play, favourite add and remove, ACTION_DETAIL through the loading
 * page, and the error panel.
 */
package com.norlelor.video.app.albumdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.LoadingActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.GlobalQRFeedbackPanel;
import com.norlelor.video.widget.episode.AbsEpisodeListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        // One server for the class, so received requests build up across tests; this is why
        // lastPlayed takes the latest entry and each check looks for its test's own ids.
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * "Full screen" plays the album over the whole screen; BACK returns to the page and its window.
     */
    @Test
    public void fullScreenFillsTheScreenAndBackReturnsToThePage() throws Exception {
        AlbumDetailActivity activity = open("1000401", "2040100");
        activity.findViewById(R.id.share_detail_btn_album_full).performClick();
        View content = activity.findViewById(android.R.id.content);
        // Playback starts asynchronously, so the wait ends only once play info for 2040100 was
        // requested and the player has grown to the content's width.
        waitFor(() -> "2040100".equals(lastPlayed())
                && activity.findViewById(R.id.gala_player_view).getWidth() == content.getWidth());
        View player = activity.findViewById(R.id.gala_player_view);
        assertTrue(player.isShown());
        assertEquals(content.getWidth(), player.getWidth());
        assertEquals(content.getHeight(), player.getHeight());

        press(activity, KeyEvent.KEYCODE_BACK);
        // BACK from full screen is expected to remove the player view, not just hide it, and to
        // show the page's small play window again.
        assertNull(activity.findViewById(R.id.gala_player_view));
        assertTrue(activity.findViewById(R.id.detail_play_window).isShown());
    }

    /**
     * The album's episodes show under the player, the page's video selected; ENTER on one plays it.
     */
    @Test
    public void episodesShowWithThePagesVideoSelectedAndEnterPlaysOne() throws Exception {
        AlbumDetailActivity activity = open("1000401", "2040300");
        AbsEpisodeListView list = (AbsEpisodeListView) activity.findViewById(R.id.view_episodelistview);
        // Index 2 is where video 2040300 is expected in album 1000401's episode list.
        waitFor(() -> list.getSelectedChild() == 2);
        assertEquals(2, list.getSelectedChild());

        // the focus coming to the list lands on its selected episode
        list.requestFocus();
        // ENTER on the focused list plays its selected episode, whose id then appears in the last
        // play info request.
        press(activity, KeyEvent.KEYCODE_ENTER);
        waitFor(() -> "2040300".equals(lastPlayed()));
        assertEquals("2040300", lastPlayed());
        assertTrue(activity.findViewById(R.id.gala_player_view).isShown());
    }

    /**
     * The favourite button adds the album to the favourites; the page opened again shows it added,
     * and the button takes it out again.
     */
    @Test
    public void favouriteButtonAddsAndRemovesTheAlbum() throws Exception {
        TextView fav = favButton(open("1000601", "2060100"));
        fav.performClick();
        // The label changing to "Subscribed" marks the subscribe reply as handled.
        waitFor(() -> fav.getText().toString().equals("Subscribed"));
        // The subscribe request carries the album id as subKey.
        assertEquals("1000601", ContentServer.received("/dingyue/api/subscribe.action").get(0).params.get("subKey"));

        // A second page for the same album reads the favourite state back and is expected to start
        // as "Subscribed".
        TextView again = favButton(open("1000601", "2060100"));
        waitFor(() -> again.getText().toString().equals("Subscribed"));
        again.performClick();
        waitFor(() -> again.getText().toString().equals("Subscribe"));
        assertEquals("Subscribe", again.getText().toString());
        // Exactly one unsubscribe request, from the click on the second page.
        assertEquals(1, ContentServer.received("/dingyue/api/unsubscribe.action").size());
    }

    /**
     * Another app's ACTION_DETAIL for an episode of a series shows that series' episodes, the asked
     * one selected.
     */
    @Test
    public void actionDetailForAnEpisodeShowsItsSeriesEpisodes() throws Exception {
        // Built as another app would send it, with only an action, the package and extras, and
        // handed straight to LoadingActivity.
        Intent open = new Intent("ACTION_DETAIL").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("videoId", "2050200").putExtra("albumId", "1000501");
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, open).setup().get();
        Intent[] detail = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the shadow's queue.
        waitFor(() -> (detail[0] = shadowOf(loading).getNextStartedActivity()) != null);
        // Robolectric only records the intent, so the detail page is built from it by hand.
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, detail[0]).setup().get();
        waitFor(() -> activity.findViewById(R.id.view_episodelistview) != null
                && ((AbsEpisodeListView) activity.findViewById(R.id.view_episodelistview)).getSelectedChild() == 1);
        // Video 2050200 is expected at index 1 of series 1000501.
        assertEquals(1, ((AbsEpisodeListView) activity.findViewById(R.id.view_episodelistview)).getSelectedChild());
        // Exactly one episode list request for the series.
        assertEquals(1, ContentServer.received("/api/episodeList/1000501").size());
    }

    /**
     * A page whose detail request fails shows the error panel, and still shows it when the request
     * fails again.
     */
    @Test
    public void failedDetailRequestShowsTheErrorPanelEachTime() throws Exception {
        // Ids for which the detail request is expected to fail.
        AlbumDetailActivity activity = open("1099901", "2099901");
        View root = activity.getWindow().getDecorView();
        waitFor(() -> errorPanelShown(root));
        assertTrue(errorPanelShown(root));

        // Sets a second error directly on the basic info view model, as a repeated failure; after
        // the looper delivers it the panel must still show.
        DetailViewModelProvider.getBasicInfoViewModel(activity).setError(new ApiException("detail failed"));
        ShadowLooper.idleMainLooper();
        assertTrue(errorPanelShown(root));
    }

    private static AlbumDetailActivity open(String albumId, String videoId) {
        Album album = new Album();
        album.qpId = albumId;
        album.tvQid = videoId;
        album.isSeries = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra("albumInfo", album);
        // a TV driven by keys, not in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // setup runs create, start and resume; the looper idle then runs the work the page posted
        // while starting.
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void press(AlbumDetailActivity activity, int keyCode) {
        // A full press is a down event then an up event; the idle afterwards runs what the key
        // handling posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    /** The favourite button once the page knows whether the album is a favourite. */
    private static TextView favButton(AlbumDetailActivity activity) throws Exception {
        TextView fav = (TextView) activity.findViewById(R.id.share_detail_btn_album_fav);
        // A left drawable appearing is taken as the sign that the favourite state has loaded.
        waitFor(() -> fav.getCompoundDrawables()[0] != null);
        return fav;
    }

    /** Whether an error panel shows in view's tree. */
    private static boolean errorPanelShown(View view) {
        // A panel counts only if isShown is true, which needs it and all its ancestors visible;
        // the search does not look inside a panel.
        if (view instanceof GlobalQRFeedbackPanel) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (errorPanelShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The video of the last play info the server was asked for. */
    private static String lastPlayed() {
        List<Call> playInfo = ContentServer.received("/api/playinfo");
        // Gives empty text when no play info was requested yet, so the equals checks fail rather
        // than throw.
        return playInfo.isEmpty() ? "" : playInfo.get(playInfo.size() - 1).params.get("tvId");
    }

    /** Lets the app's requests and the main looper run until done holds (ten seconds at most). */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round sleeps 50 ms of real time for network threads and advances the main looper 50
        // ms. After 200 rounds it returns without failing, and the caller's assertion reports the
        // timeout.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
