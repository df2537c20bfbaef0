/*
 * Sends one crash recorder through XUploadCore to ContentServer and checks the whole round. Each
 * of the two log paths must get one request, the id must reach the listener, and the crash file
 * must be removed afterwards. XUploadCore.init runs first, and the crash file is written and
 * closed before the recorder is built around it.
 */
package com.norlelor.report.sdk.core.upload;

import android.app.Application;
import android.os.Looper;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.report.sdk.core.upload.recorder.RecorderLogType;
import com.norlelor.report.sdk.core.upload.recorder.RecorderType;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A crash report goes to the tracker server as a form, then its crash file and log follow as a
 * gzipped upload; the caller hears the report's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XUploadCoreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * Keeps the feedback id on success or the message on failure; the empty callbacks take no part
     * in the result.
     */
    static class Listener implements IFeedbackResultListener {
        String id;
        String failure;

        public void beginsendLog() {
        }

        public void lastsendNotComplete() {
        }

        public void sendReportSuccess(String feedbackId, String shortFeedbackId, String ip) {
            id = feedbackId;
        }

        public void sendReportFailed(String message, String errorCode) {
            failure = message;
        }
    }

    @Test
    public void crashReportIsCollectedAndItsFileUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XUploadCore.init(app);
        File crash = new File(app.getCacheDir(), "crash.txt");
        FileOutputStream out = new FileOutputStream(crash);
        out.write("java.lang.IllegalStateException: boom".getBytes("UTF-8"));
        out.close();
        // The tracker pairs the crash biz type with the crash log record type, and is attached to
        // the recorder together with the crash file.
        Tracker tracker = new Tracker(Tracker.BizType._BIZTYPE_CRASH, RecorderLogType.LOGRECORD_CRASH);
        tracker.crashType = "java";
        tracker.macAddress = "00:11:22:33:44:55";
        NewRecorder recorder = new NewRecorder.RecorderBuilder(RecorderType._CRASH)
                .setTracker(tracker).setFile(crash).build();
        Listener listener = new Listener();

        XUploadCore.sendRecorder(new UploadExtraInfoImpl(), new UploadOptionImpl(), recorder, listener);
        // Waits up to 200 rounds of 50 ms, about 10 seconds, idling the main looper, until the
        // listener has an id or a failure.
        for (int i = 0; i < 200 && listener.id == null && listener.failure == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(listener.failure);
        assertNotNull(listener.id);
        // One request to each path shows the report and its file were each sent once, not retried.
        assertEquals(1, ContentServer.received("/naja/log/collect_log").size());
        assertEquals(1, ContentServer.received("/naja/log/update_log").size());
        // After a successful send, the crash file written above no longer exists.
        assertFalse(crash.exists());
    }
}
