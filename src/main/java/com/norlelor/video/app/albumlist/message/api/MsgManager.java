package com.norlelor.video.app.albumlist.message.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.app.albumlist.message.dialog.MsgDispatcher;
import com.norlelor.video.app.albumlist.message.dialog.MsgPushManager;
import com.norlelor.video.lib.share.modulemanager.api.IMsgApi;
import com.norlelor.video.pushservice.IMsgContent;

/**
 * Registered under "Msg", the same name getModuleName returns. Each IMsgApi call is forwarded to
 * the MsgDispatcher or MsgPushManager singleton.
 */
@Keep
@Module(api = IMsgApi.class, v2 = true, value = "Msg")
public class MsgManager extends BaseMsgModule {

    @SuppressLint("StaticFieldLeak")
    private static MsgManager sInstance = null;

    private MsgManager() {

    }

    @SingletonMethod(false)
    public static MsgManager getInstance() {
        // Created lazily; the second check inside the lock stops two threads from each creating an
        // instance.
        if (sInstance == null) {
            synchronized (MsgManager.class) {
                if (sInstance == null) {
                    sInstance = new MsgManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setHomeActivityFlag(boolean flag, Context context) {
        MsgDispatcher.getInstance().setHomeActivityFlag(flag, context);
    }

    @Override
    public boolean onMenuClick() {
        // The result of tryDispatch is returned unchanged as the menu-click answer.
        return MsgPushManager.getInstance().tryDispatch();
    }

    @Override
    public void onMessage(IMsgContent msg) {
        MsgDispatcher.getInstance().dispatchMessage(msg);
    }

    @Override
    public void otherDialogCompleted() {
        MsgDispatcher.getInstance().onOtherDialogCompleted();
    }
}
