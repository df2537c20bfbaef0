package com.norlelor.video.lib.share.auth;

import android.content.Intent;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.concurrent.CountDownLatch;

/**
 * The sticky subscription also receives an event posted before registering, and POSTING runs the
 * callback on the posting thread.
 */
@SubscribeOnType(threadMode = ThreadMode.POSTING, sticky = true)
public class ThirdAuthBlockHelper implements IDataBus.DataChangeListener<AuthReadyEvent> {
    private volatile AuthReadyEvent authEvent;
    private CountDownLatch latch;

    public ThirdAuthBlockHelper() {
    }

    public static boolean isEnabled() {
        return false;
    }

    @Override
    public void onChanged(AuthReadyEvent event) {
        LogUtils.i("ThirdAuthBlockHelper", "update: ", event);
        authEvent = event;
        if (latch != null) {
            latch.countDown();
        }
        // Unregisters after the first event, so only one delivery is handled per registration.
        ExtendDataBus.getInstance().unRegister(this);

    }


    public static void prepare(Intent intent) {
        LogUtils.i("ThirdAuthBlockHelper", "prepare: ");

        // isEnabled always returns false, so nothing is read from the intent or posted.
        if (isEnabled()) {
            String usertoken = intent.getStringExtra("usertoken");
            String userid = intent.getStringExtra("userid");
            LogUtils.i("ThirdAuthBlockHelper", "prepare: usertoken: ", usertoken, ", userid: ", userid);

            AuthReadyEvent authEvent = new AuthReadyEvent(usertoken, userid);
            // Posted sticky so a listener that registers later still receives it.
            ExtendDataBus.getInstance().postStickyValue(authEvent);

        }
    }

}
