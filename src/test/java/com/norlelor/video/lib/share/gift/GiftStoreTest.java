/*
 * Checks that records in the shared database survive its release. LocalTimeStore's new-user
 * timestamp is read, written, and read again after DatabaseManager.release. A push message is
 * inserted after MsgDatabaseManager.closeDatabase and then found. Each test closes its store
 * before using it, so the first read or insert has to open the database again, as the next use
 * after an exit does.
 */
package com.norlelor.video.lib.share.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.pushservice.IMsgContent;
import com.norlelor.video.pushservice.MsgDataHelper;
import com.norlelor.video.pushservice.MsgDatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gift and new-user records live in the shared "gift.db"; the home closes it on exit
 * (GiftManager.release) and the next use opens it again.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftStoreTest {

    @Test
    public void newUserTimestampIsKeptAcrossTheExitRelease() {
        Context context = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(context);
        // Releasing first makes the store open the database on its first fetch below.
        DatabaseManager.getInstance().release();
        LocalTimeStore store = LocalTimeStore.getInstance();

        // -1 is the value the fetch gives while no timestamp is saved.
        assertEquals(-1L, store.fetchNewUserTimestamp(context));
        store.saveNewUserTimestamp(context, 1234L);
        // The save of -5 is expected to leave 1234 in place, while the later save of 5678 does
        // replace it.
        store.saveNewUserTimestamp(context, -5L);
        assertEquals(1234L, store.fetchNewUserTimestamp(context));

        DatabaseManager.getInstance().release();

        // The value read after the release is the one saved before it, so the data outlives the
        // closed connection.
        assertEquals(1234L, store.fetchNewUserTimestamp(context));
        store.saveNewUserTimestamp(context, 5678L);
        // getNewUserTimestamp is expected to give the value just saved, the same as fetch would.
        assertEquals(5678L, store.getNewUserTimestamp(context));
    }

    @Test
    public void pushMessagesAreStoredAfterTheExitClose() {
        Context context = RuntimeEnvironment.getApplication();
        MsgDataHelper.getInstance().init(context);
        // the home's exit closes the message store as well
        MsgDatabaseManager.getInstance(context).closeDatabase();

        IMsgContent msg = new IMsgContent();
        // Only the id is set, and the existence check is expected to succeed with just that.
        msg.msg_id = 4242;
        MsgDataHelper.getInstance().insertIMsg(msg);
        assertTrue(MsgDataHelper.getInstance().isMsgExist(msg));
    }
}
