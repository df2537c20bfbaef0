package com.norlelor.video.app.albumlist.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.core.RouteMapRegister;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gitvfoxconn.video.R;
import com.norlelor.video.helper.ModuleManagerHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.modulemanager.api.IMsgApi;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.pushservice.IMsgContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MsgDialogTest {
    private Activity home;
    private IMsgApi messages;

    @Before
    public void setUp() {
        ModuleManagerHelper.initModuleManager(RuntimeEnvironment.getApplication());
        // as the app's start does (AppInitializer, AsyncInitTaskThree)
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        HomeObservableManager.getInstance().initObservables();
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.register(new RouteMapRegister("a_message").getRouteMap());
        home = Robolectric.buildActivity(Activity.class).setup().get();
        messages = ModuleManager.getModule("Msg", IMsgApi.class);
    }

    private static IMsgContent message(long id, String title) {
        IMsgContent msg = new IMsgContent();
        msg.msg_id = id;
        msg.msg_title = title;
        msg.style = 1;
        return msg;
    }

    private static Dialog showing() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Messages pushed on the home page show one dialog at a time: confirming opens the message
     * centre, then the next message shows; cancelling only closes it. Off the home page nothing
     * shows until the home page is back.
     */
    @Test
    public void messagesShowOneAtATimeOnHome() {
        messages.setHomeActivityFlag(false, null);
        messages.onMessage(message(1, "Glass Garden is online"));
        messages.onMessage(message(2, "Two new episodes"));
        assertNull(showing());

        messages.setHomeActivityFlag(true, home);
        Dialog first = showing();
        assertEquals("Glass Garden is online",
                ((TextView) first.findViewById(R.id.a_albumlist_msg_dialog_text)).getText().toString());
        first.findViewById(R.id.a_albumlist_msg_dialog_button_click).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgCenterDetailActivity.class.getName(), opened.getComponent().getClassName());

        Dialog second = showing();
        assertNotSame(first, second);
        assertEquals("Two new episodes",
                ((TextView) second.findViewById(R.id.a_albumlist_msg_dialog_text)).getText().toString());
        second.findViewById(R.id.a_albumlist_msg_dialog_button_cancel).performClick();
        assertNull(showing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A floating message opens on the menu key of the home page. */
    @Test
    public void floatingMessageOpensOnMenuKey() {
        IMsgContent msg = message(3, "Live now");
        msg.style = 0;
        messages.setHomeActivityFlag(true, home);
        messages.onMessage(msg);
        assertTrue(showing() != null);
        assertTrue(messages.onMenuClick());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgCenterDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(showing());
        assertTrue(!messages.onMenuClick());
    }
}
