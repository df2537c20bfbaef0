package com.norlelor.video.app.epg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.afinal.bitmap.core.BitmapCache;
import com.norlelor.afinal.bitmap.core.BitmapProcess;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.HttpTaskManager;
import com.norlelor.imageprovider.internal.ImageResult;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.uikit.view.LoadingView;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.widget.pager.HomePagerAdapter;
import com.norlelor.video.app.epg.home.widget.pager.ScrollViewPager;
import com.norlelor.video.lib.share.uikit2.view.HeaderItemView;
import com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTurnTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** A RIGHT from the first tab turns to the next tab, whose page shows its own cards. */
    @Test
    public void turnedTabShowsItsCards() throws InterruptedException {
        // a TV, driven by keys
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // slow pictures: the picture loader's threads stay busy until the tab has turned
        CountDownLatch busy = holdPictureLoader();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScrollViewPager pager = activity.findViewById(R.id.epg_pager);
        long end = System.currentTimeMillis() + 30000;
        while ((activity.getWindow().getDecorView().findFocus() == null || count(page(pager, 1), StandardItemView.class) == 0)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        View focused = activity.getWindow().getDecorView().findFocus();
        // the key, and the window's focus move when no view used it
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))) {
            focused.focusSearch(View.FOCUS_RIGHT).requestFocus(View.FOCUS_RIGHT);
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        busy.countDown();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            // drawn as the window does each frame, so the pager's turn goes on
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(1, pager.getCurrentItem());
        ViewGroup films = page(pager, 1);
        assertEquals(0, count(films, LoadingView.class));
        assertTrue(count(films, StandardItemView.class) > 0);
        HeaderItemView header = first(films, HeaderItemView.class);
        assertEquals("Films", header.getTextTile("ID_TITLE").getText());

        // the page's cards get their posters, not only the Featured page's
        end = System.currentTimeMillis() + 10000;
        while (posters(films) < count(films, StandardItemView.class) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(count(films, StandardItemView.class), posters(films));
    }

    private static CountDownLatch holdPictureLoader() {
        HttpTaskManager.getInstance().clearMemoryCache();
        final CountDownLatch busy = new CountDownLatch(1);
        BitmapProcess held = new BitmapProcess() {
            @Override
            public ImageResult getFromDisk(ImageRequest request) {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return new ImageResult(true);
            }
        };
        for (int i = 0; i < 3; i++) {
            HttpTaskManager.getInstance().getBitmapDecoder().downloadBitmap(null,
                    new ImageRequest("http://pic0.images.example/image/held" + i + ".png"), null, held, new BitmapCache(1024));
        }
        return busy;
    }

    /** Cards showing a picture of their own, not their tile's default one. */
    private static int posters(View view) {
        ImageTile tile = view instanceof StandardItemView ? ((StandardItemView) view).getImageTile("ID_IMAGE") : null;
        int n = tile != null && tile.getImage() != null && tile.getImage() != tile.getDefaultImage() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += posters(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    private static ViewGroup page(ScrollViewPager pager, int index) {
        return pager.getAdapter() == null ? null : ((HomePagerAdapter) pager.getAdapter()).getPageView(index);
    }

    private static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
