/*
 * Fills the shared message centre with two messages, after clearing what earlier use left there,
 * and opens its detail page. The test waits for the list's adapter to report both messages. It
 * then checks the order of the messages, the unread count, and the menu's mark-all-read action.
 */
package com.norlelor.video.app.albumlist.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gitvfoxconn.video.R;
import com.norlelor.video.albumlist4.widget.VerticalGridView;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.pushservice.IMsgContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterDetailActivityTest {

    private static IMsgContent message(long id, String title, long time) {
        // The local times 1000 and 2000 give the newest-first order that the list is checked for.
        IMsgContent msg = new IMsgContent();
        msg.msg_id = id;
        msg.msg_title = title;
        msg.localTime = time;
        return msg;
    }

    private static void waitFor(VerticalGridView list, int count) throws InterruptedException {
        // Polls at most 100 × 20 ms, two seconds; on timeout it just returns and the count
        // assertion fails.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The message centre lists the kept messages, newest first; "mark all read" from the menu
     * leaves none unread.
     */
    @Test
    public void listsMessagesAndMarksAllRead() throws InterruptedException {
        GetInterfaceTools.getMsgCenter().clearMsgs();
        GetInterfaceTools.getMsgCenter().addMsg(message(11, "Older message", 1000L));
        GetInterfaceTools.getMsgCenter().addMsg(message(12, "Newer message", 2000L));

        MsgCenterDetailActivity activity = Robolectric.buildActivity(MsgCenterDetailActivity.class).setup().get();
        VerticalGridView list = (VerticalGridView) activity.findViewById(R.id.a_message_list);
        waitFor(list, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Opening the page and listing the messages leaves both unread.
        assertEquals(2, GetInterfaceTools.getMsgCenter().getUnreadMsgs().size());
        ShadowLooper.idleMainLooper();
        // The title is read as the second child, index 1, of the first row view.
        TextView firstTitle = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals("Newer message", firstTitle.getText().toString());

        ((ViewGroup) activity.findViewById(R.id.a_message_menu)).getChildAt(0).performClick();
        // The first menu entry marks all messages read, and the unread list is empty right after
        // the click, with no wait.
        assertTrue(GetInterfaceTools.getMsgCenter().getUnreadMsgs().isEmpty());
    }
}
