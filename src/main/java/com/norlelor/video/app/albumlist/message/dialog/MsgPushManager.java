package com.norlelor.video.app.albumlist.message.dialog;

public class MsgPushManager {

    private MsgPushManager() {

    }

    /**
     * The holder class creates the instance on first getInstance call.
     */
    private static class InstanceHolder {
        private static MsgPushManager INSTANCE = new MsgPushManager();
    }

    public static MsgPushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FloatDialog listener;

    public void setListener(FloatDialog listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Returns false when no dialog is registered; otherwise forwards the menu key.
     */
    public boolean tryDispatch() {
        if (listener == null) {
            return false;
        }
        listener.onMenuKey();
        return true;
    }
}
