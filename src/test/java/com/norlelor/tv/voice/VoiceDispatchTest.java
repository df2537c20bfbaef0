/*
 * Registers a screen with two voice actions on VoiceManager, then sends keywords and a seek
 * through VoiceClientWrapper and records which actions ran. Before anything is dispatched, the
 * synonym arrays must be prepared, the screen resumed, and the client started with its delayed
 * connect run. Pausing the screen then leaves nothing to receive. The second test only releases a
 * client before its delayed connect fires.
 */
package com.norlelor.tv.voice;

import android.app.Application;
import android.os.Looper;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.IVocal;
import com.norlelor.tv.voice.service.ResourceSemanticTranslator;
import com.norlelor.tv.voice.service.VoiceManager;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user says reaches the actions of the screen shown, through the voice client the
 * assistant integration uses: by keyword (or a synonym from the app's voice arrays) and seeks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceDispatchTest {

    @Test
    public void keywordsAndSeeksReachTheShownScreensActions() {
        Application app = RuntimeEnvironment.getApplication();
        // Loads the app's voice arrays into VoiceManager's filter; the shorter keyword dispatched
        // below matches the first action only through these.
        new ResourceSemanticTranslator(app, R.array.class, VoiceManager.instance().getFilter()).prepare();
        final List<String> done = new ArrayList<>();
        IVocal screen = new IVocal() {
            @Override
            public List<AbsVoiceAction> getSupportedVoices() {
                return Arrays.<AbsVoiceAction>asList(
                        new AbsVoiceAction(VoiceEventFactory.createKeywordsEvent("电影院")) {
                            @Override
                            protected boolean dispatchVoiceEvent(VoiceEvent event) {
                                // List.add returns true, so each action reports the event as
                                // handled.
                                return done.add("cinema");
                            }
                        },
                        new AbsVoiceAction(VoiceEventFactory.createVoiceEvent(VoiceEvent.TYPE_SEEK_TO, "")) {
                            @Override
                            protected boolean dispatchVoiceEvent(VoiceEvent event) {
                                return done.add("seek " + event.getKeyword());
                            }
                        });
            }
        };
        VoiceManager.instance().onActivityResume(screen);

        VoiceClientWrapper client = new VoiceClientWrapper();
        client.init(app);
        // Before onStart the client refuses even a keyword the screen supports.
        assertFalse(client.dispatchKeywords("影院"));
        client.onStart();
        // Two seconds of main looper time let the connect that onStart delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(client.dispatchKeywords("影院"));
        // seekTo(90) arrives as keyword 90000, a factor of 1000, as the recorded list shows.
        assertTrue(client.seekTo(90));
        assertFalse(client.dispatchKeywords("新闻"));
        assertEquals(Arrays.asList("cinema", "seek 90000"), done);

        VoiceManager.instance().onActivityPause(null);
        // With the screen paused, nothing receives the event, so even the first action's exact
        // keyword is refused.
        assertFalse(client.dispatchKeywords("电影院"));
        client.release();
    }

    /** The delayed connect of a client released within that second does not run on the released client. */
    @Test
    public void releaseWithinTheConnectDelayDoesNotCrash() {
        VoiceClientWrapper client = new VoiceClientWrapper();
        client.init(RuntimeEnvironment.getApplication());
        client.onStart();
        client.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
