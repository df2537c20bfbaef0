package com.norlelor.video.app.epg.home;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上切换代理, 并提供代理切换监听的注册
 */
public class ProxyDispatcher {
    private ActiveActivityProxy manager;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registers itself as host on the manager and on any proxy already active.
     */
    public ProxyDispatcher(ActiveActivityProxy proxyManager) {
        this.manager = proxyManager;
        proxyManager.setHost(this);
    }

    // 这个方法保证了本次消息循环当中事件都在旧的环境下处理
    public void runOnProxy(final BaseHomeProxy proxy, final Runnable action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                manager.replaceActiveProxy(proxy);
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    public void addListener(ProxyChangeListener listener) {
        manager.addListener(listener);
    }

    public void removeListener(ProxyChangeListener listener) {
        manager.removeListener(listener);
    }
}
