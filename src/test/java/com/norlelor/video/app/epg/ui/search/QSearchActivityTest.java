/*
 * Drives the search page against the content server and reads what it shows from the view tree.
 * Each test steps the main looper between short real sleeps until a condition holds or ten seconds
 * pass, then asserts, so a timeout shows up as a failed assertion. The suggestion list and the
 * result list use the same grid id inside different containers. Posters are told apart by their
 * bitmap: any non-default bitmap, or one whose top-left pixel has a given colour.
 * glassGardenFocused builds the shared start state for the two focus tests.
 */
package com.norlelor.video.app.epg.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.video.app.epg.ui.search.widget.SearchResultCardView;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QSearchActivityTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * A keyword handed to the search page is typed in, its suggestions are listed beside the
     * keyboard and the albums found for it fill the results, a card with its poster.
     */
    @Test
    public void keywordShowsSuggestionsAndResults() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QSearchActivity.class)
                .putExtra(QSearchActivity.EXTRA_KEYWORD, "Harbour");
        QSearchActivity activity = Robolectric.buildActivity(QSearchActivity.class, intent).setup().get();
        // Both containers hold a grid with the same id, so each grid is looked up inside its own
        // container; a lookup on the activity alone would return whichever came first.
        ViewGroup suggest = (ViewGroup) activity.findViewById(R.id.epg_search_suggest_container)
                .findViewById(R.id.gridview_epg_search_result);
        ViewGroup results = (ViewGroup) activity.findViewById(R.id.epg_search_result_container)
                .findViewById(R.id.gridview_epg_search_result);

        long end = System.currentTimeMillis() + 10000;
        // All three must hold before the loop ends: results present, the suggestion shown, and a
        // card with a real poster rather than the default one.
        while ((results.getChildCount() == 0 || !showsText(suggest, "Harbour Lights") || !showsPoster(results))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals("Harbour", ((TextView) activity.findViewById(R.id.epg_search_input)).getText().toString());
        assertTrue(showsText(suggest, "Harbour Lights"));
        assertTrue(results.getChildCount() > 0);
        assertTrue(showsPoster(results));
        boolean searched = false;
        // Every request the server received on api/search is checked, and one whose key starts
        // with the keyword is enough, so other keys sent along the way do not fail the test.
        for (Call call : ContentServer.received("api/search")) {
            searched |= call.param("key").startsWith("Harbour");
        }
        assertTrue(searched);
    }

    /**
     * The results change with the popular search focused (the results page keeps its cards): the
     * card shows the new result's poster, Glass Garden's purple one, not Harbour Lights' blue one.
     */
    @Test
    public void changedResultsShowTheirPoster() throws InterruptedException {
        QSearchActivity activity = glassGardenFocused();
        assertTrue(showsPoster(results(activity), purple()));
    }

    /**
     * ENTER on a popular search moves the focus right, to a result card of that word (Glass
     * Garden's purple one), not to another word of the list.
     */
    @Test
    public void enterOnWordFocusesItsResultCard() throws InterruptedException {
        QSearchActivity activity = glassGardenFocused();
        // Both the down and the up event are sent, as a remote's key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A fixed 20 rounds, 2 s of looper time, with no early exit, so the focus move and the
        // poster load both have time to finish.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(activity.getWindow().getDecorView().findFocus() instanceof SearchResultCardView);
        assertTrue(showsPoster(results(activity), purple()));
    }

    /** Opens the page once its results show a poster, focuses the popular search Glass Garden and waits for its poster. */
    private static QSearchActivity glassGardenFocused() throws InterruptedException {
        // Built with no keyword, the page shows its default results and the popular searches.
        QSearchActivity activity = Robolectric.buildActivity(QSearchActivity.class).setup().get();
        View suggest = activity.findViewById(R.id.epg_search_suggest_container);
        long end = System.currentTimeMillis() + 10000;
        while ((!showsPoster(results(activity)) || !showsText(suggest, "Glass Garden")) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(showsPoster(results(activity)));
        // Focusing a word is what changes the results; the second wait lasts until a card shows
        // the purple poster, and its outcome is left to the callers' asserts.
        findText(suggest, "Glass Garden").requestFocus();
        end = System.currentTimeMillis() + 10000;
        while (!showsPoster(results(activity), purple()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return activity;
    }

    private static int purple() {
        // The path is relative to the working directory of the test run; only the top-left pixel
        // is used, matching how showsPoster compares colours.
        return BitmapFactory.decodeFile("stubs/data/images/poster_purple.png").getPixel(0, 0);
    }

    private static ViewGroup results(QSearchActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.epg_search_result_container).findViewById(R.id.gridview_epg_search_result);
    }

    /** A result card showing a picture other than the plain default one. */
    private static boolean showsPoster(ViewGroup results) {
        for (int i = 0; i < results.getChildCount(); i++) {
            View card = results.getChildAt(i);
            // A child that is not a SearchResultCardView counts as having no image.
            Drawable image = card instanceof SearchResultCardView
                    ? ((SearchResultCardView) card).getImageTile("ID_IMAGE").getImage() : null;
            // Only BitmapDrawables are compared; a card still showing ImageCacheUtil's default
            // bitmap, compared pixel by pixel with sameAs, does not count.
            if (image instanceof BitmapDrawable && !((BitmapDrawable) image).getBitmap()
                    .sameAs(((BitmapDrawable) ImageCacheUtil.getDefaultDrawable()).getBitmap())) {
                return true;
            }
        }
        return false;
    }

    /** A result card showing a picture of the colour. */
    private static boolean showsPoster(ViewGroup results, int colour) {
        for (int i = 0; i < results.getChildCount(); i++) {
            View card = results.getChildAt(i);
            Drawable image = card instanceof SearchResultCardView
                    ? ((SearchResultCardView) card).getImageTile("ID_IMAGE").getImage() : null;
            // Compares just the top-left pixel, so a poster is recognised by colour alone, e.g.
            // purple() for Glass Garden.
            if (image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getPixel(0, 0) == colour) {
                return true;
            }
        }
        return false;
    }

    private static boolean showsText(View view, String text) {
        return findText(view, text) != null;
    }

    private static View findText(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence with the same text matches
        // as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first in child order; the first match wins, and null means no view in the tree
            // has the text.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
