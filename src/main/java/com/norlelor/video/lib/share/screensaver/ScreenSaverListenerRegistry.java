package com.norlelor.video.lib.share.screensaver;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher.IStatusListener;

/**
 * desc: 屏保监听注册工具类
 */
public class ScreenSaverListenerRegistry {
    /**
     * 注册
     */
    public static void register(IStatusListener statusListener) {
        // Null listeners are dropped here, since the dispatcher calls every entry in its set.
        if (statusListener != null) {
            ScreenSaverOperateImpl.getInstance().registerStatusListener(statusListener);
        }
    }

    /**
     * 解除注册
     */
    public static void unregister(IStatusListener statusListener) {
        // Unregistering a listener that was never registered has no effect.
        if (statusListener != null) {
            ScreenSaverOperateImpl.getInstance().unregisterStatusListener(statusListener);
        }
    }
}
