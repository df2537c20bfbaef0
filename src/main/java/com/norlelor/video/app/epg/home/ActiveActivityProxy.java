package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 管理,切换代理类型.老人模式,儿童模式但是同时只能有一个代理在工作,此类就是负责管理这些事情
 */
public class ActiveActivityProxy {
    private BaseHomeProxy activeProxy = null;
    private Activity activity;
    private Bundle savedState;
    private FrameLayout container;
    private ProxyDispatcher host;

    /**
     * A set, so a listener added twice is notified once.
     */
    private Set<ProxyChangeListener> listeners = new HashSet<ProxyChangeListener>();

    private Handler handler = new Handler(Looper.getMainLooper());

    public void addListener(ProxyChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ProxyChangeListener listener) {
        listeners.remove(listener);
    }

    public void setHost(ProxyDispatcher host) {
        this.host = host;
        if (activeProxy != null) {
            activeProxy.setHost(this.host);
        }
    }

    /**
     * Throws NullPointerException if newProxy is null. The host may still be null on the first
     * call.
     */
    void setActiveProxy(BaseHomeProxy newProxy) {
        // 这个方法只用来设置第一次进入HomeActivity时的proxy, 后续切换调用replaceActiveProxy()
        this.activeProxy = newProxy;
        activeProxy.setHost(host);
    }

    /**
     * 用来替换当前的ActivityProxy
     */
    public boolean replaceActiveProxy(BaseHomeProxy newProxy) {
        // The old proxy is driven forward to destroy, and the new proxy is driven up to the old
        // status. For example, "resume" gives old: pause, stop, destroy; new: create, start,
        // resume. For "undef", "create" or "destroy", no lifecycle or attach calls are made, but
        // the swap still happens.
        if(activeProxy == null){
            // 代理没有创建
            throw new NullPointerException("mActiveProxy is null");
        }
        // 获取当前代理的状态
        String proxyStatus = activeProxy.getStatus();

        newProxy.setHost(host);

        LogUtils.d("ActiveActivityProxy", "replaceTop,old proxy status:", proxyStatus);

        if("start".equals(proxyStatus)) {
            activeProxy.onResume();
            activeProxy.onPause();
            activeProxy.onStop();
            activeProxy.onDestroy();
            // Clears the old proxy's views before the new proxy attaches its own.
            container.removeAllViews();
            newProxy.attachView(activity, container);
            newProxy.onCreate(savedState);
            newProxy.onStart();
        } else if("resume".equals(proxyStatus)) {
            activeProxy.onPause();
            activeProxy.onStop();
            activeProxy.onDestroy();
            container.removeAllViews();
            newProxy.attachView(activity, container);
            newProxy.onCreate(savedState);
            newProxy.onStart();
            newProxy.onResume();
        } else if("pause".equals(proxyStatus)) {
            activeProxy.onStop();
            activeProxy.onDestroy();
            container.removeAllViews();
            newProxy.attachView(activity, container);
            newProxy.onCreate(savedState);
            newProxy.onStart();
            newProxy.onResume();
            newProxy.onPause();
        } else if("stop".equals(proxyStatus)) {
            activeProxy.onDestroy();
            container.removeAllViews();
            newProxy.attachView(activity, container);
            newProxy.onCreate(savedState);
            newProxy.onStart();
            newProxy.onResume();
            newProxy.onPause();
            newProxy.onStop();
        }
        activeProxy = newProxy;
        String proxyType = activeProxy.getProxyType();
        // The new type is persisted as the next start mode and also becomes the current mode.
        HomeModeManager.getInstance().saveNextStartMode(proxyType);
        HomeModeManager.getInstance().setCurrentMode(proxyType);

        LogUtils.d("ActiveActivityProxy", "mode status is changed! current proxyType = ", proxyType);

        // Iterates the HashSet in no set order. Adding or removing a listener from inside
        // onProxyChanged breaks the iteration with ConcurrentModificationException.
        if(!listeners.isEmpty()) {
            for (ProxyChangeListener listener : listeners) {
                listener.onProxyChanged(activeProxy);
            }
        }

        // Always true; the only failure path is the exception above.
        return true;
    }

    public BaseHomeProxy getActiveProxy() {
        return activeProxy;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public void setSavedState(Bundle savedState) {
        this.savedState = savedState;
    }

    /**
     * Throws NullPointerException when no proxy is active.
     */
    public String getProxyType() {
        return activeProxy.getProxyType();
    }


}
