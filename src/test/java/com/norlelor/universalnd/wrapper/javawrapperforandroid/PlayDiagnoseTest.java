/*
 * Runs the play check of the network diagnosis against a local stub content server, with the
 * native diagnosis managers replaced by Robolectric shadows. The Outcome callback records each
 * reported step, the final success step and a failure text. The first test polls until one of the
 * two outcomes arrives, then checks the steps and the server's log of received requests. The
 * second test checks that a check on a live album counts as running until cancel is called.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

import android.app.Application;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.playback.PlayDiagnoseCallback;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.playback.PlayDiagnoseImpl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The play check of the network diagnosis: the video's play information is asked for, its stream
 * downloaded for a while, and the steps and the outcome reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowJNDMgr.class, ShadowJNDBasicMgr.class,
        ShadowJNDPlayerMgr.class, ShadowJNDOperationCallback.class})
public class PlayDiagnoseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so both tests share one server and its record of
        // received requests.
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    // Callback that records what the check reports; success and failure are volatile so the test's
    // polling loop sees values written by whichever thread delivers the callbacks.
    static class Outcome implements PlayDiagnoseCallback {
        final List<JNDPlayerStep> steps = new ArrayList<>();
        volatile JNDPlayerStep success;
        volatile String failure;

        public void onSuccess(JNDPlayerStep step, int percent, String info) {
            success = step;
        }

        public void onFailed(JNDPlayerStep step, String info) {
            // Step and info are kept as one text, so a failed assertion shows where the check
            // stopped and why.
            failure = step + " " + info;
        }

        public void onLogSent(String message, boolean ok) {
        }

        public void onDownloadProgress(int progress, int speedkb) {
        }

        public void onStep(JNDPlayerStep step, String message) {
            steps.add(step);
        }
    }

    @Test
    public void checksAVideosPlayInformationAndStream() throws Exception {
        PlayDiagnoseImpl diagnose = new PlayDiagnoseImpl("video-platform.example");
        Outcome outcome = new Outcome();
        diagnose.setCallback(outcome);
        Album album = new Album();
        album.qpId = "1000101";
        album.tvQid = "2010100";
        album.vid = "2010100";

        diagnose.checkPlay(RuntimeEnvironment.getApplication(), album, JNDFileType.FILE_TYPE_MP4, 0, false, "", "", "1", 0);
        // Polls at most 200 times 50 ms, ten seconds, stopping as soon as either outcome arrives;
        // on timeout both stay null and the success assertion fails.
        for (int i = 0; i < 200 && outcome.success == null && outcome.failure == null; i++) {
            Thread.sleep(50);
        }

        assertEquals(null, outcome.failure);
        assertEquals(JNDPlayerStep.JND_PLAYER_STEP_FINAL, outcome.success);
        assertTrue(outcome.steps.contains(JNDPlayerStep.JND_PLAYER_STEP_DOWNLOAD));
        // Exactly one request for the MP4 file named by the album's vid, 2010100, shows the
        // download step fetched the stream once.
        assertEquals(1, ContentServer.received("/media/2010100.mp4").size());
    }

    @Test
    public void aStartedCheckRunsUntilItIsCancelled() {
        PlayDiagnoseImpl diagnose = new PlayDiagnoseImpl("video-platform.example");
        diagnose.setCallback(new Outcome());
        Album live = new Album();
        // A live album on channel 301, with no vid set.
        live.isLive = 1;
        live.live_channelId = "301";

        diagnose.checkPlay(RuntimeEnvironment.getApplication(), live, JNDFileType.FILE_TYPE_MP4, 0, false, "", "", "1", 0);
        // Read straight after checkPlay with no wait, so checkPlay must mark the check running
        // before it returns.
        assertTrue(diagnose.isRunning());
        diagnose.cancel();
        // cancel is expected to clear the running state before it returns.
        assertFalse(diagnose.isRunning());
    }
}
