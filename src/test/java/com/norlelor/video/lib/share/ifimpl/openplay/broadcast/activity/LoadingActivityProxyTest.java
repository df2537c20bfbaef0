/*
 * Checks how LoadingActivityProxy routes the intent its activity was started with. The helper
 * builds a plain Activity with that intent, attaches a new proxy with a FrameLayout, and runs the
 * proxy's onCreate; each test then looks at what followed, namely the next started activity and
 * whether the activity is finishing. A launcher intent is expected to start the home action with
 * its extras and finish. An action with a registered ActionHolder goes to that holder's action and
 * starts nothing. An action nobody registered starts nothing and finishes.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastActionRegistry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher activity's proxy: a start from the launcher opens the home page, an open request
 * of another app goes to the action registered for its name.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityProxyTest {

    private static Activity start(Intent intent) {
        // Only create is run, so the proxy acts on an activity in its created state.
        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().get();
        LoadingActivityProxy proxy = new LoadingActivityProxy();
        proxy.attach(activity, new FrameLayout(activity));
        // A null state, as for a first creation.
        proxy.onCreate(null);
        return activity;
    }

    @Test
    public void launcherStartOpensHomeWithExtras() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The extra is carried over to the home intent, as the check on "from" below expects.
        launch.putExtra("from", "launcher");
        Activity activity = start(launch);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        assertEquals("com.norlelor.video.HomeActivity", home.getAction());
        assertEquals("launcher", home.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openRequestGoesToItsRegisteredAction() {
        // A one-slot array lets the anonymous action record the intent, since a captured local
        // must stay effectively final.
        final Intent[] handled = new Intent[1];
        // The holder is registered under the bare name, while the intent's action is that name
        // after a package prefix; the test expects the proxy to match the two.
        BroadcastActionRegistry.getInstance().register(new ActionHolder("ACTION_TEST_OPEN", new BaseAction() {
            @Override
            public void handleIntent(Context context, Intent intent, Callback2 callback) {
                handled[0] = intent;
            }
        }));
        Intent open = new Intent("com.norlelor.action.ACTION_TEST_OPEN");
        Activity activity = start(open);

        // assertSame compares references: it holds when the handler receives the same intent, or
        // one whose action string is the same object.
        assertSame(open.getAction(), handled[0].getAction());
        // A request that an action handled must not also open home.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownRequestClosesWithoutOpeningHome() {
        // No holder is registered for this name, so the proxy has nowhere to send the request.
        Activity activity = start(new Intent("com.norlelor.action.ACTION_NOBODY_HANDLES"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
