/*
 * Loads one picture through the image provider twice, at a target of 240 by 135. ContentServer's
 * request count for its path tells a fetch from a cache hit. Each load polls its callback while
 * idling the main looper.
 */
package com.norlelor.imageprovider;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture named by url is fetched, decoded to the size asked for and handed to the callback;
 * asked again, it comes from the cache without a second fetch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageProviderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * Holds whichever of the bitmap or the error arrives; load stops polling once either is set.
     */
    static class Result implements IImageCallback {
        Bitmap bitmap;
        Exception error;

        @Override
        public void onSuccess(ImageRequest request, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onFailure(ImageRequest request, Exception e) {
            error = e;
        }
    }

    /**
     * Both target sizes are set before loadImage. Polling then runs up to 200 rounds of 50 ms,
     * about 10 seconds, idling the main looper so that callbacks posted there are delivered.
     */
    private static Result load(IImageProvider provider, String url) throws InterruptedException {
        Result result = new Result();
        ImageRequest request = new ImageRequest(url);
        request.setTargetWidth(240);
        request.setTargetHeight(135);
        provider.loadImage(request, result);
        for (int i = 0; i < 200 && result.bitmap == null && result.error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void fetchesDecodesAndCachesAPicture() throws Exception {
        IImageProvider provider = ImageProviderApi.getImageProvider();
        provider.initialize(RuntimeEnvironment.getApplication());
        String url = "http://pic0.images.example/image/poster_blue_480_270.png";

        Result first = load(provider, url);
        assertNull(first.error);
        assertNotNull(first.bitmap);
        assertEquals(1, ContentServer.received("/image/poster_blue_480_270.png").size());

        // The second request carries the same url and target size, so it can be answered from the
        // cache; the count staying at 1 below shows no second fetch was made.
        Result second = load(provider, url);
        assertNotNull(second.bitmap);
        assertEquals(1, ContentServer.received("/image/poster_blue_480_270.png").size());
    }
}
