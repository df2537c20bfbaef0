/*
 * Exercises RecognizeRelationScrollAdapter against a local image server that is started once for
 * the class. It checks that a late picture answer for an item the holder no longer shows does not
 * replace the picture of the item it now shows. One holder is bound to item 1, then item 0, then
 * item 1 again. Between binds the test polls the image view's drawable and idles the main looper
 * so that posted callbacks run.
 */
package com.norlelor.video.player.feature.airecognize.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;

import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeRelationInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recognised person's relations, each with its picture fetched from the image server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecognizeRelationScrollAdapterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, and stopServer shuts the server down once after
        // all of them.
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    private static AIRecognizeRelationInfo relation(String name, String picture) {
        AIRecognizeRelationInfo info = new AIRecognizeRelationInfo();
        info.setName(name);
        // The picture URL is stored through setRelationType, and the test later looks for a
        // request under the same /image/ path on the server.
        info.setRelationType("http://pic0.images.example/image/" + picture);
        return info;
    }

    /**
     * Polls every 50 ms until the drawable's being a RoundedBitmapDrawable matches pictureShown,
     * or until millis has passed. It idles the main looper on each round so the image loader's
     * posted callbacks run. On timeout it returns without failing, and the second call depends on
     * that, because there the expected outcome is that the picture never goes away.
     */
    private static void waitUntil(ImageView image, boolean pictureShown, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && (image.getDrawable() instanceof RoundedBitmapDrawable) != pictureShown; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aLateAnswerForAViewsEarlierItemLeavesTheCurrentItemsPictureShown() throws Exception {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        ImageProviderApi.getImageProvider().initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecognizeRelationScrollAdapter adapter = new RecognizeRelationScrollAdapter(activity);
        adapter.setData(Arrays.asList(relation("Grey", "person_grey.png"), relation("Blue", "poster_blue.png")));
        // A null parent and view type 0 are passed. The single holder is reused for every bind, as
        // a recycled view would be.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(null, 0);
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.player_airecognizing_relation_item_pic);
        adapter.onBindViewHolder(holder, 1);
        // Allows up to 10 s for the second item's picture to load. Loading it here also puts it in
        // the cache for the later rebind.
        waitUntil(image, true, 10000);

        // The view is scrolled to the first item and back: the second item's picture comes from
        // the cache at once, the first item's is fetched and answers after it.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // A single idle is enough at this point because the second item's picture now comes from
        // the cache.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image.getDrawable() instanceof RoundedBitmapDrawable);
        // Waits up to 200 × 50 ms = 10 s for the server to receive the first item's request. The
        // requested size is inserted before the extension, so person_grey.png is requested as
        // person_grey_300_300.png.
        for (int i = 0; i < 200 && ContentServer.received("/image/person_grey_300_300.png").isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Gives the late answer up to 2 s to replace the picture. The test passes only if it never
        // does.
        waitUntil(image, false, 2000);
        assertTrue(image.getDrawable() instanceof RoundedBitmapDrawable);
    }
}
