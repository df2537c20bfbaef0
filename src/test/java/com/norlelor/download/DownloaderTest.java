/*
 * Runs a downloader against ContentServer and checks two paths through it. loadFile saves a png,
 * and a second call answers with the same saved path without another request. loadGif fails on a
 * file that is not a gif. Callbacks are polled while the main looper is idled, and ContentServer's
 * request count for each path shows whether a fetch happened.
 */
package com.norlelor.download;

import android.app.Application;
import android.os.Looper;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IDownloader;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.download.base.IGifCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A file named by url (a guide picture, an ad's gif) is downloaded into the app's storage and its
 * local path handed to the caller; asked again, the saved file answers without a second fetch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {

    /**
     * ContentServer runs once for the whole class, so all tests share its recorded requests; each
     * test uses its own url path, so the counts it asserts stay its own.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * Records whichever callback fires; the polling loop in load stops as soon as either field is
     * set.
     */
    static class Result implements IFileCallback {
        String path;
        Exception error;

        @Override
        public void onSuccess(FileRequest request, String filePath) {
            path = filePath;
        }

        @Override
        public void onFailure(FileRequest request, Exception exception) {
            error = exception;
        }
    }

    /**
     * Polls at most 200 times 50 ms, about 10 seconds, idling the paused main looper each round so
     * callbacks posted to it run; a result with both fields still null means neither callback came
     * in time.
     */
    private static Result load(IDownloader downloader, String url) throws InterruptedException {
        Result result = new Result();
        downloader.loadFile(new FileRequest(url), result);
        for (int i = 0; i < 200 && result.path == null && result.error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void downloadsAFileOnceAndKeepsIt() throws Exception {
        IDownloader downloader = DownloaderAPI.getDownloader();
        downloader.initialize(RuntimeEnvironment.getApplication(), "");
        String url = "http://pic0.images.example/image/login_guide.png";

        Result first = load(downloader, url);
        assertNull(first.error);
        assertTrue(new File(first.path).length() > 0);
        assertEquals(1, ContentServer.received("/image/login_guide.png").size());

        Result second = load(downloader, url);
        assertEquals(first.path, second.path);
        // The count staying at 1 shows the second path came from the saved file, not from a new
        // fetch.
        assertEquals(1, ContentServer.received("/image/login_guide.png").size());
    }

    @Test
    public void aFileThatIsNoGifFailsAsAGif() throws Exception {
        IDownloader downloader = DownloaderAPI.getDownloader();
        downloader.initialize(RuntimeEnvironment.getApplication(), "");
        // Slot 0 gets a success description and slot 1 the exception; an array gives the anonymous
        // callback a final holder it can write into.
        final Object[] heard = new Object[2];
        downloader.loadGif(new FileRequest("http://pic0.images.example/image/placeholder.png"), new IGifCallback() {
            @Override
            public void onSuccess(FileRequest request, GifDrawable gifDrawable) {
                heard[0] = "success " + gifDrawable;
            }

            @Override
            public void onFailure(FileRequest request, Exception exception) {
                heard[1] = exception;
            }
        });
        for (int i = 0; i < 200 && heard[0] == null && heard[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // placeholder.png is fetched but is not a gif, so the failure slot must be set and the
        // success slot never.
        assertNull(heard[0]);
        assertNotNull(heard[1]);
    }
}
