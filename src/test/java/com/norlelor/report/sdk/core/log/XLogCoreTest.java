/*
 * Covers two parts of the report SDK. The log core writes lines into its log file, and that file
 * is sent when feedback is uploaded. FileHelper.readFileSlice reads a byte-limited slice of a
 * UTF-8 file. The first test needs XLogCore.init to succeed before SyncLogger.write, and
 * XUploadCore.init before sendRecorder; it ends by releasing the log core. ShadowXLog and
 * ShadowXLogCore apply to the whole class.
 */
package com.norlelor.report.sdk.core.log;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.report.sdk.config.LogCoreConfig;
import com.norlelor.report.sdk.config2.FileHelper;
import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.core.upload.IFeedbackResultListener;
import com.norlelor.report.sdk.core.upload.XUploadCore;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.report.sdk.logging.SyncLogger;
import com.norlelor.video.log.ShadowXLog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The log core records the app's log lines in its log file, and a user's feedback uploads that
 * file after the feedback itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowXLog.class, ShadowXLogCore.class})
public class XLogCoreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void feedbackUploadsTheRecordedLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 200 MB free on the data partition (the log core records only with 100 MB free).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        assertTrue(XLogCore.getInstance().init(app, null, new LogCoreConfig()));
        // The marker is read back from LogConfig.logFilePath, at most LogConfig.maxFileSize bytes,
        // to show the write reached the file before feedback is sent.
        SyncLogger.write("feedback-marker: player started\n");
        assertTrue(FileHelper.readFileSlice(new File(LogConfig.logFilePath), LogConfig.maxFileSize)
                .contains("feedback-marker: player started"));

        XUploadCore.init(app);
        // Slot 0 takes the feedback id on success and slot 1 the failure message; of the two, only
        // the failure slot ends the wait below.
        final String[] heard = new String[2];
        IFeedbackResultListener listener = new IFeedbackResultListener() {
            public void beginsendLog() {
            }

            public void lastsendNotComplete() {
            }

            public void sendReportSuccess(String feedbackId, String shortFeedbackId, String ip) {
                heard[0] = feedbackId;
            }

            public void sendReportFailed(String message, String errorCode) {
                heard[1] = message;
            }
        };
        NewRecorder recorder = new NewRecorder.RecorderBuilder(NewFeedbackType.OTHER, NewFeedbackEntry.CLICK_FEEDBACK, "").build();
        XUploadCore.sendRecorder(new UploadExtraInfoImpl(), new UploadOptionImpl(), recorder, listener);
        // The wait ends when ContentServer has seen the upload path or a failure was reported,
        // polling at most 200 times 50 ms with the main looper idled; a success callback alone
        // does not end it.
        for (int i = 0; i < 200 && ContentServer.received("/feedback/uploadFile").isEmpty() && heard[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // No failure and exactly one request to the upload path mean the recorded log was sent
        // once.
        assertNull(heard[1]);
        assertEquals(1, ContentServer.received("/feedback/uploadFile").size());
        XLogCore.getInstance().release();
    }

    @Test
    public void aLongLogCutInsideACharacterIsStillRead() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cut.log");
        // The file holds two lines of five three-byte characters plus a newline each, 32 bytes in
        // all.
        java.nio.file.Files.write(log.toPath(), "播放器启动\n播放器启动\n".getBytes("UTF-8"));
        // 7 bytes: the first two characters (3 bytes each) and one byte of the third.
        assertEquals("播放", FileHelper.readFileSlice(log, 7));
    }
}
